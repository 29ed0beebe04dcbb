/*
 * Plays one local video file whose path arrives in the launching intent. onCreate first calls
 * VideoPlayerPiP.saveHistoryAndExit, then builds a JZDataSource from the path and starts it with
 * the JZMediaExo media class. The activity also serves as the player's listener for back and speed
 * clicks, and as the speed popup's listener. A speed change is applied to the media interface, the
 * data source and the player view.
 */
package com.ixvebex.net.core.myfile;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import cn.jzvd.JZDataSource;
import cn.jzvd.JZUtils;
import cn.jzvd.Jzvd;

import com.ixvebex.net.R;
import com.ixvebex.net.service.player.VideoPlayerPiP;
import com.ixvebex.net.widget.video.BigUIChangeAG.AGVideo;
import com.ixvebex.net.widget.video.BigUIChangeAG.popup.VideoSpeedPopup;
import com.ixvebex.net.widget.video.CustomMedia.JZMediaExo;

import java.io.File;

public class VideoLocalActivity extends AppCompatActivity implements AGVideo.JzVideoListener, VideoSpeedPopup.SpeedChangeListener {

    private AGVideo videoPlayer;
    private VideoSpeedPopup speedPopup;
    private JZDataSource dataSource;
    public String videoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {

            setContentView(R.layout.activity_video_local);

            VideoPlayerPiP.saveHistoryAndExit();

            videoPlayer = findViewById(R.id.lcoal_path);
            videoPlayer.setJzVideoListener(this);

            Intent it = getIntent();
            if (it != null) {
                // Without the extra, videoPath stays null and `new File(null)` throws. The catch
                // below swallows it, so the screen shows a player that never starts.
                videoPath = it.getStringExtra("abcxyz");
            }
            File file = new File(videoPath);

            // The file name is passed to the data source as the title.
            dataSource = new JZDataSource(videoPath, file.getName());
            // The screen argument 0 is the non-fullscreen state; backClick treats 1 as fullscreen.
            videoPlayer.setUp(dataSource, 0, JZMediaExo.class);

            videoPlayer.startVideo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saved playback progress is cleared every time the activity pauses.
        JZUtils.clearSavedProgress(this, null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every Jzvd player, not only this one.
        Jzvd.releaseAllVideos();
        videoPlayer.destroyDrawingCache();
    }


    @Override
    public void onBackPressed() {
        // Jzvd.backPress returns true when the player handled the back press itself, and then the
        // activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }


    @Override
    public void throwingScreenClick() {
        Log.e("FFFFFF", "throwingScreenClick");
    }


    @Override
    public void backClick() {
        // screen 1 is the fullscreen state
        if (videoPlayer.screen == 1) {
            // The speed popup is closed before leaving fullscreen, so it does not stay on screen
            // over the smaller player.
            dismissSpeedPopup();
            Jzvd.backPress();
        } else {
            finish();
        }
    }

    @Override
    public void nextClick() {

    }

    @Override
    public void selectPartsClick() {

    }


    private void dismissSpeedPopup() {
        if (speedPopup != null) {
            speedPopup.dismiss();
        }
    }

    @Override
    public void speedClick() {
        // The popup is built once and reused, with this activity as its speed listener.
        if (speedPopup == null) {
            speedPopup = new VideoSpeedPopup(this);
            speedPopup.setSpeedChangeListener(this);
        }
        speedPopup.showAtLocation(getWindow().getDecorView(), Gravity.RIGHT, 0, 0);

    }

    @Override
    public void speedChange(float speed) {
        applySpeed(speed);
    }

    private void applySpeed(float speed) {
        videoPlayer.mediaInterface.setSpeed(speed);
        // Replaces slot 0 of the data source's objects with a one-element array holding the new
        // speed. This happens after the media interface already plays at that speed, and before
        // the player view is told.
        dataSource.objects[0] = new Object[]{speed};
        videoPlayer.speedChange(speed);
    }

}
