package com.ixvebex.net.core.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvebex.net.R;
import com.ixvebex.net.core.home.adapter.OnClickParentMusicHome;
import com.ixvebex.net.core.home.adapter.ParentMusicHomeAdapter;
import com.lorbevel.youtubeextractorhtml.model.ParentTube;
import com.lorbevel.youtubeextractorhtml.model.Thumbnail;
import com.lorbevel.youtubeextractorhtml.model.VideoTube;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A Music shelf as the Music tab builds it: collapsed to four rows until its toggle is tapped;
 * a video row plays, a playlist row opens the playlist screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicShelfTest {

    private static VideoTube item(String id, int type) {
        VideoTube video = new VideoTube(id, "Song " + id,
                new ArrayList<>(Collections.singletonList(new Thumbnail("https://img.youtube.com/vi/" + id + "/0.png"))),
                new ArrayList<>(), "", "3:00", "10 views", "10 views", "Singer", "", new Thumbnail(""),
                "", 0, "", "PL" + id);
        video.setType(type);
        return video;
    }

    @Test
    public void shelfExpandsAndItsItemsPlayOrOpenThePlaylist() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        ArrayList<Object> items = new ArrayList<>();
        items.add(item("v1", 1));
        for (int i = 2; i <= 6; i++) items.add(item("v" + i, 2));
        ArrayList<ParentTube> shelves = new ArrayList<>();
        shelves.add(new ParentTube("Top songs", items));

        List<String> played = new ArrayList<>();
        List<String> opened = new ArrayList<>();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        ParentMusicHomeAdapter adapter = new ParentMusicHomeAdapter(activity, shelves);
        adapter.setClickListener(new OnClickParentMusicHome() {
            @Override
            public void onVideoClick(VideoTube video) {
                opened.add(video.playlistId);
            }

            @Override
            public void onVideoLongClick(VideoTube video) {
            }

            @Override
            public void onPlaylistClick(String url, String thumbnailUrl) {
                played.add(url + " " + thumbnailUrl);
            }

            @Override
            public void onChannelTitleClick(String url) {
            }
        });
        list.setAdapter(adapter);
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Top songs", ((TextView) list.getChildAt(0).findViewById(R.id.txt_title)).getText().toString());
        RecyclerView rows = list.getChildAt(0).findViewById(R.id.rc_children_music);
        assertEquals(4, rows.getAdapter().getItemCount());
        list.getChildAt(0).findViewById(R.id.img_full_lasted).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, rows.getAdapter().getItemCount());

        rows.getChildAt(0).performClick();
        rows.getChildAt(1).performClick();
        assertEquals(Collections.singletonList("PLv1"), opened);
        assertEquals(Collections.singletonList("https://www.youtube.com/watch?v=v2 https://img.youtube.com/vi/v2/0.png"), played);
    }
}
