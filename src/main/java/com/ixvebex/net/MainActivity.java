/*
 * Runs the app's main screen, which has a three-tab bottom bar (home, my files, me) that swaps
 * fragments into fr_main, a sliding music mini panel and an in-window video player. initView binds
 * the music service, sets up notifications and screen size, shows the home tab and builds the tab
 * bar. It then chains the permission requests: storage first, then the overlay check once storage
 * is granted or already held. Music service broadcasts go to MusicStateReceiver, which hands them
 * to musicEventListener, which refreshes musicController. onResume re-attaches that listener,
 * redraws the music panel and the download-queue shortcut, and checks the clipboard once the main
 * looper is idle. onDestroy unbinds both services and unregisters the receivers.
 */
package com.ixvebex.net;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.lorbevel.youtubeextractorhtml.model.VideoTube;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.f0;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixvebex.net.base.BaseAddDownloadActivity;
import com.ixvebex.net.base.Dbcontext;
import com.ixvebex.net.core.download.DownloadMultiFileActivity;
import com.ixvebex.net.core.home.HomeFragment;
import com.ixvebex.net.core.me.MeFragment;
import com.ixvebex.net.core.me.setting.notification.NotificationUtil;
import com.ixvebex.net.core.myfile.MyFileFragment;
import com.ixvebex.net.service.ScreenStateReceiver;
import com.ixvebex.net.service.music.MusicController;
import com.ixvebex.net.service.music.MusicPlayerRemote;
import com.ixvebex.net.service.music.MusicService;
import com.ixvebex.net.service.music.OnEventMusicChange;
import com.ixvebex.net.service.player.OnClickVideoNoTop;
import com.ixvebex.net.service.player.VideoPlayerNoTop;
import com.ixvebex.net.service.player.VideoPlayerUtils;
import com.ixvebex.net.utils.ActivityTransition;
import com.ixvebex.net.utils.Constant;
import com.ixvebex.net.utils.FirebaseEventUtils;
import com.ixvebex.net.utils.Utils;
import com.ixvebex.net.utils.network.NetWorkUtils;
import com.ixvebex.net.widget.slider.SlidingUpPanelLayout;

@SuppressLint({"NonConstantResourceId", "StaticFieldLeak"})
public class MainActivity extends BaseAddDownloadActivity implements Player.EventListener {

    // Static, so the same My Files fragment is reused on every switch to tab 1 and by later
    // activity instances. onKeyDown reads it whenever tab 1 is current.
    public static MyFileFragment myFileFragment;
    // Created only on the first service connection. onResume gives it musicEventListener again
    // whenever it exists.
    public static MusicStateReceiver musicStateReceiver;
    public static ScreenStateReceiver screenStateReceiver;
    private AlertDialog overlayDialog;
    private MusicPlayerRemote.ServiceToken musicServiceToken;
    // Set when the receiver is registered in onServiceConnected and cleared when it is
    // unregistered in onServiceDisconnected or onDestroy. This stops a second registration, and a
    // second unregistration, of the same receiver.
    private boolean isMusicBound;
    private HomeFragment homeFragment;
    private MusicService musicService;
    // onResume calls showMusicPanel every time, so this flag keeps the panel slide listener from
    // being added more than once.
    private boolean panelListenerAdded;
    // Turns each music broadcast into one musicController refresh. Queue changes run
    // onSongChangedHook and media store changes run onPauseHook.
    OnEventMusicChange musicEventListener = new OnEventMusicChange() {
        @Override
        public void onRepeatModeChanged() {
            musicController.updateRepeatIcon();
        }

        @Override
        public void onMetaChanged() {
            musicController.reloadCurrentSong();
        }

        @Override
        public void onShuffleModeChanged() {
            musicController.updateShuffleIcon();
        }

        @Override
        public void onPlayStateChanged() {
            musicController.updatePlayButtons();
        }

        @Override
        public void onQueueChanged() {
            musicController.onSongChangedHook();
        }

        @Override
        public void onMediaStoreChanged() {
            musicController.onPauseHook();
        }
    };
    @BindView(R.id.nv_main)
    public AHBottomNavigation nvMain;
    @BindView(R.id.txt_multi_download)
    TextView txtMultiDownload;
    @BindView(R.id.music_controller)
    MusicController musicController;

    @BindView(R.id.sliding_layout)
    SlidingUpPanelLayout sliding;

    @BindView(R.id.vp_no_top)
    VideoPlayerNoTop vpNoTop;

    // The clipboard dialog's download button calls this. It starts the download of the confirmed
    // link through the base activity's downloadVideo.
    private void downloadConfirmedLink(String clipboardText, DialogInterface dialog, int which) {
        downloadVideo(clipboardText);
    }

    // A panel height of 0 hides the music mini panel. showMusicPanel hands this method to
    // musicController, which calls it when the panel should close.
    private void hidePlayerPanel() {
        sliding.setPanelHeight(0);
    }

    // Builds a new HomeFragment on each call, so going back to tab 0 rebuilds it. The
    // multi-download shortcut shows only while the shared download queue holds at least one item,
    // so an empty or null queue gives GONE.
    private void showHomeFragment() {
        homeFragment = new HomeFragment();
        replaceFragment(getSupportFragmentManager(), R.id.fr_main, homeFragment);

        boolean active = Dbcontext.getInstance().downloadQueue != null && Dbcontext.getInstance().downloadQueue.size() > 0;
        txtMultiDownload.setVisibility(active ? View.VISIBLE : View.GONE);
    }

    private void initNotifications() {
        // Notification channels exist only from API 26. Below that only the tool-notification step
        // runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel("CHANNEL_ID", "channel_name", NotificationManager.IMPORTANCE_HIGH);
            mChannel.setDescription("channel_description");
            mChannel.setLightColor(Color.parseColor("#55FFA800"));
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.createNotificationChannel(mChannel);
        }
        // When the preference is on, the tool notification is shown again on each initView.
        if (prefs.isToolNotificationEnabled()) {
            NotificationUtil.showNotification(MainActivity.this);
        }
    }


    // As a static nested class it keeps no hidden reference to an activity. setListener must be
    // called before the first broadcast, because onReceive calls the listener without checking it.
    public static final class MusicStateReceiver extends BroadcastReceiver {

        private OnEventMusicChange listener;

        public void setListener(OnEventMusicChange listener) {
            this.listener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            // Acts only when the broadcast arrives with a MainActivity context, which is what the
            // activity's own registerReceiver gives it. Other contexts are ignored.
            if (!(context instanceof MainActivity))
                return;

            MainActivity mainActivity = (MainActivity) context;

            if (mainActivity != null) {

                // The filter also registers the nointernet and streamviawifi actions. Those reach
                // the default case and do nothing here.
                switch (action) {
                    case "com.muiscdownloadv3.repeatmodechanged":
                        listener.onRepeatModeChanged();
                        break;
                    case "com.muiscdownloadv3.metachanged":
                        listener.onMetaChanged();
                        break;
                    case "com.muiscdownloadv3.shufflemodechanged":
                        listener.onShuffleModeChanged();
                        break;
                    case "com.muiscdownloadv3.playstatechanged":
                        listener.onPlayStateChanged();
                        break;
                    case "com.muiscdownloadv3.queuechanged":
                        listener.onQueueChanged();
                        break;
                    case "com.muiscdownloadv3.mediastorechanged":
                        listener.onMediaStoreChanged();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void initAppInfo() {
        // Stored crosswise like Utils.getScreenWidth: the player service reads getScreenHeight() as
        // the portrait width.
        TubeAppApplication.getInstance().setScreenWidth(Utils.getDeviceHeight(this));
        TubeAppApplication.getInstance().setScreenHeight(Utils.getDeviceWidth(this));
    }

    // Dividing by 1000 turns 215000 into 215. Any duration under 1000 becomes 0, and then the panel
    // stays hidden; the seek bar starts at the song's progress.
    private void onMusicServiceBound(IBinder service) {
        // If the binder is of another type, the cast fails and the stack trace is printed. In that
        // case the panel is not shown.
        try {
            musicService = ((MusicService.MusicBinder) service).getService();
            int songPosition = musicService.getSongPosition();
            int totalDuration = musicService.getSongDuration() / 1000;
            // The panel starts at the song's current position converted to whole seconds. For
            // example, 42300 ms becomes 42.
            if (totalDuration > 0)
                showMusicPanel(songPosition, MusicPlayerRemote.getSongProgress() / 1000);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void showOverlayPermissionDialog() {
        // Posted to the UI thread so callers on any thread can show the dialog. The dialog is kept
        // in overlayDialog so that onPause can dismiss it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    overlayDialog = new AlertDialog.Builder(new ContextThemeWrapper(MainActivity.this, R.style.AppTheme))
                            .setCancelable(false)
                            .setTitle(MainActivity.this.getString(R.string.permission_title))
                            .setMessage(MainActivity.this.getString(R.string.permission_message))
                            .setPositiveButton(MainActivity.this.getString(R.string.txt_yes), (dialog, which) -> {
                                // Opens the system overlay-permission screen for this package.
                                // onActivityResult matches request code 666 and reads the result
                                // from Settings rather than from the result code.
                                Intent t = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + MainActivity.this.getPackageName()));
                                startActivityForResult(t, 666);
                            })
                            .setNegativeButton(MainActivity.this.getString(R.string.txt_cancel_upcase), (dialog, which) -> {
                                // Declining logs the event and turns PiP off in prefs. The
                                // permission is not asked for again until checkOverlayPermission
                                // runs again.
                                FirebaseEventUtils.getInstance().logEvent(MainActivity.this.context, "CANCEL_ACCEPT_DRAW_TOP", "");
                                prefs.setPipEnabled(false);
                                dialog.dismiss();
                            }).create();
                    overlayDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setupBottomNavigation() {
        // The order of these items fixes the tab positions used by the tab listener, onKeyDown and
        // onResume: 0 is home, 1 is my files and 2 is me.
        AHBottomNavigationItem itemHome = new AHBottomNavigationItem(getLocalizedString(R.string.txt_home), R.drawable.ic_menu_home);
        AHBottomNavigationItem itemMyFiles = new AHBottomNavigationItem(getLocalizedString(R.string.txt_my_files), R.drawable.ic_menu_my_files);
        AHBottomNavigationItem itemMe = new AHBottomNavigationItem(getLocalizedString(R.string.txt_me), R.drawable.ic_menu_me);
        nvMain.addItem(itemHome);
        nvMain.addItem(itemMyFiles);
        nvMain.addItem(itemMe);

        // Night-mode value 2 selects one accent and inactive color pair, and any other value
        // selects the other pair.
        if (prefs.getNightMode() == 2) {
            nvMain.setAccentColor(Color.parseColor("#fccb22"));
            nvMain.setInactiveColor(Color.parseColor("#ffffff"));
        } else {
            nvMain.setAccentColor(Color.parseColor("#000000"));
            nvMain.setInactiveColor(Color.parseColor("#666666"));
        }
        nvMain.setDefaultBackgroundResource(R.drawable.bg_navigation_bottom_main);
        nvMain.setTitleState(AHBottomNavigation.TitleState.ALWAYS_SHOW);
        nvMain.setForceTint(false);
        // The listener is attached only after this call. Selecting tab 0 here therefore does not
        // replace the home fragment that showHomeFragment already placed.
        nvMain.setCurrentItem(0, false);

        nvMain.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {
                // Reselecting a tab does not swap fragments. Tabs 1 and 2 hide the multi-download
                // shortcut, and tab 0 restores it through showHomeFragment when the queue is not
                // empty.
                if (position == 0 && !wasSelected) {
                    showHomeFragment();
                } else if (position == 1) {
                    if (!wasSelected) {
                        if (myFileFragment == null)
                            myFileFragment = new MyFileFragment();
                        replaceFragment(getSupportFragmentManager(), R.id.fr_main, myFileFragment);
                        txtMultiDownload.clearAnimation();
                        txtMultiDownload.setVisibility(View.GONE);
                    }
                } else if (position == 2 && !wasSelected) {
                    replaceFragment(getSupportFragmentManager(), R.id.fr_main, MeFragment.getInstance());
                    txtMultiDownload.clearAnimation();
                    txtMultiDownload.setVisibility(View.GONE);
                }

                // Every selection, a reselect included, collapses the sliding panel. Returning
                // true keeps the tab highlighted.
                try {
                    sliding.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return true;
            }
        });
    }

    private void bindMusicService() {
        // Bind service
        musicServiceToken = MusicPlayerRemote.bindToService(this, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                if (isMusicBound)
                    return;

                musicStateReceiver = new MusicStateReceiver();
                musicStateReceiver.setListener(musicEventListener);

                final IntentFilter filter = new IntentFilter();
                filter.addAction("com.muiscdownloadv3.playstatechanged");
                filter.addAction("com.muiscdownloadv3.shufflemodechanged");
                filter.addAction("com.muiscdownloadv3.repeatmodechanged");
                filter.addAction("com.muiscdownloadv3.metachanged");
                filter.addAction("com.muiscdownloadv3.queuechanged");
                filter.addAction("com.muiscdownloadv3.mediastorechanged");
                filter.addAction("com.muiscdownloadv3.nointernet");
                filter.addAction("com.muiscdownloadv3.streamviawifi");

                registerReceiver(musicStateReceiver, filter);
                isMusicBound = true;
                // Refreshes the play buttons at once, so the controller matches the service before
                // the first broadcast arrives.
                musicEventListener.onPlayStateChanged();
                onMusicServiceBound(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                try {
                    if (isMusicBound) {
                        unregisterReceiver(musicStateReceiver);
                        isMusicBound = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Runs right after the bind request, before onServiceConnected has been called.
        MusicPlayerRemote.saveQueueState();

        // Setup screen receiver
        final IntentFilter filters = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filters.addAction(Intent.ACTION_SCREEN_OFF);
        // The receiver gets the lock-screen playback preference when it is created. onDestroy
        // unregisters it when it is not null.
        screenStateReceiver = new ScreenStateReceiver(prefs.isPlayMusicLockScreen());
        registerReceiver(screenStateReceiver, filters);
    }

    // Runs as an idle handler. Returning false removes the handler after one run, so each onResume
    // checks once. The link is remembered even when the prompt is off, so the same YouTube link
    // prompts only the first time it is seen. Copying non-YouTube text clears the remembered link,
    // so copying that YouTube link again later prompts again.
    private boolean checkClipboardLink() {
        String clipboardLink = Utils.getClipboardText(this);
        // If clipboard link not the same with current link and it's a youtube link
        if (!clipboardLink.equals(prefs.getClipboardLink()))
            if (Utils.isYoutubeUrl(clipboardLink)) {
                prefs.setClipboardLink(clipboardLink);
                if (prefs.isClipboardLinkAllowed()) {
                    // Show confirmation dialog
                    AlertDialog alertDialog = new AlertDialog.Builder(this)
                            .setTitle(R.string.txt_title_confirm_link_clipboard)
                            .setMessage(clipboardLink)
                            .setNegativeButton(R.string.txt_cancel_upcase, (dialog, which) -> {
                                dialog.dismiss();
                            })
                            .setPositiveButton(getString(R.string.txt_download).toUpperCase(), (dialog, which) -> {
                                downloadConfirmedLink(clipboardLink, dialog, which);
                            }).create();
                    alertDialog.show();
                }
            } else {
                prefs.setClipboardLink("");
            }
        return false;
    }

    // Plays the stream in the in-window player vpNoTop through the base activity's playInPip.
    public void playVideoUrl(String url, String title) {
        playInPip(url, title, vpNoTop);
    }

    public void showMusicPanel(int songPosition, int startPlayerSec) {
        // Converts 54 dp to pixels. At a density of 2.0 this gives 108 px.
        int panelHeight = ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 54, getResources().getDisplayMetrics()));
        sliding.setPanelHeight(panelHeight);
        musicController.showSong(songPosition, startPlayerSec);
        if (!panelListenerAdded) {
            panelListenerAdded = true;
            sliding.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
                @Override
                public void onPanelSlide(View panel, float slideOffset) {

                }

                @Override
                public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState,
                                SlidingUpPanelLayout.PanelState newState) {
                    // Collapsing shows the compact song info, dragging hides it, and expanding
                    // runs the controller's resume hook. Other states are ignored.
                    switch (newState) {
                        case COLLAPSED:
                            musicController.showMusicInfo();
                            break;
                        case EXPANDED:
                            musicController.onResumeHook();
                            break;
                        case DRAGGING:
                            musicController.hideMusicInfo();
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        // Set again on every call. When the controller fires this listener, hidePlayerPanel sets
        // the panel height to 0.
        musicController.setListener(this::hidePlayerPanel);
    }

    // The exit button starts the home screen with a HOME intent and does not finish this activity,
    // so the activity stays in its task.
    public void showExitAppDialog() {
        // If press back to exit app
        BottomSheetDialog exitDialog = new BottomSheetDialog(this);
        exitDialog.setContentView(R.layout.bottom_dialog_exit_app);
        Button btnExit = exitDialog.findViewById(R.id.btn_exit_app);
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

                exitDialog.dismiss();
            }
        });
        exitDialog.show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        try {
            prefs.setCurrentLink("");
            // Bind service
            bindMusicService();
            // Init notification and app information
            initNotifications();
            initAppInfo();

            showHomeFragment();

            setupBottomNavigation();
            vpNoTop.setOnClickVideoNoTop(new OnClickVideoNoTop() {
                @Override
                public void onClickVideo(String url) {
                    downloadVideo(url);
                }
            });

            // Check internet and request permissions
            if (!NetWorkUtils.isNetworkAvailable(this)) {
                NetWorkUtils.showNoNetworkDialog(this);
            }
            if (!Utils.hasStoragePermissions(this)) {
                // On API 23 and above, a missing storage permission is requested with code 1111,
                // and onRequestPermissionsResult then runs the overlay check. Below API 23 without
                // storage permission, no overlay check happens here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    requestPermissions(Utils.storagePermissions, 1111);
            } else checkOverlayPermission();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.txt_multi_download)
    public void clickMain(View view) {
        // Only the multi-download view is bound to this handler. It opens the multi-file download
        // screen with a slide-down transition.
        switch (view.getId()) {
            case R.id.txt_multi_download:
                startActivity(new Intent(MainActivity.this, DownloadMultiFileActivity.class));
                ActivityTransition.enterDown(this);
                break;
        }
    }

    // When the base activity reports a queue change, the home tab's child fragments are refreshed,
    // if a home fragment exists.
    @Override
    public void onQueueChanged() {
        try {
            if (homeFragment != null)
                homeFragment.refreshChildFragments();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @TargetApi(23)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 666 comes from the overlay dialog. After a 1000 ms delay on this thread's looper,
        // canDrawOverlays is read directly and the PiP preference is stored to match it.
        if (requestCode == 666) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        if (Settings.canDrawOverlays(MainActivity.this)) {
                            prefs.setPipEnabled(true);
                            FirebaseEventUtils.getInstance().logEvent(MainActivity.this.context, "ACCEPT_DRAW_TOP", "");

                        } else {
                            FirebaseEventUtils.getInstance().logEvent(MainActivity.this.context, "CANCEL_ACCEPT_DRAW_TOP", "");
                            prefs.setPipEnabled(false);
                        }
                }
            }, 1000);
        }
    }

    // isMusicBound prevents a second unregister when onServiceDisconnected already removed the
    // receiver. serviceToken belongs to the base activity, whose onDestroy unregisters videoReceiver
    // and unbinds it, so the unbind below finds nothing left.
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            MusicPlayerRemote.unbindFromService(musicServiceToken);
            if (isMusicBound) {
                unregisterReceiver(musicStateReceiver);
                isMusicBound = false;
            }
            // VideoPlayerUtils.unbindAll runs after the single unbind, and screenStateReceiver is
            // removed last. An exception at any step prints its stack trace and skips the
            // remaining steps.
            VideoPlayerUtils.unbindFromService(serviceToken);
            VideoPlayerUtils.unbindAll();
            if (screenStateReceiver != null) {
                unregisterReceiver(screenStateReceiver);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Each of these Player.EventListener methods passes its arguments, together with this
    // activity, to a static method of f0. The activity adds no handling of its own.
    public void onExperimentalOffloadSchedulingEnabledChanged(boolean offloadSchedulingEnabled) {
        f0.a(this, offloadSchedulingEnabled);
    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {
        f0.b(this, isLoading);
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        f0.c(this, isPlaying);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is handled in order. An expanded panel collapses. Otherwise a visible video player
        // leaves full screen or is minimized. Otherwise tab 1 goes home only when the fragment
        // reports true, tab 2 goes home, and tab 0 asks to exit. If an exception is thrown, the
        // key falls through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                if (sliding.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    sliding.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    return true;
                } else {
                    if (vpNoTop != null && vpNoTop.getVisibility() == View.VISIBLE) {
                        if (vpNoTop.isFullScreen()) {
                            vpNoTop.exitFullScreen();
                        } else {
                            vpNoTop.getDraggableMain().minimize();
                        }
                        return true;
                    }
                    switch (nvMain.getCurrentItem()) {
                        case 1:
                            if (myFileFragment.handleBackPress()) {
                                nvMain.setCurrentItem(0);
                            }
                            return true;
                        case 2:
                            nvMain.setCurrentItem(0);
                            return true;
                        default:
                            showExitAppDialog();
                            return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        f0.d(this, isLoading);
    }

    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int reason) {
        f0.e(this, mediaItem, reason);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The overlay dialog is dismissed and video playback is paused while the activity is
        // paused. onResume resumes the playback.
        if (overlayDialog != null)
            if (overlayDialog.isShowing())
                overlayDialog.dismiss();
        vpNoTop.pausePlayback();
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        f0.f(this, playWhenReady, reason);
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        f0.g(this, playbackParameters);
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        f0.h(this, playbackState);
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
        f0.i(this, playbackSuppressionReason);
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        f0.j(this, error);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        f0.k(this, playWhenReady, playbackState);
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        f0.l(this, reason);
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        f0.m(this, repeatMode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1111 is the storage request from initView. The overlay check runs whether storage
        // was granted or not.
        if (requestCode == 1111) {
            checkOverlayPermission();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to the activity from the stopped state refreshes the home tab's lists.
        if (homeFragment != null)
            homeFragment.refreshChildFragments();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The clipboard is read only once the main looper's queue is idle, after onResume has
        // returned.
        checkClipboardOnIdle();
        try {
            updateQueueBadge(txtMultiDownload);
            // The shortcut stays visible only on tab 0 with a non-empty queue. Every other case
            // hides it and stops its animation.
            if (Dbcontext.getInstance().downloadQueue != null && Dbcontext.getInstance().downloadQueue.size() > 0) {
                if (nvMain.getCurrentItem() == 0)
                    txtMultiDownload.setVisibility(View.VISIBLE);
                else {
                    txtMultiDownload.clearAnimation();
                    txtMultiDownload.setVisibility(View.GONE);
                }
            } else {
                txtMultiDownload.clearAnimation();
                txtMultiDownload.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (musicStateReceiver != null) {
                musicStateReceiver.setListener(musicEventListener);
            }
            // A negative position means no song is loaded, so the panel is left as it is. Position
            // 0 with progress 42300 ms shows the panel at 42 s.
            if (MusicPlayerRemote.getSongPosition() >= 0) {
                showMusicPanel(MusicPlayerRemote.getSongPosition(), MusicPlayerRemote.getSongProgress() / 1000);
                musicController.updatePlayButtons();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Other screens can set lastIndex to 1 to ask for the My Files tab. Resetting it to -1
        // consumes the request, so it is honoured only once. setCurrentItem(1) triggers the tab
        // listener, which swaps the fragment.
        if (Constant.lastIndex == 1) {
            Constant.lastIndex = -1;
            nvMain.setCurrentItem(1);
        }

        vpNoTop.resumePlayback();
    }

    @Override
    public void onSeekProcessed() {
        f0.n(this);
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        f0.o(this, shuffleModeEnabled);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        f0.p(this, timeline, reason);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        f0.q(this, timeline, manifest, reason);
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        f0.r(this, trackGroups, trackSelections);
    }

    public void downloadVideoTube(VideoTube videoTube) {
        // Passes the video and the shortcut view to the base activity's toggleQueueItem, which
        // also receives the view whose badge it updates.
        toggleQueueItem(videoTube, txtMultiDownload);
    }

    public void checkClipboardOnIdle() {
        Looper.myQueue().addIdleHandler(() -> checkClipboardLink());
    }

    public void checkOverlayPermission() {
        // Only API 23 to 25 are checked; API 26+ and below 23 do nothing here. The dialog appears
        // only when both the permission check and canDrawOverlays report no access.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // check permission screen draw
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.SYSTEM_ALERT_WINDOW) != PackageManager.PERMISSION_GRANTED) {
                    if (!Settings.canDrawOverlays(getBaseContext())) {
                        showOverlayPermissionDialog();
                    }
                }
            }
        }
    }
}
