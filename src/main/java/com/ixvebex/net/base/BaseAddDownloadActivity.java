/*
 * Base for screens that can download videos and keep a download queue. onCreate sets up a loading
 * dialog and binds the video player service. Once connected, it registers a VideoReceiver for four
 * app broadcasts, which toggle fullscreen landscape, show a toast when a download starts, reopen
 * the login screen or share a link. downloadVideo checks the network, waits for the API helper,
 * fetches the stream info and shows a download bottom sheet, with the loading dialog shown
 * meanwhile. The queue lives in Dbcontext, is shown as a badge count by updateQueueBadge and
 * toggleQueueItem, and is saved on every stop.
 */
package com.ixvebex.net.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lorbevel.youtubeextractorhtml.model.VideoTube;
import com.prilaTix.api.core.APIHelper;
import com.prilaTix.api.core.GetLinkAsync;
import com.prilaTix.api.model.stream.g1.StreamInfoImpl;
import com.ixvebex.net.R;
import com.ixvebex.net.core.download.BottomSheetDownloadFragment;
import com.ixvebex.net.core.me.login.NoLoginActivity;
import com.ixvebex.net.service.player.VideoPlayerNoTop;
import com.ixvebex.net.service.player.VideoPlayerPiP;
import com.ixvebex.net.service.player.VideoPlayerUtils;
import com.ixvebex.net.utils.FileUtils;
import com.ixvebex.net.utils.FirebaseEventUtils;
import com.ixvebex.net.utils.Utils;
import com.ixvebex.net.utils.setting.ResourcesLocale;

import java.lang.ref.WeakReference;
import java.util.Locale;

@SuppressLint({"UseCompatLoadingForDrawables"})
public abstract class BaseAddDownloadActivity extends BaseActivity {

    // Static, so registration state is shared by every instance of every subclass; while one
    // screen's receiver is registered, other screens neither bind the service nor register their
    // own receiver.
    public static boolean receiverRegistered;
    public ProgressDialog progressDialog;
    public VideoPlayerUtils.ServiceToken serviceToken;
    public VideoReceiver videoReceiver;

    // Created in initLocale, which BaseActivity.onCreate runs before super.onCreate, so
    // getLocalizedString works from initProgressDialog onward.
    ResourcesLocale resourcesLocale;

    private void initProgressDialog() {
        progressDialog = new ProgressDialog(this, R.style.DialogLoading);
        // The message is looked up through resourcesLocale, which was built for the saved language
        // code.
        progressDialog.setMessage(getLocalizedString(R.string.txt_message_loading_please_wait));
        progressDialog.setCancelable(true);
        progressDialog.setIndeterminate(true);
    }


    // onPreExecute shows the loading dialog; onSuccess and onError hide it, and onError logs an
    // event.
    private void fetchStreamLink(String url) {
        GetLinkAsync getLinkAsync = APIHelper.getLink(url, new GetLinkAsync.GetLinkCallback() {
            @Override
            public void onError(Exception e) {
                hideLoading();
                FirebaseEventUtils.getInstance().logEvent(context,
                        "GET_LINK_UNSUCCESS",
                        url + "\t" + e.getMessage());
            }

            @Override
            public void onSuccess(StreamInfoImpl streamInfo) {
                try {
                    BottomSheetDownloadFragment bottomSheetDownloadFragment = new BottomSheetDownloadFragment(streamInfo);
                    // If showing the sheet throws, the catch below hides the dialog.
                    bottomSheetDownloadFragment.show(getSupportFragmentManager(), "BottomSheetDownloadFragment");
                    hideLoading();
                    FirebaseEventUtils.getInstance().logEvent(context, "GET_LINK_SUCCESS", url + "");
                } catch (Exception e) {
                    e.printStackTrace();
                    hideLoading();
                }
            }

            @Override
            public void onPreExecute() {
                showLoading();
            }
        });
        getLinkAsync.execute();
    }

    public void updateQueueBadge(TextView textView) {
        // An empty queue hides the badge and stops any running pulse animation; otherwise the
        // badge shows the entry count. A null TextView is simply skipped in both cases.
        if (Dbcontext.getInstance().downloadQueue.size() == 0) {
            if (textView != null) {
                textView.clearAnimation();
                textView.setVisibility(View.GONE);
            }
        } else {
            if (textView != null) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(String.valueOf(Dbcontext.getInstance().downloadQueue.size()));
            }
        }
    }


    private void bindVideoService() {
        try {
            // Leftover sticky copies of the four broadcasts are cleared first, so registering the
            // receiver does not replay an old screen, download, login or share event; failures are
            // ignored.
            removeStickyBroadcast(new Intent("com.ixvebex.net.SHARE_VIDEO"));
            removeStickyBroadcast(new Intent("com.ixvebex.net.STATE_SCREEN"));
            removeStickyBroadcast(new Intent("com.ixvebex.net.STATE_DOWNLOAD"));
            removeStickyBroadcast(new Intent("com.ixvebex.net.STATE_LOGIN_YOUTUBE"));
        } catch (Exception e) {
        }

        if (!receiverRegistered) {
            serviceToken = VideoPlayerUtils.bindToService(this, new ServiceConnection() {
                @Override
                public void onServiceDisconnected(ComponentName name) {
                    // On disconnect the receiver is removed and the shared flag cleared, so the
                    // next screen created binds again.
                    unregisterVideoReceiver();
                }

                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    // Checked again because another screen may have registered between this bind
                    // request and its connection.
                    if (!receiverRegistered) {
                        videoReceiver = new VideoReceiver(BaseAddDownloadActivity.this);
                        final IntentFilter filter = new IntentFilter();
                        filter.addAction("com.ixvebex.net.SHARE_VIDEO");
                        filter.addAction("com.ixvebex.net.STATE_SCREEN");
                        filter.addAction("com.ixvebex.net.STATE_DOWNLOAD");
                        filter.addAction("com.ixvebex.net.STATE_LOGIN_YOUTUBE");
                        registerReceiver(BaseAddDownloadActivity.this.videoReceiver, filter);
                        receiverRegistered = true;
                    }
                }
            });
        }
    }

    public abstract void onQueueChanged();


    @Override
    protected void initLocale(Context context) {
        super.initLocale(context);
        // prefs here is the object just created by super.initLocale, so the lookup matches the
        // language the base class applied.
        resourcesLocale = new ResourcesLocale(getBaseContext(), new Locale(prefs.getLanguage()));
    }

    @Override
    public void replaceFragment(FragmentManager manager, int idRes, Fragment fragment) {
        try {
            manager.beginTransaction()
                    .replace(idRes, fragment, fragment.getTag())
                    .commitAllowingStateLoss();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void toggleQueueItem(VideoTube streamInfo, TextView textView) {
        if (streamInfo != null) {
            // The queue is keyed by video URL, so tapping a queued video again removes it. For
            // example, a queue of 2 holding this URL drops to 1 and the badge reads 1. If it drops
            // to 0, the badge hides, onQueueChanged runs and the method returns before the pulse
            // animation.
            if (Dbcontext.getInstance().downloadQueue.containsKey(streamInfo.url)) {
                Dbcontext.getInstance().downloadQueue.remove(streamInfo.url);
                if (Dbcontext.getInstance().downloadQueue.size() <= 0) {
                    textView.clearAnimation();
                    textView.setVisibility(View.GONE);
                    onQueueChanged();
                    return;
                }
                textView.setVisibility(View.VISIBLE);
                textView.setText(String.valueOf(Dbcontext.getInstance().downloadQueue.size()));
            } else {
                Dbcontext.getInstance().downloadQueue.put(streamInfo.url, streamInfo);
                textView.setText(String.valueOf(Dbcontext.getInstance().downloadQueue.size()));
                textView.setVisibility(View.VISIBLE);
            }
            onQueueChanged();
        }
        // A null streamInfo skips the queue change but still pulses the badge. The pulse grows to
        // 130% around the badge centre in 300 ms, then the end listener shrinks it back to 100%
        // over another 300 ms; fillAfter holds each end size.
        ScaleAnimation scale = new ScaleAnimation(1, 1.3f, 1, 1.3f, 1, 0.5f, 1, 0.5f);
        scale.setDuration(300);
        scale.setFillAfter(true);
        scale.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ScaleAnimation shrinkScale = new ScaleAnimation(1.3f, 1f, 1.3f, 1f, 1, 0.5f, 1, 0.5f);
                shrinkScale.setDuration(300);
                shrinkScale.setFillAfter(true);
                textView.startAnimation(shrinkScale);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        textView.startAnimation(scale);
    }

    public static final class VideoReceiver extends BroadcastReceiver {
        /**
         * Holds the screen weakly so a registered receiver does not keep a destroyed activity
         * alive; once the reference is cleared, onReceive does nothing.
         */
        private final WeakReference<BaseAddDownloadActivity> activityRef;

        public VideoReceiver(BaseAddDownloadActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            BaseAddDownloadActivity activity = activityRef.get();
            if (activity == null) return;
            // Actions outside the four registered ones are ignored.
            switch (action) {
                case "com.ixvebex.net.STATE_SCREEN": {
                    String screenState = intent.getStringExtra("com.ixvebex.net.STATE_SCREEN");
                    // Only the extra value full_screen gives landscape fullscreen; any other value
                    // or a missing extra returns to portrait with the status bar shown.
                    if (screenState != null && screenState.equals("full_screen")) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    } else {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    }
                }
                break;
                case "com.ixvebex.net.STATE_DOWNLOAD": {
                    String videoTitle = intent.getStringExtra("com.ixvebex.net.STATE_DOWNLOAD");
                    Toast.makeText(activity, String.format(activity.getString(R.string.txt_start_download_message), videoTitle), Toast.LENGTH_SHORT).show();
                }
                break;
                case "com.ixvebex.net.STATE_LOGIN_YOUTUBE": {
                    // An open login screen is finished before a new one starts, so the new one
                    // replaces it instead of stacking on top.
                    Activity loginActivity = NoLoginActivity.instance;
                    if (loginActivity != null)
                        loginActivity.finish();
                    activity.startActivity(new Intent(activity, NoLoginActivity.class));
                }
                break;
                case "com.ixvebex.net.SHARE_VIDEO": {
                    // Shares the URL from the URL_SHARE extra using the receiver's context rather
                    // than the activity.
                    Utils.shareText(context, intent.getStringExtra("URL_SHARE"));
                }
                break;
            }
        }
    }

    public void runWhenApiReady(Runnable runnable) {
        // The task runs once the helper reports back, whether class loading succeeded or not.
        APIHelper.checkInstance(context, new APIHelper.APIServiceCallback() {
            @Override
            public void notify(String notify) {

            }

            @Override
            public void initClassloader(boolean success) {
                runnable.run();
            }
        });
    }

    public void downloadVideo(String url) {
        if (Utils.isNetworkAvailable(this)) {
            FirebaseEventUtils.getInstance().logEvent(context, "DOWNLOAD_VIDEO", url + "");
            // The network check and the DOWNLOAD_VIDEO event happen at once; only the stream fetch
            // waits for the API helper.
            runWhenApiReady(() -> fetchStreamLink(url));
        } else {
            Utils.showNoNetworkMessage(this);
        }
    }

    public void playInPip(String videoUrl, String videoThumb, VideoPlayerNoTop dialog) {
        // On API 26 and above, any open picture-in-picture screen is finished and a new one
        // started with the URL and thumbnail. Older versions play through the player service if
        // the PiP setting is on, otherwise inside the given dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Activity pipActivity = VideoPlayerPiP.instance;
            if (pipActivity != null)
                pipActivity.finish();
            Intent intent = new Intent(context, VideoPlayerPiP.class);
            intent.putExtra("KEY_VIDEO_URL", videoUrl);
            intent.putExtra("KEY_VIDEO_THUMB", videoThumb);
            startActivity(intent);
        } else {
            if (prefs.isPipEnabled()) {
                VideoPlayerUtils.playVideo(context, videoUrl, videoThumb);
            } else {
                dialog.loadVideo(videoUrl, videoThumb);
            }
        }
    }

    public void hideLoading() {
        // Needs onCreate to have run, since progressDialog is created there.
        progressDialog.dismiss();
    }

    public void showLoading() {
        progressDialog.show();
    }

    public String getLocalizedString(int idString) {
        return resourcesLocale.getLocalizedString(idString);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Each screen starts without the fullscreen flag; only a STATE_SCREEN broadcast with
        // full_screen sets it.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        initProgressDialog();
        bindVideoService();
    }

    @Override
    protected void onDestroy() {
        unregisterVideoReceiver();
        VideoPlayerUtils.unbindFromService(serviceToken);
        super.onDestroy();
    }

    private void unregisterVideoReceiver() {
        // Checks both the shared flag and this screen's own receiver, so a screen that never
        // registered leaves another screen's registration in place.
        if (receiverRegistered && videoReceiver != null) {
            unregisterReceiver(videoReceiver);
            videoReceiver = null;
            receiverRegistered = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saves the whole shared queue under the key Dbcontext loads at startup, so queued videos
        // survive a restart.
        FileUtils.saveObject("KEY_QUEUE_SHOW_DOWNLOAD", this, Dbcontext.getInstance().downloadQueue);
    }
}
