/*
 * Runs a video player as overlay windows drawn over other apps: a full-screen draggable player
 * window, a small floating mini player window and a 1×1 window that catches the back key, all
 * added through WindowManager from this service. playVideo is the entry point. It builds the
 * windows on first use, then fetchWhenReady resolves stream links through APIHelper, and
 * bindStreamInfo fills the info panel, picks the mp4 or per-resolution URLs and prepares the
 * single SimpleExoPlayer. That player is handed between playerView and miniPlayer as the draggable
 * view expands or minimizes. The serviceActive, miniMode, fullScreen and loading flags decide what
 * each touch, binder and player callback does. When a session id exists, a WebView in the layout
 * loads the watch page so scripts from JavascriptAction can press like, dislike, subscribe and
 * watch-later buttons.
 */
package com.ixvebex.net.service.player;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilaTix.api.core.APIHelper;
import com.prilaTix.api.core.GetLinkAsync;
import com.prilaTix.api.model.stream.g1.StreamInfoImpl;
import com.prilaTix.api.model.stream.g2.AudioStreamImpl;
import com.prilaTix.api.model.stream.g2.VideoStreamImpl;
import com.prilaTix.api.model.stream.g3.InfoItemImpl;
import com.prilaTix.api.model.stream.g3.StreamInfoItemImpl;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.f0;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoListener;
import com.irozon.sneaker.Sneaker;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.ixvebex.net.MainActivity;
import com.ixvebex.net.R;
import com.ixvebex.net.TubeAppApplication;
import com.ixvebex.net.base.Dbcontext;
import com.ixvebex.net.base.STSharedPreferences;
import com.ixvebex.net.core.channels.detail.ChanelDetailActivity;
import com.ixvebex.net.core.demo.VIDEO_QUALITY;
import com.ixvebex.net.core.demo.VideoPlayerConfig;
import com.ixvebex.net.core.home.adapter.OnClickVideoRelative;
import com.ixvebex.net.core.search.SearchResultActivity;
import com.ixvebex.net.service.music.MusicPlayerRemote;
import com.ixvebex.net.service.player.adapter.RelativeVideoAdapter;
import com.ixvebex.net.service.player.entity.HistoryTimeEntity;
import com.ixvebex.net.service.player.listener.HardwareReceiver;
import com.ixvebex.net.service.player.notification.VideoPlayingNotification;
import com.ixvebex.net.service.player.listener.OnChangeProgress;
import com.ixvebex.net.utils.Constant;
import com.ixvebex.net.utils.DataStore;
import com.ixvebex.net.utils.FirebaseEventUtils;
import com.ixvebex.net.utils.ImageUtils;
import com.ixvebex.net.utils.JavascriptAction;
import com.ixvebex.net.utils.MultiThreadJava;
import com.ixvebex.net.utils.Utils;
import com.ixvebex.net.utils.network.ConnectionClassManager;
import com.ixvebex.net.utils.network.ConnectionQuality;
import com.ixvebex.net.utils.network.DeviceBandwidthSampler;
import com.ixvebex.net.utils.setting.ResourcesLocale;
import com.ixvebex.net.widget.ItemClickSupport;
import com.ixvebex.net.widget.MovingButton;
import com.ixvebex.net.widget.draggable.DraggableListener;
import com.ixvebex.net.widget.draggable.DraggableView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.select.Elements;

/**
 * The service receives three kinds of callback that all read and write the same instance fields:
 * hardware events from HardwareReceiver, touches on the mini player window, and ExoPlayer events.
 * The public state methods further down synchronize on this instance.
 */
@SuppressLint({"NonConstantResourceId","StaticFieldLeak"})
public class VideoPlayerService extends JobIntentService implements View.OnTouchListener,
        HardwareReceiver.HardwareActionListener,Player.EventListener {


    // Returned by onBind; ServiceStub keeps only a weak reference back to this service.
    private final IBinder binder = new ServiceStub(this);
    // Main-looper handler used for the 5-second control auto-hide and for dismissing the loading
    // dialog from API callbacks.
    private final Handler mainHandler = new Handler(Looper.getMainLooper());


    // Set by onTouch while the mini window is being dragged, and cleared on ACTION_UP and by both
    // stop methods.
    private boolean dragging = false;
    // True while the floating mini player shows the video and the draggable view is GONE.
    // onMinimize sets it; onExpand, fullyStop and stopPlayback clear it.
    private boolean miniMode = false;
    // True from playVideo until fullyStop, stopPlayback or onDestroy. Most public methods do
    // nothing while it is false, and playVideo uses it to decide whether the overlay windows
    // already exist.
    private boolean serviceActive = false;
    // Read by onDestroy: on API 26 and above, a true value skips fullyStop. stopPlayback copies
    // its argument here; playVideo, onExpand and onMinimize reset it to false.
    private boolean keepAlive = false;
    private int screenMode = 1;
    // True between enterFullscreen and exitFullscreen; the back key, home key, hide button and
    // restorePlayer all leave fullscreen first when it is set.
    private boolean fullScreen = false;
    private WindowManager windowManager;
    private View rootView;
    private DraggableView draggableView;
    private STSharedPreferences prefs;
    private ResourcesLocale localeResources;
    private LinearLayout notifyLayout;
    // Mini window position captured on ACTION_DOWN; onTouch adds the finger's raw travel to these.
    private int startLayoutX, startLayoutY;
    // Raw screen coordinates of the finger at ACTION_DOWN, the origin for the 20 px drag
    // threshold.
    private float rawDownX, rawDownY;
    private ImageView moreButton;
    private ConnectionClassManager connectionManager;
    private ImageView fullScreenButton;
    private TextView shareText, downloadText, upNextText;
    private PlayerView playerView;
    private Handler progressHandler;

    // Set when a share is requested while a link is still loading. On pre-26 devices onMinimize
    // then does not stop the service even though loading is still true.
    private boolean sharePending;

    // True from the link fetch's onPreExecute until the player first reaches STATE_READY. It
    // decides whether the stop methods cancel linkTask, whether onExpand proceeds, and how
    // onMinimize sizes and treats the mini window.
    private boolean loading;
    // Both runnables are created in onCreate; progressRunnable refreshes the seek bar and time,
    // hideControlsRunnable hides the control overlay.
    private Runnable progressRunnable,hideControlsRunnable;
    private SeekBar fullscreenSeekBar;
    private RelativeLayout controlView;
    private ImageView hidePlayerButton;
    private ImageView playPauseButton;
    private ImageView thumbImage;
    // Last size reported by onVideoSizeChanged. playVideo and the ended-state path reset both to
    // 0, and layout code then falls back to the fixed size_210 height.
    private int videoWidth, videoHeight;
    private TextView currentTimeText, totalTimeText;
    private LoadControl loadControl;
    private RelativeLayout topPlayerLayout;
    private AudioManager audioManager;
    // The link fetch started by fetchStreamLink, cancelled by fullyStop and stopPlayback while
    // loading is true.
    private GetLinkAsync linkTask;

    private LinearLayout errorLayout;
    private TextView retryButton;

    private ProgressBar infoProgressBar, loadingProgress;
    private ConnectionQuality connectionQuality;
    // bindStreamInfo stores one video-only URL per resolution here: setTitle 2160p, setFormat
    // 1440p, setResolution 1080p, setUrl 720p, setFileSize 480p, setBitrate 360p, setCodecs 240p,
    // setFps 144p. The bandwidth listener reads them back through the matching getters.
    private VIDEO_QUALITY videoQuality;

    // Session string from Dbcontext. When empty, like, dislike, subscribe and watch-later send the
    // login broadcast instead, and playVideo shows a plain subscribe label rather than loading the
    // WebView.
    private String loginId;
    private NestedScrollView infoScrollView;

    private ImageView channelAvatar;
    // Backing list of relatedAdapter; bindStreamInfo clears and refills it in place so the adapter
    // keeps pointing at the same object.
    private ArrayList<StreamInfoItemImpl> relatedItems;
    private RelativeVideoAdapter relatedAdapter;

    private TextView viewCountText, subscriberText, subscribeButton, channelNameText, descriptionText;

    private RecyclerView relatedRecycler;
    private RelativeLayout titleLayout, nextVideoLayout,waitNextLayout;
    private TextView titleText, nextVideoTitle;
    private ImageView descExpandIcon, nextButton, prevButton,repeatButton;
    private LinearLayout downloadLayout, shareLayout, channelLayout;

    // Info of the current video, or null between videos. Its url is the watch-history key, and
    // playVideo compares against it to re-expand instead of refetching the same video.
    private StreamInfoImpl streamInfo;
    // A 1×1 overlay window that takes focus so the back key reaches onKeyBackPress.
    private MovingButton movingButton;
    // Touch and gesture layer over the video; it receives the player and reports gesture seeks
    // through OnChangeProgress.
    private TransView transView;
    private SimpleExoPlayer exoPlayer;
    private DefaultTrackSelector trackSelector;
    // Set once a move in onTouch passes the 20 px threshold; ACTION_UP calls performClick only
    // while it is false.
    private boolean hasMoved;
    // First muxed mp4 stream URL of the current video; when present, bindStreamInfo plays it
    // directly instead of a merged video-only plus audio source.
    private String mp4Url;

    // The floating mini player; it owns its own overlay window and receives the player only while
    // miniMode is true.
    private MinimumVideoView miniPlayer;
    // Holds animateMiniPlayer's running animation until it ends, so cancelAnimations can cancel
    // it.
    private AnimatorSet animatorSet;
    private Handler delayHandler;
    // Posted 300 ms after setScreenMode resizes the root window; it re-pins the mini position and
    // collapses the player.
    private Runnable layoutRunnable;
    // Music-stream volume saved by the first muteVolume call and put back by restoreVolume.
    private int savedVolume = 0;
    private boolean volumeMuted;
    // Root window height used by setScreenMode for every mode other than 0; computed in
    // setupWindowViews.
    private int maxHeight;
    private Handler pauseHandler;
    // Pauses the WebView; scheduleWebPause posts it 30 seconds after the latest WebView action.
    private Runnable pauseWebRunnable;
    // Related video played by the next button, the waiting panel and the auto-next countdown;
    // chosen in bindStreamInfo.
    private StreamInfoItemImpl nextItem;
    // True while the replay panel is shown after a video ended, or after the countdown was
    // cancelled; resumePlayback then replays the video through replayVideo instead of calling
    // play.
    private boolean autoNextPending;
    private TextView cancelNextButton;
    private CircularProgressBar waitNextProgress;
    private ConnectivityManager connectivityManager;
    private ConnectivityManager.NetworkCallback networkCallback;

    private Switch autoPlaySwitch;
    private WebView webView ;
    // Stops onNextCountdownEnd from starting the next video after the user cancels, replays, or
    // when the replay panel is shown instead of a countdown.
    private boolean nextCancelled;
    // URL of the latest playVideo request; retryLoad refetches it and isSameSite compares WebView
    // navigations against it.
    private String pendingUrl = "";

    // Pixel tolerance on each axis used by isTapClick to tell a tap from a drag.
    private int touchSlop = 5;
    // Public so it is reachable from outside; created once in onCreate and shown only by
    // showDownloadDialog.
    public ProgressDialog loadingDialog;

    // Static, so a single registration is shared. setupWindowViews registers it only when it is
    // null, and collapsePlayer, exitFullscreen and onDestroy unregister and null it.
    public static HardwareReceiver hardwareReceiver;

    // Supplies the script URLs loaded into the WebView: the button scan, button clicks and the
    // playlist-add step.
    private JavascriptAction javascriptAction = new JavascriptAction();
    // Bridge registered in the WebView under the name MyJavaScriptInterface. Its callbacks update
    // the subscribe button and show snackbars, and its index fields tell clickButtonScript which
    // page button to press.
    private JavascriptAction.MyJavaScriptInterface jsInterface =
            new JavascriptAction.MyJavaScriptInterface(new JavascriptAction.MyJavaScriptInterface.OnUpdateView() {
                @Override
                public void onSubscribeChanged(boolean subscribed, boolean silent) {
                    // The button text and color always follow subscribed; silent only suppresses
                    // the snackbar.
                    subscribeButton.setText(subscribed ? localeResources.getLocalizedString(R.string.txt_subscribed)
                            : localeResources.getLocalizedString(R.string.txt_subscribe));
                    subscribeButton.setTextColor(subscribed ? ContextCompat.getColor(VideoPlayerService.this,R.color.cl_highlight_search)
                            : ContextCompat.getColor(VideoPlayerService.this,R.color.cl_text_blur));
                    if (!silent) {
                        showSnackbar(subscribed ? localeResources.getLocalizedString(R.string.txt_subscribed_click_message)
                                : localeResources.getLocalizedString(R.string.txt_subscribe_click_message));
                    }
                }

                @Override
                public void onDislikeChanged(boolean disliked) {
                    showSnackbar(disliked ? localeResources.getLocalizedString(R.string.txt_added_disliked_video_click_message)
                            : localeResources.getLocalizedString(R.string.txt_removed_disliked_video_click_message));
                }

                @Override
                public void onLikeChanged(boolean liked) {
                    showSnackbar(liked ? localeResources.getLocalizedString(R.string.txt_added_liked_video_click_message)
                            : localeResources.getLocalizedString(R.string.txt_removed_liked_video_click_message));
                }

                @Override
                public void onPlaylistsReceived(ArrayList<String> playlistNames) {
                    // Only the number of playlist names is logged; nothing else here uses them.
                    Log.d("javaScriptInterface", String.valueOf(playlistNames.size()));
                }
            });

    // Builds the overlay windows, views and listeners; playVideo calls it whenever serviceActive
    // is false. Root and mini views that are still attached (non-null window token) are removed
    // first, so a second call does not stack duplicate windows. Any exception is caught and
    // printed, which leaves the fields after the failing step unset.
    private void setupWindowViews() {
        try {
            // Starts bandwidth sampling and records the starting quality class that the listener
            // compares against.
            connectionManager = ConnectionClassManager.getInstance();
            DeviceBandwidthSampler.getInstance().startSampling();
            connectionQuality = connectionManager.getCurrentQuality();
            connectionManager.addListener(new ConnectionClassManager.ConnectionClassStateChangeListener() {
                @Override
                public void onQualityChanged(final ConnectionQuality bandwidthState) {
                    // Acts only when the reported class differs from the last one acted on and a
                    // video is active; the new class is stored right after posting, before the
                    // delayed switch runs.
                    if (connectionQuality != bandwidthState) {
                        if (isActive()) {
                            try {
                                // Switch the stream to a resolution that fits the new bandwidth
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Only a playing stream is switched. The position is read
                                        // first so the new source can continue from the same
                                        // point.
                                        if (exoPlayer != null && exoPlayer.isPlaying()) {
                                            long current = exoPlayer.getCurrentPosition();
                                            // POOR tries the 240p URL (getCodecs), then 144p
                                            // (getFps), then VideoPlayerConfig.defaultUserAgent,
                                            // which bindStreamInfo set to a 480p or 360p URL or to
                                            // the first stream.
                                            if (bandwidthState == ConnectionQuality.POOR) {
                                                if (!TextUtils.isEmpty(videoQuality.getCodecs())) {
                                                    playUri(Uri.parse(videoQuality.getCodecs()));
                                                } else if (!TextUtils.isEmpty(videoQuality.getFps())) {
                                                    playUri(Uri.parse(videoQuality.getFps()));
                                                } else {
                                                    playUri(Uri.parse(VideoPlayerConfig.defaultUserAgent));
                                                }
                                            } else if (bandwidthState == ConnectionQuality.MODERATE) {
                                                // MODERATE uses the 240p URL, otherwise the default
                                                // URL.
                                                if (!TextUtils.isEmpty(videoQuality.getCodecs())) {
                                                    playUri(Uri.parse(videoQuality.getCodecs()));
                                                } else {
                                                    playUri(Uri.parse(VideoPlayerConfig.defaultUserAgent));
                                                }
                                            } else if (bandwidthState == ConnectionQuality.GOOD) {
                                                // GOOD uses 480p (getFileSize), then 360p
                                                // (getBitrate), then the default URL.
                                                if (!TextUtils.isEmpty(videoQuality.getFileSize())) {
                                                    playUri(Uri.parse(videoQuality.getFileSize()));
                                                } else if (!TextUtils.isEmpty(videoQuality.getBitrate())) {
                                                    playUri(Uri.parse(videoQuality.getBitrate()));
                                                } else {
                                                    playUri(Uri.parse(VideoPlayerConfig.defaultUserAgent));
                                                }
                                            } else if (bandwidthState == ConnectionQuality.EXCELLENT) {
                                                // EXCELLENT walks down 2160p, 1080p, 720p, 480p and
                                                // 360p and takes the first non-empty URL, with the
                                                // default URL last.
                                                if (!TextUtils.isEmpty(videoQuality.getTitle())) {
                                                    playUri(Uri.parse(videoQuality.getTitle()));
                                                } else if (!TextUtils.isEmpty(videoQuality.getResolution())) {
                                                    playUri(Uri.parse(videoQuality.getResolution()));
                                                } else if (!TextUtils.isEmpty(videoQuality.getUrl())) {
                                                    playUri(Uri.parse(videoQuality.getUrl()));
                                                } else if (!TextUtils.isEmpty(videoQuality.getFileSize())) {
                                                    playUri(Uri.parse(videoQuality.getFileSize()));
                                                } else if (!TextUtils.isEmpty(videoQuality.getBitrate())) {
                                                    playUri(Uri.parse(videoQuality.getBitrate()));
                                                } else {
                                                    playUri(Uri.parse(VideoPlayerConfig.defaultUserAgent));
                                                }
                                            } else {
                                                // Any other class returns before seeking, leaving
                                                // the current source playing.
                                                return;
                                            }
                                            // playUri prepares a new source that starts at 0, so
                                            // the saved position is applied here. When playUri
                                            // returned early because no audio URL is set, this
                                            // seeks the old source instead.
                                            exoPlayer.seekTo(0, current);
                                        }
                                    }
                                }, 300);
                                // Recorded immediately, so another report of the same class during
                                // the 300 ms delay is ignored.
                                connectionQuality = bandwidthState;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });

            // Removing only views that are attached avoids an exception from WindowManager for
            // views never added.
            if (rootView != null) {
                if (rootView.getWindowToken() != null) {
                    windowManager.removeView(rootView);
                }
            }
            if (miniPlayer != null) {
                if (miniPlayer.getWindowToken() != null) {
                    windowManager.removeView(miniPlayer);
                }
            }
            // bindInfoViews and bindControls both run before applyTheme near the end of this
            // method, which reads fields from each of them.
            rootView = LayoutInflater.from(VideoPlayerService.this).inflate(R.layout.player_video_main, null, false);
            bindInfoViews();
            Display display = windowManager.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            // width receives the display's y size. maxHeight is that size minus the action bar
            // height and getTopOffset, which returns 0. Example: y size 2000 and a 168 px action
            // bar give maxHeight 1832.
            int width = size.y;
            // 56 dp is used when the theme does not resolve actionBarSize.
            int height = (int) Utils.dpToPx(this, 56f);
            TypedValue tv = new TypedValue();
            if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
                height = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
            int padding = getTopOffset();
            maxHeight = width - height - padding;
            // The root window covers the screen and is FLAG_NOT_TOUCH_MODAL, so touches outside
            // its views pass to windows behind it.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    overlayWindowType(),
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    PixelFormat.TRANSLUCENT);
            params.alpha = 1.0f;
            params.gravity = Gravity.TOP;
            params.y = 0;
            windowManager.addView(rootView, params);
            notifyLayout = rootView.findViewById(R.id.ll_notify);
            draggableView = rootView.findViewById(R.id.dv_video);
            // Starts with the landscape factor; onVideoSizeChanged, onExpand and exitFullscreen
            // switch to 1.5 for portrait videos.
            setScaleFactor(2.2f);
            playerView = draggableView.findViewById(R.id.pv_video);
            // Seek mode off, so the seek bar's progress callback leaves the time text alone until
            // the user starts dragging.
            draggableView.setSeek(false);
            playerView.hideController();
            setupDraggable();
            bindControls();
            // The mini player gets its own overlay window, created invisible; onMinimize shows and
            // sizes it.
            miniPlayer = new MinimumVideoView(this);
            miniPlayer.setUseController(false);
            // Initial mini window: dim is twice the action bar height and the width is 16:9 of it.
            // Example: a 168 px action bar gives 336 high and 336*16/9 = 597 wide after integer
            // division.
            int dim = height * 2;
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                    dim * 16 / 9, dim, overlayWindowType(), WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            lp.gravity = Gravity.LEFT | Gravity.TOP;
            windowManager.addView(miniPlayer, lp);
            miniPlayer.setVisibility(View.INVISIBLE);
            // Tapping the mini player re-expands the full player. When no activity of the app is
            // started (startedActivityCount 0), MainActivity is brought forward as well; NEW_TASK
            // is required to start an activity from a service context.
            miniPlayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        resetMiniLayout();
                        if (TubeAppApplication.startedActivityCount == 0){
                            Intent intent = new Intent(VideoPlayerService.this, MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Drags are handled by this service's onTouch, which calls performClick on a plain
            // tap.
            miniPlayer.setOnTouchListener(this);
            miniPlayer.setBackgroundColor(Color.TRANSPARENT);
            // Back leaves fullscreen first, otherwise collapses an expanded player; in mini mode
            // it returns false so the key is not consumed.
            movingButton = new MovingButton(this);
            movingButton.requestFocusFromTouch();
            movingButton.setOnKeyBackPressListener(new MovingButton.OnKeyBackPressListener() {
                @Override
                public boolean onKeyBackPress() {
                    if (fullScreen) {
                        exitFullscreen();
                        return true;
                    } else if (!isMiniMode()) {
                        collapsePlayer();
                        return true;
                    }
                    return false;
                }
            });
            applyTheme(shareText);
            WindowManager.LayoutParams movingButtonParams = new WindowManager.LayoutParams(1, 1, overlayWindowType(),
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            movingButtonParams.gravity = Gravity.TOP | Gravity.START;
            windowManager.addView(movingButton, movingButtonParams);
            // On API 26 and above the player starts collapsed.
            if (Build.VERSION.SDK_INT >= 26) {
                draggableView.collapse();
            }
            // Registered once across instances because the receiver field is static.
            if (hardwareReceiver == null) {
                hardwareReceiver = new HardwareReceiver(getBaseContext());
                hardwareReceiver.setHardwareActionListener(this);
                hardwareReceiver.register();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Loads url into the layout's WebView with JavaScript and DOM storage enabled, muting the
    // music stream first. The volume comes back in onPlaybackStateChanged at READY when a session
    // exists, or in a pre-26 onMinimize that stops a loading video.
    private void loadWebPage(String url) {
        try {
            muteVolume();
            // Arms the one-time button-scan script that onPageFinished injects.
            pendingLoad = true;
            // Undoes an earlier onPause from the 30-second pause timer.
            webView.onResume();
            webView.getSettings().setLoadsImagesAutomatically(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setSavePassword(false);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
            // The clients are fields, so every load reuses the same two instances.
            webView.setWebViewClient(webViewClient);
            webView.setWebChromeClient(chromeClient);
            // Registered before loadUrl so the new page can reach the bridge under this name.
            webView.addJavascriptInterface(jsInterface, "MyJavaScriptInterface");
            webView.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // onPageFinished can report more than once per load; the button script is injected
            // only once per loadWebPage call and only when the reported progress is above 80.
            if (view.getProgress() > 80) {
                if (pendingLoad) {
                    view.loadUrl(javascriptAction.getAllButtonsScript());
                    pendingLoad = false;
                }
            }
            // Any finished page shows the subscribe button and restarts the 30-second pause timer.
            subscribeButton.setVisibility(View.VISIBLE);
            scheduleWebPause();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true cancels the WebView's own navigation in both branches. Same-site URLs
            // are then loaded explicitly into this WebView; any other URL, and any URL while
            // pendingUrl is empty, is dropped.
            if (!isSameSite(url, pendingUrl)) {
                return true;
            }
           view.loadUrl(url);
            return true;
        }

        // Every resource request goes to the default handling.
        @Override
        public WebResourceResponse shouldInterceptRequest(final WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

    };

    private static boolean isSameSite(String url, String pageUrl) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(pageUrl)) {
            return false;
        }
        Uri target = Uri.parse(url);
        Uri page = Uri.parse(pageUrl);
        String scheme = target.getScheme();
        // Only the target's scheme is checked; the page URL is parsed for its host alone.
        if (scheme == null || !(scheme.equalsIgnoreCase("https") || scheme.equalsIgnoreCase("http"))) {
            return false;
        }
        String targetHost = target.getHost();
        String pageHost = page.getHost();
        if (targetHost == null || pageHost == null) {
            return false;
        }
        // Lower-cased with Locale.ROOT so letter case and the device locale do not change the
        // comparison.
        return parentDomain(targetHost.toLowerCase(Locale.ROOT))
                .equals(parentDomain(pageHost.toLowerCase(Locale.ROOT)));
    }

    // Drops the first label only when the host contains at least two dots. Examples: x.y.z → y.z,
    // a.b.c.d → b.c.d, while y.z and a host with no dot are returned unchanged.
    private static String parentDomain(String host) {
        int dot = host.indexOf('.');
        if (dot >= 0 && host.indexOf('.', dot + 1) >= 0) {
            return host.substring(dot + 1);
        }
        return host;
    }

    // Also shows the subscribe button once loading reports exactly 100.
    WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (newProgress == 100) {
                subscribeButton.setVisibility(View.VISIBLE);
            }
        }
    };

    // Creates the player only when none exists. playVideo releases the old one and the fetch's
    // onPreExecute calls this, so each new video gets a fresh player with the listeners below
    // attached once.
    private void initExoPlayer() {
        try {
            if (exoPlayer == null) {
                // Adaptive selection with these library parameters: 1000 ms buffered before
                // switching up, 25000 ms before switching down, 25000 ms kept after discarding,
                // and 0.7 of the measured bandwidth used.
                trackSelector = new DefaultTrackSelector(this,
                        new AdaptiveTrackSelection.Factory(1000, 25000, 25000, 0.7f));
                // Buffers between 32768 and 65536 ms, and starts or restarts after a rebuffer once
                // 1024 ms are buffered; time thresholds take priority over byte size.
                loadControl = new DefaultLoadControl.Builder()
                        .setAllocator(new DefaultAllocator(true, 16))
                        .setBufferDurationsMs(32 * 1024, 64 * 1024, 1024, 1024)
                        .setTargetBufferBytes(-1)
                        .setPrioritizeTimeOverSizeThresholds(true).createDefaultLoadControl();
                exoPlayer = new SimpleExoPlayer.Builder(this)
                        .setTrackSelector(trackSelector)
                        .setLoadControl(loadControl)
                        .build();
                // Attaches the player to whichever view is showing; onExpand and onMinimize move
                // it later.
                if (miniMode) {
                    miniPlayer.setPlayerState(exoPlayer,loading);
                } else {
                    playerView.setPlayer(exoPlayer);
                }
                // Stays paused after prepare; resumePlayback starts playback when STATE_READY
                // arrives.
                exoPlayer.setPlayWhenReady(false);
                // Network wake mode holds wake and Wi-Fi locks during playback of a streamed
                // source.
                exoPlayer.setWakeMode(C.WAKE_MODE_NETWORK);
                // Pauses when audio becomes noisy, for example when headphones are unplugged.
                exoPlayer.setHandleAudioBecomingNoisy(true);
                exoPlayer.addListener(this);
                exoPlayer.addVideoListener(new VideoListener() {
                    // Stores the size, then resizes on the main looper. In mini mode the window is
                    // a third of getScreenHeight() wide for portrait video and half for landscape,
                    // with the height by aspect ratio. Example: getScreenHeight 1080 and a
                    // 1920×1080 video → width 540, height 540*1080/1920 = 303.
                    @Override
                    public void onVideoSizeChanged(final int width, final int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
                        videoWidth = width;
                        videoHeight = height;
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (miniMode){
                                    WindowManager.LayoutParams miniPlayerParams =(WindowManager.LayoutParams)miniPlayer.getLayoutParams();
                                    miniPlayerParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                                            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                                    miniPlayerParams.width = width < height ? TubeAppApplication.getInstance().getScreenHeight()/3
                                            : TubeAppApplication.getInstance().getScreenHeight()/2;
                                    miniPlayerParams.height = miniPlayerParams.width * videoHeight / videoWidth;
                                    windowManager.updateViewLayout(miniPlayer, miniPlayerParams);
                                } else {
                                    try {
                                        if (!fullScreen) {
                                            RelativeLayout.LayoutParams topPlayerParams = (RelativeLayout.LayoutParams) topPlayerLayout.getLayoutParams();
                                            topPlayerParams.width = TubeAppApplication.getInstance().getScreenHeight();
                                            // Expanded layout: width getScreenHeight, height by
                                            // aspect ratio, 150 px less when it reaches
                                            // getScreenWidth, then capped at 7/10 of
                                            // getScreenWidth. Example: getScreenHeight 1080,
                                            // getScreenWidth 2000, a 1080×1920 video → 1920, below
                                            // 2000 so no cut, capped to 1400, factor 1.5.
                                            int playerHeight = topPlayerParams.width * height / width;
                                            if (playerHeight >= TubeAppApplication.getInstance().getScreenWidth()) {
                                                playerHeight = playerHeight - 150;
                                            }
                                            if (playerHeight > TubeAppApplication.getInstance().getScreenWidth() * 7 / 10) {
                                                playerHeight = TubeAppApplication.getInstance().getScreenWidth() * 7 / 10;
                                            }
                                            if (width < height) {
                                                setScaleFactor(1.5f);
                                            } else {
                                                setScaleFactor(2.2f);
                                            }
                                            topPlayerParams.height = playerHeight;
                                            topPlayerLayout.requestLayout();
                                            draggableView.setTopViewHeight(playerHeight);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                        Log.e("onVideoSizeChanged", "" + width + " " + height + " " + pixelWidthHeightRatio);
                    }

                    @Override
                    public void onSurfaceSizeChanged(int width, int height) {
                        Log.e("onVideoSizeChanged", "onSurface " + width + " " + height);
                    }

                    @Override
                    public void onRenderedFirstFrame() {
                        VideoListener.super.onRenderedFirstFrame();
                    }
                });
                // transView is set by bindControls, so it already exists when the fetch's
                // onPreExecute creates the player.
                if (transView != null) {
                    transView.setPlayerVideo(exoPlayer);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Both steps matter: progressRunnable reposts itself only while progressHandler is non-null,
    // so nulling it also ends a tick that is already running.
    private void stopProgressUpdates() {
        if (progressHandler != null) {
            progressHandler.removeCallbacks(progressRunnable);
            progressHandler = null;
        }
    }

    // A tap when neither axis moved more than touchSlop (5) px. Example: down at (100,100), up at
    // (104,103) → tap; up at (106,100) → not a tap.
    private boolean isTapClick(float downX, float upX, float downY, float upY) {
        if (Math.abs(downX - upX) > touchSlop || Math.abs(downY - upY) > touchSlop) {
            return false;
        }
        return true;
    }

    // Unmutes the music stream and sets it back to savedVolume from the first muteVolume call.
    private void restoreVolume() {
        volumeMuted = false;
        TubeAppApplication.getInstance().getAudioManager().setStreamMute(AudioManager.STREAM_MUSIC, false);
        TubeAppApplication.getInstance().getAudioManager().setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, AudioManager.FLAG_VIBRATE);
    }

    // Recreates the handler that stopProgressUpdates nulled. The first tick runs after 1000 ms and
    // each tick reposts after 500 ms. STATE_READY calls stopProgressUpdates before this, so only
    // one loop runs.
    private void startProgressUpdates() {
        Looper looper = Looper.getMainLooper();
        if (looper == null) {
            return;
        }
        if (progressHandler == null) {
            progressHandler = new Handler(looper);
        }
        progressHandler.postDelayed(progressRunnable, 1000);
    }

    // Loads the playlist-add script for index 0; addToWatchLater posts it 1000 ms after its own
    // click.
    private void reloadWebPage() {
        webView.loadUrl(javascriptAction.clickPlaylistAddScript(0));
    }

    // Resolves stream info for url and binds it. The task is kept in linkTask so the stop methods
    // can cancel it while loading is true.
    private void fetchStreamLink(final String url) {
        linkTask = APIHelper.getLink(url, new GetLinkAsync.GetLinkCallback() {
            // The UI changes are posted to the main looper, so this callback may run on any
            // thread.
            @Override
            public void onError(Exception e) {
                try {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                infoProgressBar.setVisibility(View.GONE);
                                loadingProgress.setVisibility(View.GONE);
                                errorLayout.setVisibility(LinearLayout.VISIBLE);
                                infoScrollView.setVisibility(View.GONE);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                    // Records the failed URL and the error message as an analytics event through
                    // FirebaseEventUtils.
                    FirebaseEventUtils.getInstance().logEvent(VideoPlayerService.this,"GET_LINK_UNSUCCESS",url + "\t"
                            + e.getMessage());
                }catch (Exception ex){
                    e.printStackTrace();
                }
            }

            // Resets the panel for a new load and sets loading, which stays true until
            // STATE_READY. initExoPlayer runs here so the player exists when bindStreamInfo
            // prepares it.
            @Override
            public void onPreExecute() {
                try {
                    loadingProgress.setVisibility(View.VISIBLE);
                    infoProgressBar.setVisibility(View.VISIBLE);
                    if (errorLayout.getVisibility() == View.VISIBLE) {
                        errorLayout.setVisibility(View.GONE);
                    }
                    if (nextVideoLayout.getVisibility() == View.VISIBLE) {
                        nextVideoLayout.setVisibility(View.GONE);
                    }
                    loading = true;
                    sharePending = false;
                    infoScrollView.setVisibility(View.GONE);
                    initExoPlayer();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // fastReload false, so the player is prepared after the info is bound.
            @Override
            public void onSuccess(StreamInfoImpl streamInfo) {
                bindStreamInfo(streamInfo,false);
                FirebaseEventUtils.getInstance().logEvent(VideoPlayerService.this,"GET_LINK_SUCCESS","" + url);
            }
        });
        linkTask.execute();
    }

    // Fetches stream info for a related video only to offer downloads. The task is not stored, so
    // the stop methods do not cancel it. The loading dialog shows during the fetch and is
    // dismissed on both outcomes.
    private void showDownloadDialog(final String url) {
        APIHelper.getLink(url, new GetLinkAsync.GetLinkCallback() {
            @Override
            public void onError(Exception e) {
                // Dismissal goes through the main handler; showSnackbar posts itself as well.
                mainHandler.post(() -> loadingDialog.dismiss());
                showSnackbar("Could not load video links");
            }

            @Override
            public void onPreExecute() {
                loadingDialog.show();
            }

            @Override
            public void onSuccess(final StreamInfoImpl info) {
                DialogDownload dialog = new DialogDownload(VideoPlayerService.this, info, message -> showSnackbar(message));
                dialog.setOnShowStartDownload(new OnShowStartDownload() {

                    @Override
                    public void onStartDownload() {
                        try {
                            // Starting a download only reports it: startDownload shows a snackbar
                            // on API 26 and above and sends a broadcast below.
                            startDownload(info.name);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
                dialog.show();
                loadingDialog.dismiss();
            }
        }).execute();
    }

    // Set by loadWebPage and cleared once onPageFinished has injected the button script.
    boolean pendingLoad;
    // Avatar and channel-name clicks both end in openChannelPage.
    private void onChannelAvatarClick(View view) {
        openChannelPage();
    }

    private void onChannelNameClick(View view) {
        openChannelPage();
    }

    // Listener for the countdown ring, called on every progress update; it acts only at 100 while
    // the countdown has not been cancelled, and returns Unit.INSTANCE as the listener's result.
    private Unit onNextCountdownEnd(Float progressBarProgress) {
        // intValue truncates: 99.6 → 99 does nothing, 100.0 → plays the next video.
        if (progressBarProgress.intValue() == 100 && !nextCancelled) {
            autoNextPending = false;
            waitNextProgress.setProgress(0);
            nextVideoLayout.setVisibility(View.GONE);
            playNextVideo(false);
        }
        return Unit.INSTANCE;
    }

    // Downloads the page at url off the main thread, finds the inline script that starts with var
    // ytInitialData, parses it and returns the contents array of the watch results. onResult then
    // fills the date and subscriber count from that array.
    private void fetchRelatedInfo(final String url) {
    MultiThreadJava.executeAsync(new MultiThreadJava.ExecuteCallback<JSONArray>() {
        @Override
        public JSONArray runInBackground() {
            try {
                // The app language goes out as the Accept-Language header.
                Document doc = Jsoup.connect(url).header("Accept-Language", VideoPlayerService.this.prefs.getLanguage()).get();
                Elements scripts = doc.select("script[nonce]");
                for (int i = 0; i < scripts.size(); i++) {
                    Element anElement = scripts.get(i);
                    List<Node> element = anElement.childNodes();
                    if (element != null && element.size() > 0 && element.get(0).toString().startsWith("var ytInitialData")) {
                        // substring(19) drops the 17-character variable name plus " =", and trim
                        // removes the space left before the JSON object.
                        String javaScriptInit = element.get(0).toString().substring(19).trim();
                        JSONObject jsonObject = new JSONObject(javaScriptInit);
                        JSONArray jsonArray = jsonObject.getJSONObject("contents")
                                .getJSONObject("twoColumnWatchNextResults")
                                .getJSONObject("results")
                                .getJSONObject("results")
                                .getJSONArray("contents");
                        // The first matching script wins; later scripts are not read.
                        return jsonArray;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // null when no script matched or any parsing step threw.
            return null;
        }

        @Override
        public void onResult(JSONArray result) {
                // A null result makes result.length() throw; the catch then leaves the labels as
                // bindStreamInfo set them.
                try {
                    for (int i = 0; i < result.length(); i++) {
                        JSONObject object = result.getJSONObject(i);
                        if (object.has("videoPrimaryInfoRenderer")) {
                            JSONObject videoPrimaryInfoRenderer = object.getJSONObject("videoPrimaryInfoRenderer");
                            JSONObject dateText = videoPrimaryInfoRenderer.getJSONObject("dateText");
                            String simpleText = dateText.getString("simpleText");
                            // Replaces the view-count line with the formatted count, then " * "
                            // and the date text.
                            viewCountText.setText(String.format(localeResources
                                    .getLocalizedString(R.string.number_views), streamInfo.viewCountText) + " * " + simpleText);
                        } else if (object.has("videoSecondaryInfoRenderer")) {
                            try {
                                String vidOwnerText = object.getJSONObject("videoSecondaryInfoRenderer")
                                        .getJSONObject("owner")
                                        .getJSONObject("videoOwnerRenderer")
                                        .getJSONObject("subscriberCountText").getString("simpleText");
                                subscriberText.setText(vidOwnerText);
                            } catch (Exception e) {
                                e.printStackTrace();
                                subscriberText.setText("");
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
    });
    }

    // Without a session id it starts the login flow. Otherwise it presses the button at
    // jsInterface.reserveIndex and, 1000 ms later, loads the playlist-add script. The snackbar
    // appears at once, before either script has run.
    private void addToWatchLater(){
        if (TextUtils.isEmpty(loginId)){
            requireLogin();
            return;
        }
        try {
            webView.onResume();
            webView.loadUrl(javascriptAction.clickButtonScript(jsInterface.reserveIndex));
            new Handler().postDelayed(() -> reloadWebPage(),1000);
            showSnackbar(getString(R.string.txt_added_watch_later_click_message));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // Returns from mini mode to the expanded player. The mini window goes back to its initial
    // 2×action-bar 16:9 size, the root window becomes touchable again (onMinimize added
    // FLAG_NOT_TOUCHABLE) and moves to 0,0, then the draggable view expands. Example: a 168 px
    // action bar → 336 high, 597 wide.
    private void resetMiniLayout() {
        try {
            int src = (int) Utils.dpToPx(this, 56f);
            TypedValue tv = new TypedValue();
            int actionBarHeight = src;
            if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
                actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
            WindowManager.LayoutParams miniPlayerParams = (WindowManager.LayoutParams) miniPlayer.getLayoutParams();
            miniPlayerParams.height = actionBarHeight * 2;
            miniPlayerParams.width = miniPlayerParams.height * 16 / 9;
            windowManager.updateViewLayout(miniPlayer, miniPlayerParams);
            WindowManager.LayoutParams rootParams = (WindowManager.LayoutParams) rootView.getLayoutParams();
            rootParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            rootParams.x = 0;
            rootParams.y = 0;
            windowManager.updateViewLayout(rootView, rootParams);
            draggableView.expand();
            // Refreshes loginId so a session saved after onCreate is used by the next web action.
            String loginGg = Dbcontext.getInstance().getYoutubeSession(this);
            if (loginId == null || (!loginId.equals(loginGg))) {
                loginId = loginGg;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // API 26 and above only shows a snackbar; older versions send a sticky STATE_DOWNLOAD
    // broadcast carrying the title.
    private void startDownload(String title) {
        if (Build.VERSION.SDK_INT >= 26) {
            showSnackbar("Start downloading " + title);
        } else {
            Intent in = new Intent("com.ixvebex.net.STATE_DOWNLOAD");
            in.putExtra("com.ixvebex.net.STATE_DOWNLOAD", title);
            sendStickyBroadcast(in);
        }
    }

    // Fills the info panel from a fetched StreamInfoImpl, picks the next item and the playable
    // URLs, and unless fastReload is true prepares the player with the mp4 stream. An exception at
    // any step stops the rest of the binding and is only printed.
    private void bindStreamInfo(StreamInfoImpl streamInfo,boolean fastReload) {
        try {
            this.streamInfo = streamInfo;
            errorLayout.setVisibility(View.GONE);
            infoScrollView.setVisibility(View.VISIBLE);
            titleText.setText(this.streamInfo.name);
            channelNameText.setText(this.streamInfo.uploaderName);
            viewCountText.setText(String.format(getBaseContext().
                    getString(R.string.number_views), this.streamInfo.viewCountText));
            descriptionText.setText(linkifyDescription(this.streamInfo.description));
            descriptionText.setMovementMethod(LinkMovementMethod.getInstance());
            ImageUtils.loadImage(getBaseContext(), this.streamInfo.uploaderAvatarUrl, channelAvatar);
            // On API 26 and above this puts the service in the foreground with the title and
            // uploader.
            showForegroundNotification(this.streamInfo.name,this.streamInfo.uploaderName);
            infoScrollView.scrollTo(0, 0);
            // Cleared and refilled in place because relatedAdapter was built around this list
            // object.
            if (relatedItems != null) {
                relatedItems.clear();
            }else  {
                relatedItems = new ArrayList<>();
            }
            relatedItems.addAll(this.streamInfo.getRelatedItems());
            if (relatedItems.size() > 0){
                relatedAdapter.notifyDataSetChanged();
                // Example: 3 related items → index 1; 2 items → index 0; 1 item → index 0.
                nextItem = relatedItems.size() >2 ? relatedItems.get(1) : relatedItems.get(0);
            }
            // Reset so the previous video's URL is never reused; the first muxed stream whose
            // suffix is mp4 wins.
            mp4Url = null;
            for (int j = 0; j < this.streamInfo.getVideoStreams().size(); j++) {
                VideoStreamImpl videoStream = (VideoStreamImpl) this.streamInfo.getVideoStreams().get(j);
                if (videoStream.mediaFormat.suffix.equals("mp4")) {
                    mp4Url = videoStream.url;
                    break;
                }
            }
            // The first m4a audio URL goes into VideoPlayerConfig.defaultLanguage; playUri returns
            // without changing the source when it is empty.
            for (int i = 0; i < this.streamInfo.getAudioStreams().size(); i++) {
                AudioStreamImpl s = (AudioStreamImpl) this.streamInfo.getAudioStreams().get(i);
                if (s.mediaFormat.name.equals("m4a")) {
                    VideoPlayerConfig.defaultLanguage = s.url;
                    break;
                }
            }
            videoQuality = new VIDEO_QUALITY();
            // For each resolution only the first video-only stream in the list is kept.
            for (int i = 0; i < this.streamInfo.getVideoOnlyStreams().size(); i++) {
                VideoStreamImpl s = (VideoStreamImpl) this.streamInfo.getVideoOnlyStreams().get(i);
                if (s.resolution.equals("2160p")) {
                    if (TextUtils.isEmpty(videoQuality.getTitle())) {
                        videoQuality.setTitle(s.url);
                    }
                } else if (s.resolution.equals("1440p")) {
                    if (TextUtils.isEmpty(videoQuality.getFormat())) {
                        videoQuality.setFormat(s.url);
                    }
                } else if (s.resolution.equals("1080p")) {
                    if (TextUtils.isEmpty(videoQuality.getResolution())) {
                        videoQuality.setResolution(s.url);
                    }
                } else if (s.resolution.equals("720p")) {
                    if (TextUtils.isEmpty(videoQuality.getUrl())) {
                        videoQuality.setUrl(s.url);
                    }
                } else if (s.resolution.equals("480p")) {
                    // The 480p and 360p branches both set defaultUserAgent, so whichever of the
                    // first 480p and first 360p stream comes later in the list wins. Example:
                    // [480p, 360p] → the 360p URL; [360p, 480p] → the 480p URL.
                    if (TextUtils.isEmpty(videoQuality.getFileSize())) {
                        videoQuality.setFileSize(s.url);
                        VideoPlayerConfig.defaultUserAgent = s.url;
                    }
                } else if (s.resolution.equals("360p")) {
                    if (TextUtils.isEmpty(videoQuality.getBitrate())) {
                        videoQuality.setBitrate(s.url);
                        VideoPlayerConfig.defaultUserAgent = s.url;
                    }
                } else if (s.resolution.equals("240p")) {
                    if (TextUtils.isEmpty(videoQuality.getCodecs())) {
                        videoQuality.setCodecs(s.url);
                    }
                } else if (s.resolution.equals("144p")) {
                    if (TextUtils.isEmpty(videoQuality.getFps())) {
                        videoQuality.setFps(s.url);
                    }
                }
            }
            // Used when neither 480p nor 360p exists: the first video-only stream, or the first
            // muxed stream when there are no video-only streams. playVideo clears this field
            // beforehand, so an earlier video's URL never satisfies the check.
            if (TextUtils.isEmpty(VideoPlayerConfig.defaultUserAgent)) {
                VideoPlayerConfig.defaultUserAgent = this.streamInfo.getVideoOnlyStreams().size() == 0 ?
                        ((VideoStreamImpl) this.streamInfo.getVideoStreams().get(0)).url
                        : ((VideoStreamImpl) this.streamInfo.getVideoOnlyStreams().get(0)).url;
            }
            // Related info is fetched whether or not fastReload is set.
            fetchRelatedInfo(this.streamInfo.url);
            if (fastReload) {
                return;
            }
            infoProgressBar.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(mp4Url)) {
                // The muxed mp4 plays as one progressive source; a later bandwidth change replaces
                // it through playUri with a merged video-only plus audio source.
                DefaultDataSourceFactory factory = new DefaultDataSourceFactory(this);
                ProgressiveMediaSource mediaSource =
                        new ProgressiveMediaSource.Factory(factory)
                                .createMediaSource(MediaItem.fromUri(mp4Url));
                exoPlayer.setMediaSource(mediaSource);
                exoPlayer.prepare();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Saves the volume only on the first mute, so repeated calls keep the real level. Example:
    // volume 7 → the first mute saves 7 and sets 0; muting again keeps 7; restoreVolume then sets
    // 7.
    private void muteVolume() {
        if (!volumeMuted) {
            savedVolume = TubeAppApplication.getInstance().getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        volumeMuted = true;
        TubeAppApplication.getInstance().getAudioManager().setStreamMute(AudioManager.STREAM_MUSIC, true);
        TubeAppApplication.getInstance().getAudioManager().setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_PLAY_SOUND);
    }

    // Runs only while the app is in the background. It plays three 200 ms animators together, for
    // x, y and a ratio from 1 to getPlayerRatio, and keeps the set in animatorSet until it ends so
    // cancelAnimations can cancel it.
    private void animateMiniPlayer(final int endX, final int endY) {
        try {
            if (!TubeAppApplication.getInstance().isInBackground()) return;
            WindowManager.LayoutParams miniPlayerParams = (WindowManager.LayoutParams) miniPlayer.getLayoutParams();
            int startX = miniPlayerParams.x;
            int startY = miniPlayerParams.y;
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(1f, getPlayerRatio());
            valueAnimator.setDuration(200);
            valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                }
            });
            ValueAnimator animatorX = ValueAnimator.ofInt(startX, endX);
            animatorX.setDuration(200);
            animatorX.setInterpolator(new AccelerateDecelerateInterpolator());
            animatorX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {

                }
            });
            ValueAnimator animatorY = ValueAnimator.ofInt(startY, endY);
            animatorY.setDuration(200);
            animatorY.setInterpolator(new AccelerateDecelerateInterpolator());
            animatorY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {

                }
            });
            animatorSet = new AnimatorSet();
            animatorSet.playTogether(animatorX, animatorY, valueAnimator);
            animatorSet.start();
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    try {
                        animatorSet = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // Collapses the player, finishes any open channel screen, then opens a new one in a new task.
    // CHANNEL_ID is the text after the last '/': an uploaderUrl ending a/b/XYZ gives XYZ.
    private void openChannelPage() {
        if (streamInfo != null) {
            collapsePlayer();
            if (ChanelDetailActivity.instance != null) {
                ChanelDetailActivity.instance.finish();
            }
            Intent intent = new Intent(this, ChanelDetailActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String uploaderUrl = streamInfo.uploaderUrl;
            intent.putExtra("CHANNEL_NAME", streamInfo.uploaderName);
            intent.putExtra("CHANNEL_ID", uploaderUrl.substring(uploaderUrl.lastIndexOf("/") + 1));
            startActivity(intent);
        }
    }

    // The hide button leaves fullscreen first; only outside fullscreen does it collapse the
    // draggable view.
    private void collapseOrExit() {
        if (fullScreen) {
            exitFullscreen();
        } else {
            draggableView.collapse();
        }
    }

    // Plays a video-only URL together with the audio URL from VideoPlayerConfig.defaultLanguage;
    // with no audio URL it returns and the current source stays. The new source starts at position
    // 0, so callers seek afterwards.
    private void playUri(Uri uri) {
        if (TextUtils.isEmpty(VideoPlayerConfig.defaultLanguage)) return;
        try {
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            DefaultDataSourceFactory dataSourceFactory =
                    new DefaultDataSourceFactory(this,
                            Util.getUserAgent(this,getString(R.string.app_name)),
                            bandwidthMeter);
            ProgressiveMediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(MediaItem.fromUri(uri));
            ProgressiveMediaSource audioSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(MediaItem.fromUri(Uri.parse(VideoPlayerConfig.defaultLanguage)));
            // Merging plays both progressive sources as one timeline, the video from one and the
            // audio from the other.
            MediaSource mediaSourcePair = new MergingMediaSource(new MediaSource[]{videoSource, audioSource});
            exoPlayer.setMediaSource(mediaSourcePair);
            exoPlayer.prepare();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // Looks up the watch-history entry for the current URL off the main thread, then applies it to
    // the player and seek bar on the result.
    private void restorePlaybackPosition() {
        MultiThreadJava.executeAsync(new MultiThreadJava.ExecuteCallback<HistoryTimeEntity>() {
            @Override
            public HistoryTimeEntity runInBackground() {
                try {
                    if (streamInfo != null && !TextUtils.isEmpty(streamInfo.url)
                            && Dbcontext.getInstance().watchHistory.containsKey(streamInfo.url)) {
                        return Dbcontext.getInstance().watchHistory.get(streamInfo.url);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onResult(HistoryTimeEntity historyTimeEntity) {
                try {
                    if (historyTimeEntity != null) {
                        // Entries younger than 14 days resume 3 seconds before the saved point.
                        // Example: saved at 65000 ms → seek to 62000 ms. Older entries are removed
                        // and the bar reset to 0.
                        long timeEnded = System.currentTimeMillis() - historyTimeEntity.getTimeAdded();
                        if (timeEnded < TimeUnit.DAYS.toMillis(14)) {
                            long timeStarting = historyTimeEntity.getTimeStarting();
                            long timeTotal = historyTimeEntity.getTotalTime();
                            timeStarting = timeStarting - 3000;
                            seekTo(timeStarting);
                            // The bar's maximum comes from the saved total time, since
                            // progressRunnable has not run yet.
                            fullscreenSeekBar.setMax((int) timeTotal);
                            fullscreenSeekBar.setProgress((int) timeStarting);
                            currentTimeText.setText(Utils.formatTimestamp(timeStarting));
                        } else {
                            fullscreenSeekBar.setProgress(0);
                            currentTimeText.setText("00:00");
                            Dbcontext.getInstance().removeWatchHistory(VideoPlayerService.this, streamInfo.url);
                        }
                    } else {
                        fullscreenSeekBar.setProgress(0);
                        currentTimeText.setText("00:00");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // Restarts a 30-second timer that pauses the WebView; each page load and each like, dislike or
    // subscribe pushes it back. Example: calls at 0 s and at 20 s → pause at 50 s.
    private void scheduleWebPause() {
        if (pauseHandler != null && pauseWebRunnable != null){
            pauseHandler.removeCallbacks(pauseWebRunnable);
        }
        pauseHandler.postDelayed(pauseWebRunnable,1000 * 30);
    }

    // Presses the page's dislike button through an injected script and flips the local state in
    // jsInterface; without a session id the login flow starts instead.
    private void dislikeVideo() {
        if (TextUtils.isEmpty(loginId)){
            requireLogin();
            return;
        }
        try {
            webView.onResume();
            webView.loadUrl(javascriptAction.clickButtonScript(jsInterface.dislikeIndex));
            jsInterface.toggleDislike();
            scheduleWebPause();
            FirebaseEventUtils.getInstance().logEvent(this,"CLICK_DISLIKE_VIDEO","");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // Same steps as dislikeVideo with the like button index and the like toggle.
    private void likeVideo() {
        if (TextUtils.isEmpty(loginId)){
            requireLogin();
            return;
        }
        try {
            webView.onResume();
            webView.loadUrl(javascriptAction.clickButtonScript(jsInterface.likeIndex));
            jsInterface.toggleLike();
            scheduleWebPause();
            FirebaseEventUtils.getInstance().logEvent(this,"CLICK_LIKE_VIDEO","");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // Plays nextItem and passes auto as playVideo's hasAd, which re-expands the player on pre-26
    // devices. A null nextItem throws here and is caught.
    private void playNextVideo(boolean auto) {
        try {
            playVideo(nextItem.url, nextItem.thumbnailUrl,auto);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // When already subscribed, the button is pressed and a confirmation dialog opens; its confirm
    // action presses the button at nextIndex and marks the channel unsubscribed. Otherwise a
    // single press marks it subscribed at once. The analytics event carries the channel name on
    // screen.
    private void subscribeChannel() {
        if (TextUtils.isEmpty(loginId)){
            requireLogin();
            return;
        }
        try {
            if (jsInterface.subscribed){
                webView.onResume();
                webView.loadUrl(javascriptAction.clickButtonScript(jsInterface.subscribeIndex));
                confirmUnsubscribe();
            }else {
                webView.onResume();
                webView.loadUrl(javascriptAction.clickButtonScript(jsInterface.subscribeIndex));
                jsInterface.setSubscribed(true);
                scheduleWebPause();
            }
            FirebaseEventUtils.getInstance().logEvent(this,"CLICK_SUBSCRIBE",""
                    + channelNameText.getText().toString());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // Stops the progress loop before release so no tick reads the released player; nulling lets
    // initExoPlayer build a new one.
    private void releasePlayer() {
        if (exoPlayer != null) {
            stopProgressUpdates();
            exoPlayer.release();
            exoPlayer = null;
        }
    }

    // The same factor is set on both axes: 2.2 for landscape or unknown sizes, 1.5 for portrait
    // videos.
    private void setScaleFactor(float factor) {
        draggableView.setXTopViewScaleFactor(factor);
        draggableView.setYTopViewScaleFactor(factor);
    }

    // autoNextPending is cleared before resumePlayback, which would otherwise call back into this
    // method; nextCancelled stops a running countdown from starting the next video.
    private void replayVideo(){
        autoNextPending = false;
        nextCancelled = true;
        nextVideoLayout.setVisibility(View.GONE);
        exoPlayer.seekTo(0);
        resumePlayback();
    }

    // True only when the system grants AUDIOFOCUS_GAIN on the music stream.
    private boolean requestAudioFocus() {
        return getAudioManager().requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN)  == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    // Makes URLs and #tags in the description clickable. Each URL span is placed at the first
    // occurrence found by indexOf, so a URL that repeats gets its span only at its first position.
    private SpannableString linkifyDescription(String description) {
        List<String> webUrls = new ArrayList<>();
        Matcher m = Patterns.WEB_URL.matcher(description);
        while (m.find()) {
            String webUrl = m.group();
            // Patterns.WEB_URL also matches bare domains; only matches starting with http are
            // kept.
            if (webUrl.startsWith("http"))
                webUrls.add(webUrl);
        }
        SpannableString ss = new SpannableString(description);
        for (String url : webUrls) {
            int startIndex = description.indexOf(url);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Only https links open a viewer; an http span is clickable but its click does
                    // nothing.
                    if (url.startsWith("https")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }
            };
            ss.setSpan(clickableSpan, startIndex, startIndex + url.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The lookahead split cuts before each '#' and keeps it at the start of each piece.
        // Example: "Hi #live\nMore #music " → "Hi ", "#live\nMore ", "#music ".
        String[] words = description.split("(?=#)");
        ArrayList<String> keywords = new ArrayList<>();
        for(String s :words){
            if (!s.startsWith("#")) {
                continue;
            }
            String tag = null;
            // A tag runs up to the first whitespace. In the example above: "#live\nMore" →
            // "#live", "#music " → "#music".
            try {
                tag = s.split("\\s")[0];
            } catch (Exception e) {
                try {
                    tag = s.trim();
                } catch (Exception e2) {
                }
            }
            if (tag != null) {
                // Each distinct tag is handled once, spanning every occurrence in the loop below,
                // so repeats in the text do not add duplicate spans.
                if (keywords.contains(tag)) {
                    continue;
                }
                keywords.add(tag);
                int tagIndex = description.indexOf(tag);
                while (tagIndex >= 0) {
                    final String keywordCopy = tag;
                    ClickableSpan cs = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            Intent intent = new Intent(VideoPlayerService.this,SearchResultActivity.class);
                            // substring(1) drops the '#': #music searches for music.
                            intent.putExtra("KEY_WORD",keywordCopy.substring(1));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    };
                    ss.setSpan(cs, tagIndex, tagIndex + tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The next search starts one character after the last match, so overlapping
                    // matches are found too.
                    tagIndex = description.indexOf(tag, tagIndex + 1);
                }
            }
        }
        return ss;
    }

    // Moves the root window back to 0,0.
    private void resetMiniPosition() {
        WindowManager.LayoutParams rootParams = (WindowManager.LayoutParams) rootView.getLayoutParams();
        rootParams.x = 0;
        rootParams.y = 0;
        windowManager.updateViewLayout(rootView, rootParams);
    }

    // Created on first use and cached.
    private AudioManager getAudioManager(){
        if (audioManager ==  null){
            audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        }
        return audioManager;
    }

    private final AudioManager.OnAudioFocusChangeListener audioFocusListener =
            new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(final int focusChange) {
                    // Pauses on permanent or transient focus loss while playing; regaining focus
                    // does not resume.
                    if (serviceActive && exoPlayer != null && isPlaying()
                            && (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT)) {
                        pausePlayback();
                    }

                }
            };

    // Checks only serviceActive; both callers test miniMode before calling.
    private void resetMiniPositionIfMini() {
        if (!serviceActive) {
            return;
        }
        resetMiniPosition();
    }

    // API 26 and above require TYPE_APPLICATION_OVERLAY for app overlay windows; older versions
    // use TYPE_PHONE.
    private int overlayWindowType() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            return WindowManager.LayoutParams.TYPE_PHONE;
        }
    }

    // Called by the error layout's retry button; does nothing before any playVideo call.
    private void retryLoad(){
        if (!TextUtils.isEmpty(pendingUrl)){
            fetchWhenReady(pendingUrl);
        }
    }

    // Runs task once APIHelper.checkInstance reports back, whether success is true or false;
    // notify messages are ignored.
    public void runWhenApiReady(final Runnable task) {
        APIHelper.checkInstance(this, new APIHelper.APIServiceCallback() {
            @Override
            public void initClassloader(final boolean success) {
                task.run();
            }

            @Override
            public void notify(final String message) {
            }
        });
    }

    private void fetchWhenReady(final String url) {
        runWhenApiReady(new Runnable() {
            @Override
            public void run() {
                fetchStreamLink(url);
            }
        });
    }

    private void downloadWhenReady(final String url) {
        runWhenApiReady(new Runnable() {
            @Override
            public void run() {
                showDownloadDialog(url);
            }
        });
    }

    // Collapses the player so the screen that handles the login broadcast is not covered.
    private void requireLogin() {
        collapsePlayer();
        sendBroadcast(new Intent("com.ixvebex.net.STATE_LOGIN_YOUTUBE"));
    }

    // While a link is loading it only sets sharePending, so a following pre-26 minimize does not
    // stop the service; otherwise it collapses the player. Either way a sticky SHARE_VIDEO
    // broadcast carries the URL.
    private void shareVideo(String url) {
        if (loading) {
            sharePending = true;
        } else {
            sharePending = false;
            collapsePlayer();
        }
        Intent in = new Intent("com.ixvebex.net.SHARE_VIDEO");
        in.putExtra("URL_SHARE", url);
        sendStickyBroadcast(in);
    }

    // Removing the pending hide first makes the 5-second countdown start again from now.
    private void showControlsTemporarily() {
        try {
            controlView.setVisibility(View.VISIBLE);
            mainHandler.removeCallbacks(hideControlsRunnable);
            mainHandler.postDelayed(hideControlsRunnable, 5000);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // Night mode 2 gives the dialog a black color, any other mode passes -1. setCancelable(false)
    // keeps back presses and outside taps from closing it.
    private void confirmUnsubscribe() {
        try {
            int dialogColor = -1;
            final int nightMode = this.prefs.getNightMode();
            if (nightMode == 2) {
                dialogColor = Color.BLACK;
            }
            Dialog dialog = new DialogConfirmUnsubscribe(this, dialogColor,
                    streamInfo == null || streamInfo.uploaderName == null ? "" : streamInfo.uploaderName,
                    new DialogConfirmUnsubscribe.OnUnsubscribe() {
                @Override
                public void onUnsubscribe() {
                    webView.onResume();
                    webView.loadUrl(javascriptAction.clickButtonScript(jsInterface.nextIndex));
                    jsInterface.setSubscribed(false);
                    scheduleWebPause();
                }
            });
            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindControls() {
        topPlayerLayout = rootView.findViewById(R.id.rl_top_player);
        playPauseButton = rootView.findViewById(R.id.play_pause_btn);
        hidePlayerButton = rootView.findViewById(R.id.hide_player_btn);
        moreButton = rootView.findViewById(R.id.img_more);
        controlView = rootView.findViewById(R.id.player_control_view);
        fullscreenSeekBar = rootView.findViewById(R.id.seekbar_fullscreen);
        loadingProgress = rootView.findViewById(R.id.pr_loading);
        thumbImage = rootView.findViewById(R.id.img_thumb_video);
        currentTimeText = rootView.findViewById(R.id.current_time_tv);
        totalTimeText = rootView.findViewById(R.id.total_time_tv);
        upNextText = rootView.findViewById(R.id.txt_up_next);
        downloadText = rootView.findViewById(R.id.txt_download);
        shareText = rootView.findViewById(R.id.txt_share);
        fullScreenButton = rootView.findViewById(R.id.full_screen_image);
        errorLayout = rootView.findViewById(R.id.ll_error);
        retryButton = rootView.findViewById(R.id.btn_retry);
        transView = rootView.findViewById(R.id.bg_trans_video);
        infoProgressBar = rootView.findViewById(R.id.pr_loading_info);
        infoScrollView = rootView.findViewById(R.id.ns_info);
        autoPlaySwitch = rootView.findViewById(R.id.sw_auto_play);
        nextButton = rootView.findViewById(R.id.next_btn);
        prevButton = rootView.findViewById(R.id.prev_btn);
        nextVideoLayout = rootView.findViewById(R.id.rl_next_video);
        nextVideoTitle = rootView.findViewById(R.id.txt_title_next_video);
        repeatButton = rootView.findViewById(R.id.img_repeat_video);
        waitNextLayout = rootView.findViewById(R.id.rl_wait_next_video);
        cancelNextButton = rootView.findViewById(R.id.txt_cancel_next);
        waitNextProgress = rootView.findViewById(R.id.pr_wait_next);
        webView = rootView.findViewById(R.id.webview);
        nextVideoLayout.setVisibility(View.GONE);

        // Consumes clicks so they do not reach the player below
        nextVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Cancelling hides the ring and sets autoNextPending, so the next play press replays the
        // ended video through resumePlayback.
        cancelNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelNextButton.setVisibility(View.GONE);
                waitNextProgress.setVisibility(View.INVISIBLE);
                nextCancelled = true;
                autoNextPending = true;
            }
        });
        repeatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replayVideo();
            }
        });
        // Tapping the waiting panel skips the countdown and plays the next video at once.
        waitNextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextVideoLayout.setVisibility(View.GONE);
                playNextVideo(true);
            }
        });

        // Starts from the stored preference and writes each change back; STATE_ENDED reads the
        // switch to choose between the countdown and the replay panel.
        autoPlaySwitch.setChecked(prefs.isAutoPlayEnabled());
        autoPlaySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefs.setAutoPlayEnabled(isChecked);
            }
        });
        fullscreenSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Updates the time text only during a drag; during playback progressRunnable
                // writes it.
                if (draggableView.isSeek()) {
                    currentTimeText.setText(Utils.formatTimestamp(fullscreenSeekBar.getProgress()));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops the progress loop and the hide timer so neither moves the thumb nor hides
                // the bar mid-drag.
                stopProgressUpdates();
                mainHandler.removeCallbacks(hideControlsRunnable);
                draggableView.setSeek(true);
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Restarts the progress loop and the 5-second hide, then seeks to the released
                // position with the spinner shown until READY.
                startProgressUpdates();
                mainHandler.postDelayed(hideControlsRunnable, 5000);
                draggableView.setSeek(false);
                loadingProgress.setVisibility(View.VISIBLE);
                exoPlayer.seekTo(0, seekBar.getProgress());
            }
        });
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showControlsTemporarily();
                // Reads exoPlayer directly, so the player must exist when this button is tapped.
                if (exoPlayer.isPlaying()) {
                    pausePlayback();
                } else {
                    resumePlayback();
                }
            }
        });
        hidePlayerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                collapseOrExit();
            }
        });
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                retryLoad();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Utils.isAnyNetworkConnected(VideoPlayerService.this)){
                    showNoConnection(VideoPlayerService.this);
                    return;
                }
                playNextVideo(true);
            }
        });
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Utils.isAnyNetworkConnected(VideoPlayerService.this)){
                    showNoConnection(VideoPlayerService.this);
                    return;
                }
                showControlsTemporarily();
            }
        });
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMoreMenu();
            }
        });
        fullScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fullScreen) {
                    exitFullscreen();
                } else {
                    enterFullscreen();
                }
            }
        });
        // Tells a tap from a drag on the control overlay. Outside fullscreen a move is consumed
        // without reaching transView; a tap hides visible controls unless the spinner shows, and a
        // drag is forwarded. Every event, including ones already passed in the switch, is passed
        // to transView once more for the return value.
        controlView.setOnTouchListener(new View.OnTouchListener() {
            private float downX, downY;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        transView.onTouch(view, event);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (!fullScreen) {
                            return true;
                        }
                        transView.onTouch(view, event);
                        break;
                    case MotionEvent.ACTION_UP:
                        float upX = event.getX();
                        float upY = event.getY();
                        if (isTapClick(downX, upX, downY, upY)) {
                            if (loadingProgress.getVisibility() == View.VISIBLE) {
                                return true;
                            } else if (controlView.getVisibility() == View.VISIBLE) {
                                controlView.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            transView.onTouch(view, event);
                        }
                        break;
                }
                return transView.onTouch(view, event);
            }
        });

        // Ignored while loading; otherwise hidden controls appear with the 5-second hide, and
        // visible ones simply stay.
        transView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (loadingProgress.getVisibility() == View.VISIBLE){
                    return;
                }
                if (controlView.getVisibility() == View.INVISIBLE) {
                    showControlsTemporarily();
                }else {
                    controlView.setVisibility(View.VISIBLE);
                }
            }
        });

        transView.setPlayerVideoView(rootView);
        // Gesture seeks from transView jump straight to the reported position and show the spinner
        // until READY.
        transView.setOnChangeProgress(new OnChangeProgress() {
            @Override
            public void onProgressChanged(int value) {
                if (exoPlayer != null) {
                    loadingProgress.setVisibility(View.VISIBLE);
                    exoPlayer.seekTo(0, value);
                }
            }
        });

        // Handles taps only in fullscreen; outside it returns false so the touch reaches other
        // handlers. A tap is ignored while the next-video panel or the spinner shows, otherwise it
        // shows the controls. Actions other than down, up and move are consumed without
        // forwarding.
        transView.setOnTouchListener(new View.OnTouchListener() {
            private float downX, downY;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!fullScreen) return false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        float upX = event.getX();
                        float upY = event.getY();
                        if (isTapClick(downX, upX, downY, upY)) {
                            if(nextVideoLayout.getVisibility() == View.VISIBLE || loadingProgress.getVisibility() == View.VISIBLE){
                                return true;
                            }
                            if (controlView.getVisibility() == View.INVISIBLE) {
                                Log.e("FFFFF", "ACTION_UP ");
                                showControlsTemporarily();
                                return true;
                            }else {
                                controlView.setVisibility(View.VISIBLE);
                                return true;
                            }
                        }
                        // a drag is forwarded like a move
                    case MotionEvent.ACTION_MOVE:
                        break;
                    default:
                        return true;
                }
                transView.onTouch(v, event);
                return true;
            }
        });
    }

    // Opens the download dialog for the bound video without fetching again; streamInfo is checked
    // again at start time because it can be nulled while the dialog is open.
    private void downloadCurrent() {
        try {
            if (streamInfo == null) {
                return;
            }
            DialogDownload dialog = new DialogDownload(this, streamInfo, message -> showSnackbar(message));
            dialog.setOnShowStartDownload(new OnShowStartDownload() {

                @Override
                public void onStartDownload() {
                    try {
                        if (streamInfo != null) {
                            startDownload(streamInfo.name);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            dialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // Connects the draggable view's state changes to the overlay windows: expand moves the player
    // into playerView, minimize moves it into the mini window, and collapse and dismiss both go to
    // collapsePlayer.
    private void setupDraggable() {
        draggableView.setDraggableListener(new DraggableListener() {
            // While the first load is still running in the expanded player, expanding changes
            // nothing.
            @Override
            @SuppressLint("WrongViewCast")
            public void onExpand() {
                if (loadingProgress.getVisibility() == View.VISIBLE && !miniMode) {
                    return;
                }
                applyTheme(shareText);
                WindowManager.LayoutParams miniPlayerParams = (WindowManager.LayoutParams) miniPlayer.getLayoutParams();
                miniPlayerParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                // The mini window is parked at x getScreenHeight and y half of getScreenWidth, and
                // stays INVISIBLE while expanded.
                miniPlayerParams.x = TubeAppApplication.getInstance().getScreenHeight();
                miniPlayerParams.y = TubeAppApplication.getInstance().getScreenWidth() / 2;
                windowManager.updateViewLayout(miniPlayer, miniPlayerParams);
                WindowManager.LayoutParams movingButtonParams = (WindowManager.LayoutParams) movingButton.getLayoutParams();
                // These flags drop the FLAG_NOT_FOCUSABLE that onMinimize added, so the
                // key-catching window can take focus again.
                movingButtonParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                windowManager.updateViewLayout(movingButton, movingButtonParams);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Same sizing rules as onVideoSizeChanged when a size is known;
                            // otherwise the fixed size_210 height with the landscape factor.
                            if (!fullScreen) {
                                if (videoWidth > 0 && videoHeight > 0) {
                                    RelativeLayout.LayoutParams topPlayerParams = (RelativeLayout.LayoutParams) topPlayerLayout.getLayoutParams();
                                    topPlayerParams.width = TubeAppApplication.getInstance().getScreenHeight();
                                    int playerHeight = topPlayerParams.width * videoHeight / videoWidth;
                                    if (playerHeight >= TubeAppApplication.getInstance().getScreenWidth()) {
                                        playerHeight = playerHeight - 150;
                                    }
                                    if (playerHeight > TubeAppApplication.getInstance().getScreenWidth() * 7 / 10) {
                                        playerHeight = TubeAppApplication.getInstance().getScreenWidth() * 7 / 10;
                                    }
                                    if (videoWidth < videoHeight) {
                                        setScaleFactor(1.5f);
                                    } else {
                                        setScaleFactor(2.2f);
                                    }
                                    topPlayerParams.height = playerHeight;
                                    topPlayerLayout.setLayoutParams(topPlayerParams);
                                    topPlayerLayout.requestLayout();
                                    draggableView.setTopViewHeight(topPlayerParams.height);
                                } else {
                                    RelativeLayout.LayoutParams topPlayerParams = (RelativeLayout.LayoutParams) topPlayerLayout.getLayoutParams();
                                    topPlayerParams.width = TubeAppApplication.getInstance().getScreenHeight();
                                    topPlayerParams.height = (int) getResources().getDimension(R.dimen.size_210);
                                    setScaleFactor(2.2f);
                                    topPlayerLayout.setLayoutParams(topPlayerParams);
                                    topPlayerLayout.requestLayout();
                                    draggableView.setTopViewHeight(topPlayerParams.height);
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
                // The mini view lets go of the player before playerView takes it, so the player is
                // attached to one view at a time.
                miniPlayer.setPlayerState(null,loading);
                playerView.setPlayer(exoPlayer);
                draggableView.setVisibility(View.VISIBLE);
                miniPlayer.setVisibility(View.INVISIBLE);
                miniMode = false;
                keepAlive = false;
            }

            @Override
            public void onCollapse() {
                collapsePlayer();
            }

            // Makes the root window pass touches through (FLAG_NOT_TOUCHABLE) and moves the video
            // into the mini window, which becomes visible while the draggable view goes GONE.
            @Override
            public void onMinimize() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            WindowManager.LayoutParams rootParams = (WindowManager.LayoutParams) rootView.getLayoutParams();
                            rootParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
                            windowManager.updateViewLayout(rootView, rootParams);
                            WindowManager.LayoutParams movingButtonParams = (WindowManager.LayoutParams) movingButton.getLayoutParams();
                            movingButtonParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                            windowManager.updateViewLayout(movingButton, movingButtonParams);
                            WindowManager.LayoutParams miniPlayerParams = (WindowManager.LayoutParams) miniPlayer.getLayoutParams();
                            miniPlayerParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                            // Mini size: half of getScreenHeight while loading, otherwise half for
                            // a wide top layout and a third for a tall one, with the height by the
                            // top layout's aspect ratio. Example: getScreenHeight 1080, top layout
                            // 1080×607 → width 540, height 540*607/1080 = 303.
                            if (loading){
                                miniPlayerParams.width = TubeAppApplication.getInstance().getScreenHeight()/2;
                                miniPlayerParams.height = miniPlayerParams.width * topPlayerLayout.getHeight() / topPlayerLayout.getWidth();
                            }else {
                                miniPlayerParams.width = topPlayerLayout.getWidth() > topPlayerLayout.getHeight() ? TubeAppApplication.getInstance().getScreenHeight()/2 :
                                        TubeAppApplication.getInstance().getScreenHeight()/3;
                                miniPlayerParams.height = miniPlayerParams.width * topPlayerLayout.getHeight() / topPlayerLayout.getWidth();
                            }
                            // A wide mini window starts at x getScreenHeight/2, a tall one at
                            // getScreenHeight; y sits three size_55 units (size_60 below API 26)
                            // above getScreenWidth.
                            miniPlayerParams.x = miniPlayerParams.width > miniPlayerParams.height ? TubeAppApplication.getInstance().getScreenHeight()/2 :
                                    TubeAppApplication.getInstance().getScreenHeight();
                            Log.e("UUUUU",""+miniPlayerParams.x);
                            if (Build.VERSION.SDK_INT >= 26){
                                miniPlayerParams.y = TubeAppApplication.getInstance().getScreenWidth() -
                                        3 * ((int)getResources().getDimension(R.dimen.size_55));
                            }else {
                                miniPlayerParams.y = TubeAppApplication.getInstance().getScreenWidth() -
                                        3 * ((int)getResources().getDimension(R.dimen.size_60));
                            }
                            windowManager.updateViewLayout(miniPlayer, miniPlayerParams);
                            miniPlayer.setVisibility(View.VISIBLE);
                            draggableView.setVisibility(View.GONE);
                            // playerView releases the player before the mini view takes it.
                            playerView.setPlayer(null);
                            miniPlayer.setPlayerState(exoPlayer,loading);
                            if (streamInfo != null){
                                miniPlayer.showAvatarAndPlay(streamInfo.thumbnailUrl);
                            }
                            miniMode = true;
                            keepAlive = false;
                            // Below API 26, minimizing while the first load still runs and no
                            // share is pending stops the service with keepAlive true; when a
                            // session exists, the volume muted by loadWebPage is restored first.
                            if (Build.VERSION.SDK_INT < 26) {
                                if (loading && !sharePending) {
                                    if (!TextUtils.isEmpty(loginId)){
                                        restoreVolume();
                                    }
                                    stopPlayback(true);
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onDismiss() {
                collapsePlayer();
            }

        });

    }

    // Shows the no-connection text as a snackbar; a failure is only logged.
    private void showNoConnection(Context context) {
        try {
            showSnackbar(context.getString(R.string.no_connect_title));
        }catch (Exception e){
            Log.e("error",e.getMessage());
        }
    }

    // Looks up the info panel views and wires the related list; it runs right after inflation.
    // Each call creates a new relatedItems list and a new adapter around it.
    private void bindInfoViews() {
        channelAvatar = rootView.findViewById(R.id.img_chanel);
        relatedRecycler = rootView.findViewById(R.id.rc_relative_video);
        titleLayout = rootView.findViewById(R.id.rl_video_title);
        titleText = rootView.findViewById(R.id.txt_video_name);
        descExpandIcon = rootView.findViewById(R.id.img_show_des);
        downloadLayout = rootView.findViewById(R.id.ll_download_layer);
        shareLayout = rootView.findViewById(R.id.ll_share_player);
        viewCountText = rootView.findViewById(R.id.txt_number_views);
        subscriberText = rootView.findViewById(R.id.txt_number_sub);
        subscribeButton = rootView.findViewById(R.id.txt_sub_channel);
        channelNameText = rootView.findViewById(R.id.txt_channel_name);
        channelLayout = rootView.findViewById(R.id.ll_channel_name_sub);
        descriptionText = rootView.findViewById(R.id.txt_des_video);
        LinearLayoutManager manager = new LinearLayoutManager(this,
                RecyclerView.VERTICAL, false);
        manager.setAutoMeasureEnabled(true);
        relatedRecycler.setLayoutManager(manager);
        relatedRecycler.setNestedScrollingEnabled(false);
        relatedRecycler.setHasFixedSize(false);
        subscribeButton.setVisibility(View.GONE);
        relatedItems = new ArrayList<>();
        relatedAdapter = new RelativeVideoAdapter(this, relatedItems,localeResources);
        // The adapter's video callback opens the download dialog for that URL, its title callback
        // shares the URL, and a tap on the row itself plays the video.
        relatedAdapter.setClickListener(new OnClickVideoRelative() {
            @Override
            public void onRelativeVideoClick(int pos, String url) {
                if (!Utils.isAnyNetworkConnected(VideoPlayerService.this)){
                    showNoConnection(VideoPlayerService.this);
                    return;
                }
                downloadWhenReady(url);
            }

            @Override
            public void onRelativeTitleClick(String url) {
                shareVideo(url);
            }
        });
        relatedRecycler.setAdapter(relatedAdapter);
        ItemClickSupport.addTo(relatedRecycler).
                setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position,
                                            View view) {
                        try {
                            if (!Utils.isAnyNetworkConnected(VideoPlayerService.this)){
                                showNoConnection(VideoPlayerService.this);
                                return;
                            }
                            InfoItemImpl streamInfo = relatedItems.get(position);
                            // hasAd is true, so on pre-26 devices the player expands again.
                            playVideo(streamInfo.url,streamInfo.thumbnailUrl,true);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });

        channelAvatar.setOnClickListener(view -> onChannelAvatarClick(view));
        channelLayout.setOnClickListener(view -> onChannelNameClick(view));
        subscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subscribeChannel();
            }
        });
        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rotation 180 marks the open description and 360 the closed one.
                if (descriptionText.getVisibility() == View.VISIBLE) {
                    descriptionText.setVisibility(View.GONE);
                    descExpandIcon.setRotation(360);
                } else {
                    descExpandIcon.setRotation(180);
                    descriptionText.setVisibility(View.VISIBLE);
                }
            }
        });
        downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadCurrent();
            }
        });
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (streamInfo != null) {
                    shareVideo(streamInfo.url);
                }
            }
        });
        descriptionText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                try {
                    int dialogColor = -1;
                    final int nightMode = prefs.getNightMode();
                    if (nightMode == 2) {
                        dialogColor = Color.BLACK;
                    }
                    Dialog dialog = new DialogCopyDesVideo(VideoPlayerService.this, descriptionText.getText().toString(), dialogColor);
                    dialog.show();
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Returns false, so the long press is not reported as consumed.
                return false;
            }
        });
    }

    // Posts to the main looper, so callers on any thread may use it. Night mode 1 gives white text
    // on black, any other mode black text on white.
    private void showSnackbar(final String message){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try{
                    if (prefs.getNightMode() == 1) {
                        Sneaker.with(notifyLayout).setHeight(50).setMessage(message, R.color.cl_white).sneak(R.color.cl_black);
                    }else {
                        Sneaker.with(notifyLayout).setHeight(50).setMessage(message, R.color.cl_black).sneak(R.color.cl_white);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    // Night mode 1 gives black text on white backgrounds, any other value white text on black;
    // both callers pass shareText as view. It also re-applies the title, channel and avatar and
    // refreshes the related list.
    private void applyTheme(TextView view) {
        try {
            if (prefs.getNightMode() == 1) {
                titleText.setTextColor(Color.BLACK);
                descriptionText.setTextColor(Color.BLACK);
                channelNameText.setTextColor(Color.BLACK);
                upNextText.setTextColor(Color.BLACK);
                downloadText.setTextColor(Color.BLACK);
                shareText.setTextColor(Color.BLACK);
                descExpandIcon.setColorFilter(Color.BLACK);
                draggableView.findViewById(R.id.rl_top_player).setBackgroundColor(Color.WHITE);
                draggableView.findViewById(R.id.bottomview).setBackgroundColor(Color.WHITE);
                rootView.setBackgroundColor(Color.WHITE);
            } else {
                titleText.setTextColor(Color.WHITE);
                descriptionText.setTextColor(Color.WHITE);
                channelNameText.setTextColor(Color.WHITE);
                upNextText.setTextColor(Color.WHITE);
                downloadText.setTextColor(Color.WHITE);
                view.setTextColor(Color.WHITE);
                descExpandIcon.setColorFilter(Color.WHITE);
                draggableView.findViewById(R.id.rl_top_player).setBackgroundColor(Color.BLACK);
                draggableView.findViewById(R.id.bottomview).setBackgroundColor(Color.BLACK);
                rootView.setBackgroundColor(Color.BLACK);
            }
            if (streamInfo != null) {
                titleText.setText(streamInfo.name);
                channelNameText.setText(streamInfo.uploaderName);
                ImageUtils.loadImage(getBaseContext(), streamInfo.uploaderAvatarUrl, channelAvatar);
            }
            relatedAdapter.notifyDataSetChanged();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void showMoreMenu(){
        try {
            ContextThemeWrapper ctw = new ContextThemeWrapper(this, R.style.PopupMenuDayStyle);
            PopupMenu popupMenu = new PopupMenu(ctw, moreButton);
            popupMenu.getMenuInflater().inflate(R.menu.mnu_video_detail, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    try {
                        switch (item.getItemId()) {
                            case R.id.mnu_like:
                                likeVideo();
                                break;
                            case R.id.mnu_dislike:
                                dislikeVideo();
                                break;
                            case R.id.mnu_share:
                                // A null streamInfo throws here and is caught below.
                                shareVideo(streamInfo.url);
                                break;
                            case R.id.mnu_add_to_watch_later:
                                addToWatchLater();
                                break;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    return true;
                }
            });
            popupMenu.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // Built once in onCreate from the base context. Its window gets an overlay type (system alert
    // below API 26) because a service has no activity window to attach a dialog to.
    private void createLoadingDialog(){
        try {
            loadingDialog = new ProgressDialog(getBaseContext(),R.style.DialogLoading);
            loadingDialog.setMessage("Loading. Please wait...");
            loadingDialog.setCancelable(true);
            loadingDialog.setIndeterminate(true);
            if (loadingDialog.getWindow() != null) {
                if (Build.VERSION.SDK_INT >= 26) {
                    loadingDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                } else {
                    loadingDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                }
                loadingDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // Tears everything down: saves watch time, releases the player, removes all three overlay
    // windows, cancels an unfinished link fetch, clears the state flags, abandons audio focus and
    // stops the service. Unlike stopPlayback it leaves keepAlive unchanged.
    public void fullyStop() {
        synchronized (this) {
            try {
                if (streamInfo != null) {
                    // Saved before streamInfo is nulled because its URL is the history key.
                    Dbcontext.getInstance().saveWatchTime(this, streamInfo.url, exoPlayer);
                }
                streamInfo = null;
                releasePlayer();
                try {
                    if (windowManager != null) {
                        if (rootView != null) windowManager.removeViewImmediate(rootView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (windowManager != null) {
                        if (miniPlayer != null) windowManager.removeViewImmediate(miniPlayer);
                        // The key-catching window is removed only while attached.
                        if (movingButton != null && movingButton.getWindowToken() != null) windowManager.removeViewImmediate(movingButton);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // linkTask exists whenever loading is true, since loading is set only inside the
                // task's onPreExecute.
                if (loading) {
                    linkTask.cancel(true);
                }
                serviceActive = false;
                dragging = false;
                miniMode = false;
                VideoPlayerUtils.unbindAll();
                getAudioManager().abandonAudioFocus(audioFocusListener);
                stopSelf();
                if (webView != null) {
                    webView.onPause();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Same teardown as fullyStop, but records autoPlayNext in keepAlive, which onDestroy reads to
    // decide whether to call fullyStop.
    public void stopPlayback(final boolean autoPlayNext) {
        synchronized (this) {
            try {
                if (streamInfo != null) {
                    Dbcontext.getInstance().saveWatchTime(this, streamInfo.url, exoPlayer);
                }
                streamInfo = null;
                keepAlive = autoPlayNext;
                releasePlayer();
                try {
                    if (windowManager != null) windowManager.removeViewImmediate(rootView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (windowManager != null) windowManager.removeViewImmediate(miniPlayer);
                    if (windowManager != null && movingButton != null && movingButton.getWindowToken() != null) windowManager.removeViewImmediate(movingButton);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (loading) {
                    linkTask.cancel(true);
                }
                serviceActive = false;
                dragging = false;
                miniMode = false;
                VideoPlayerUtils.unbindAll();
                getAudioManager().abandonAudioFocus(audioFocusListener);
                stopSelf();
                if (webView != null) {
                    webView.onPause();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Reads the flag under the same lock as the public methods that change it.
    public boolean isActive() {
            synchronized (this) {
                return serviceActive;
            }
    }

    // True only while active and the draggable view reports itself maximized.
    public boolean isDraggableShown() {
            synchronized (this) {
                return serviceActive && draggableView != null && draggableView.isMaximized();
            }
    }

    public boolean isMiniMode() {
            synchronized (this) {
                return serviceActive && miniMode;
            }
    }

    // False after release because exoPlayer is nulled there.
    public boolean isPlaying() {
        synchronized (this) {
            return serviceActive && exoPlayer != null && exoPlayer.isPlaying();
        }
    }

    public boolean isVisibleOnScreen() {
        synchronized (this) {
            return serviceActive && playerView != null && playerView.getVisibility() == View.VISIBLE;
        }
    }

    // Collapses unless the mini player is showing, and unregisters the hardware receiver; only a
    // later setupWindowViews registers it again.
    public void collapsePlayer() {
            synchronized (this) {
                if (isActive()) {
                    if (!isMiniMode()) {
                        draggableView.collapse();
                    }
                    if (hardwareReceiver != null){
                        hardwareReceiver.unregister();
                        hardwareReceiver = null;
                    }
                }
            }
        }

    // Entry point for a new video. A URL equal to the bound one only re-expands the player.
    // Otherwise it saves the old watch time, stops music playback, resets the player UI or builds
    // the windows on first use, clears the shared URL defaults and starts the link fetch once the
    // API is ready.
    public void playVideo(final String serviceUrl, final String thumbnailUrl,boolean hasAd) {
            synchronized (this) {
                // Example: X is bound and X is requested → resetMiniLayout and return without
                // refetching.
                if (streamInfo != null && streamInfo.url.equals(serviceUrl)) {
                    resetMiniLayout();
                    return;
                }
                // Saved here because bindStreamInfo will replace streamInfo for the new video.
                if (streamInfo != null) {
                    Dbcontext.getInstance().saveWatchTime(this, streamInfo.url, exoPlayer);
                    streamInfo = null;
                }
                // Stops the separate music player so two streams do not play at once.
                if (MusicPlayerRemote.isPlaying()){
                    MusicPlayerRemote.stopPlayback();
                }
                autoNextPending = false;
                if (serviceActive) {
                    // A zero size makes onExpand and exitFullscreen use the fixed size_210 height
                    // until the new video reports its size.
                    videoHeight = 0;
                    videoWidth = 0;
                    if (subscribeButton != null){
                        subscribeButton.setVisibility(View.GONE);
                    }
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The loading thumbnail goes to whichever view is visible; in
                                // fullscreen the top layout keeps its size.
                                if (!miniMode) {
                                    thumbImage.setVisibility(View.VISIBLE);
                                    ImageUtils.loadImage(getBaseContext(), thumbnailUrl, thumbImage);
                                } else {
                                    miniPlayer.showLoadingAvatar(thumbnailUrl);
                                }
                                if (fullScreen) return;
                                RelativeLayout.LayoutParams topPlayerParams = (RelativeLayout.LayoutParams) topPlayerLayout.getLayoutParams();
                                topPlayerParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                                topPlayerParams.height = (int) getResources().getDimension(R.dimen.size_210);
                                topPlayerLayout.setLayoutParams(topPlayerParams);
                                topPlayerLayout.requestLayout();
                                draggableView.setTopViewHeight(topPlayerParams.height);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // hasAd re-expands a minimized player on pre-26 devices.
                    if (Build.VERSION.SDK_INT < 26 && hasAd) {
                        resetMiniLayout();
                    }
                    // Released here so initExoPlayer in the fetch's onPreExecute builds a fresh
                    // player.
                    if (exoPlayer != null) {
                        releasePlayer();
                    }
                    loadingProgress.setVisibility(View.VISIBLE);
                    controlView.setVisibility(View.INVISIBLE);
                    playerView.setVisibility(View.INVISIBLE);
                } else {
                    // First call: builds the windows; serviceActive becomes true near the end of
                    // this method.
                    setupWindowViews();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (thumbImage != null){
                                thumbImage.setVisibility(View.VISIBLE);
                                ImageUtils.loadImage(getBaseContext(), thumbnailUrl, thumbImage);
                            }
                        }
                    });
                }
                // Cleared so playUri and bindStreamInfo's fallback never use the previous video's
                // audio or default URL.
                VideoPlayerConfig.defaultLanguage = "";
                VideoPlayerConfig.defaultUserAgent = "";
                // Stored before the fetch for retryLoad and for the WebView's same-site check.
                pendingUrl = serviceUrl;
                fetchWhenReady(serviceUrl);
                nextCancelled = false;
                keepAlive = false;
                serviceActive = true;
                // Without a session the button shows a plain subscribe label; with one, the page
                // loads in the WebView and the music stream stays muted until READY.
                if (TextUtils.isEmpty(loginId)){
                    subscribeButton.setText(getString(R.string.txt_subscribe));
                    subscribeButton.setVisibility(View.VISIBLE);
                }else {
                    loadWebPage(serviceUrl);
                }
            }
        }

    @Override
    public void onScreenOn() {

    }

    // Marks the play/pause button selected (the paused look), shows the controls for 5 seconds and
    // pauses; in mini mode the mini view shows its play button.
    public void pausePlayback() {
            synchronized (this) {
                try {
                    if (isActive()) {
                        Log.e("FFFFFFFFFF","pause ");
                        playPauseButton.setSelected(true);
                        showControlsTemporarily();
                        exoPlayer.pause();
                        if (miniMode && miniPlayer != null) {
                            miniPlayer.showPlayButton();
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
    }

    // Plays only when audio focus is granted and the service is active; after a video ended
    // (autoNextPending) it replays from 0 instead.
    public void resumePlayback() {
            synchronized (this) {
                try {
                    if (requestAudioFocus()) {
                        if (isActive()) {
                            if (autoNextPending) {
                                replayVideo();
                            } else {
                                playPauseButton.setSelected(false);
                                exoPlayer.play();
                            }
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        // Runs on every call, outside the lock and even when focus was refused.
        MusicPlayerRemote.stopPlayback();
        }

    // On API 26 and above it creates the channel, starts this service as a foreground service and
    // then calls startForeground with an ongoing media-style notification (id 1), which the
    // platform requires soon after startForegroundService. Below API 26 nothing happens.
    public void showForegroundNotification(String songTitle, String singerName){
        if (Build.VERSION.SDK_INT >= 26) {
            VideoPlayingNotification.createNotificationChannel(this);
            Intent openPlayer = new Intent(getBaseContext(),VideoPlayerService.class);
            startForegroundService(openPlayer);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this,
                    "playing_notification")
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentTitle(songTitle)
                    .setContentText(singerName)
                    .setOngoing(true)
                    .setShowWhen(false)
                    .setStyle(new androidx.media.app.NotificationCompat.MediaStyle())
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

            startForeground(1, builder.build());
        }
    }

    // No queued work is processed; the service is driven through binder calls and onStartCommand.
    @Override
    protected void onHandleWork(Intent intent) {

    }

    @Override
    public void onScreenOff() {

    }

    // Leaves fullscreen: sends a sticky STATE_SCREEN broadcast with a value other than
    // full_screen, restores a portrait full-size root window, and sizes playerView and the top
    // layout by aspect ratio. Example: getScreenHeight 1080 and a 1920×1080 video → 1080*1080/1920
    // = 607 high, factor 2.2.
    public void exitFullscreen() {
        try {
            if (hardwareReceiver != null){
                hardwareReceiver.unregister();
                hardwareReceiver = null;
            }
            Intent in = new Intent("com.ixvebex.net.STATE_SCREEN");
            in.putExtra("com.ixvebex.net.STATE_SCREEN", "XXXXX");
            sendStickyBroadcast(in);
            fullScreen = false;
            fullScreenButton.setSelected(false);
            rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            WindowManager.LayoutParams rootParams = (WindowManager.LayoutParams) rootView.getLayoutParams();
            rootParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            rootParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            // Returns the overlay to portrait, reversing the landscape request from
            // enterFullscreen.
            rootParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            rootParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            windowManager.updateViewLayout(rootView, rootParams);
            RelativeLayout.LayoutParams playerViewParams = (RelativeLayout.LayoutParams) playerView.getLayoutParams();
            playerViewParams.width = TubeAppApplication.getInstance().getScreenHeight();
            if (videoHeight > 0 && videoWidth > 0) {
                // Without a known size both views fall back to the size_210 height and the
                // landscape factor.
                int playerHeight = playerViewParams.width * videoHeight / videoWidth;
                if (playerHeight >= TubeAppApplication.getInstance().getScreenWidth()) {
                    playerHeight = playerHeight - 150;
                }
                if (videoWidth < videoHeight) {
                    setScaleFactor(1.5f);
                } else {
                    setScaleFactor(2.2f);
                }
                playerViewParams.height = playerHeight;
            } else {
                playerViewParams.height = (int) getResources().getDimension(R.dimen.size_210);
                setScaleFactor(2.2f);
            }
            rootView.findViewById(R.id.bottomview).setVisibility(View.VISIBLE);
            playerView.requestLayout();
            draggableView.requestLayout();
            draggableView.postInvalidate();
            RelativeLayout.LayoutParams hidePlayerButtonParams = (RelativeLayout.LayoutParams) hidePlayerButton.getLayoutParams();
            hidePlayerButtonParams.setMargins(0, 0, 0, 0);
            hidePlayerButton.setLayoutParams(hidePlayerButtonParams);
            RelativeLayout.LayoutParams nextButtonParams = (RelativeLayout.LayoutParams) nextButton.getLayoutParams();
            nextButtonParams.setMarginStart((int) getResources().getDimension(R.dimen.size_20));
            nextButton.setLayoutParams(nextButtonParams);
            RelativeLayout.LayoutParams moreButtonParams = (RelativeLayout.LayoutParams) moreButton.getLayoutParams();
            moreButtonParams.setMargins(0, 0, 0, 0);
            moreButton.setLayoutParams(moreButtonParams);
            // The extra end margin of the fullscreen button is only added above API 29, so it is
            // only reset there.
            if (Build.VERSION.SDK_INT > 29){
                RelativeLayout.LayoutParams fullScreenButtonParams = (RelativeLayout.LayoutParams) fullScreenButton.getLayoutParams();
                fullScreenButtonParams.setMargins(0, 0, 0, 0);
                fullScreenButton.setLayoutParams(fullScreenButtonParams);
            }
            RelativeLayout.LayoutParams topPlayerParams = (RelativeLayout.LayoutParams) topPlayerLayout.getLayoutParams();
            topPlayerParams.width = TubeAppApplication.getInstance().getScreenHeight();
            if (videoHeight > 0 && videoWidth > 0) {
                int playerHeight = topPlayerParams.width * videoHeight / videoWidth;
                if (playerHeight >= TubeAppApplication.getInstance().getScreenWidth()) {
                    playerHeight = playerHeight - 150;
                }
                if (videoWidth < videoHeight) {
                    setScaleFactor(1.5f);
                } else {
                    setScaleFactor(2.2f);
                }
                topPlayerParams.height = playerHeight;
            } else {
                topPlayerParams.height = (int) getResources().getDimension(R.dimen.size_210);
                setScaleFactor(2.2f);
            }
            topPlayerLayout.requestLayout();
            draggableView.setTopViewHeight(topPlayerParams.height);
            draggableView.setLandscape(false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onUserPresent() {

    }

    // Home leaves fullscreen first; otherwise it collapses an expanded player.
    @Override
    public void onHomeKey() {
        if (fullScreen) {
            exitFullscreen();
        } else if (isDraggableShown()) {
            collapsePlayer();
        }
    }

    @Override
    public void onRecentApps() {

    }

    // Stored through savePlayerRatio, default 1.0.
    public float getPlayerRatio() {
            synchronized (this) {
                return DataStore.getInstance(this).getFloat("PLAYER_RATIO", 1.0F);
            }
        }

    // Ignored while inactive; an exception, such as one from a released player, is swallowed.
    public void seekTo(long pos) {
            synchronized (this) {
                try {
                    if (isActive()) {
                        exoPlayer.seekTo(pos);
                    }
                } catch (Exception ignored) {}
            }
        }

    public int getTopOffset() {
        return 0;
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(final MotionEvent e1, MotionEvent e2, final float velocityX, final float velocityY) {
            if (e1 == null || e2 == null) {
                return false;
            }
            if (e1.getX() - e2.getX() > 120 && Math.abs(velocityX) > 200) {
                return false;
            } else if (e2.getX() - e1.getX() > 120 && Math.abs(velocityX) > 200) {
                return false;
            } else if (e1.getY() - e2.getY() > 120 && Math.abs(velocityY) > 200) {
                return false;
            } else if (e2.getY() - e1.getY() > 120 && Math.abs(velocityY) > 200) {
                return false;
            }
            return false;
        }
    }

    final GestureDetector gestureDetector = new GestureDetector(new GestureListener());

    // Sets the root window height while active; 100 ms later the mini position is re-pinned when
    // mini mode is on.
    public void setOverlayHeight(final int height) {
            synchronized (this) {
                if (!serviceActive) {
                    return;
                }
                final WindowManager.LayoutParams lp = (WindowManager.LayoutParams) rootView.getLayoutParams();
                lp.height = height;
                windowManager.updateViewLayout(rootView, lp);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (miniMode) {
                            resetMiniPositionIfMini();
                        }
                    }
                }, 100);
            }
        }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    // Prepares what playVideo later relies on: window manager, preferences, localized resources,
    // session id, the runnables the handlers post, the loading dialog and a network callback. An
    // exception here is caught and printed, leaving later fields unset.
    @Override
    public void onCreate() {
        super.onCreate();
        try {
            windowManager = ContextCompat.getSystemService(this, WindowManager.class);
            prefs = new STSharedPreferences(getBaseContext());
            localeResources = new ResourcesLocale(getBaseContext(), new Locale(prefs.getLanguage()));
            loginId = Dbcontext.getInstance().getYoutubeSession(this);
            // Each tick copies duration and position to the seek bar and time text, then reposts
            // in 500 ms while progressHandler is set. It reads exoPlayer directly, which is why
            // releasePlayer stops the loop before nulling the player.
            progressRunnable = new Runnable() {
                @Override
                public void run() {
                    if (serviceActive && playerView != null) {
                        if (fullscreenSeekBar != null){
                            fullscreenSeekBar.setMax((int)exoPlayer.getDuration());
                            fullscreenSeekBar.setProgress((int)exoPlayer.getCurrentPosition());
                        }
                        // The null check lets stopProgressUpdates end the loop mid-tick.
                        if (progressHandler != null)
                            progressHandler.postDelayed(this, 500);
                        currentTimeText.setText(Utils.formatTimestamp(exoPlayer.getCurrentPosition()));
                    }
                }
            };
            createLoadingDialog();
            hideControlsRunnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        controlView.setVisibility(View.INVISIBLE);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            };
            delayHandler = new Handler(Looper.getMainLooper());
            // Re-pins the mini position when mini mode is on, then collapses the player.
            layoutRunnable = new Runnable() {
                @Override
                public void run() {
                    if (miniMode) {
                        resetMiniPositionIfMini();
                    }
                    collapsePlayer();
                }
            };
            pauseHandler = new Handler(Looper.getMainLooper());
            pauseWebRunnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        webView.onPause();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            };
            // Registered once; onDestroy unregisters it.
            if (connectivityManager == null){
                connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                NetworkRequest builder = new NetworkRequest.Builder().build();
                networkCallback = new ConnectivityManager.NetworkCallback() {
                    // When a network appears while the spinner is still showing, the current
                    // source is prepared again and playback resumes if focus is granted.
                    @Override
                    public void onAvailable(Network network) {
                        super.onAvailable(network);
                        if (loadingProgress != null
                                && loadingProgress.getVisibility() == View.VISIBLE){
                            if (exoPlayer != null){
                                exoPlayer.prepare();
                                resumePlayback();
                            }
                        }
                    }

                    // Reports only when no network of any kind remains and a video is active.
                    @Override
                    public void onLost(Network network) {
                        super.onLost(network);
                        if (!Utils.isAnyNetworkConnected(VideoPlayerService.this)){
                            if (serviceActive){
                                showNoConnection(VideoPlayerService.this);
                            }
                        }
                    }
                };
                connectivityManager.registerNetworkCallback(builder, networkCallback);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // Clears flags, handlers and listeners. On API 26 and above, unless stopPlayback set
    // keepAlive, it also calls fullyStop to remove the overlay windows.
    @Override
    public void onDestroy() {
        stopForeground(true);
        serviceActive = false;
        if (hardwareReceiver != null){
            hardwareReceiver.unregister();
            hardwareReceiver = null;
        }
        delayHandler = null;
        progressHandler = null;
        Constant.isPlaying = false;
        if (connectivityManager != null && networkCallback != null) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
            networkCallback = null;
        }
        super.onDestroy();
        if (!keepAlive) {
            if (Build.VERSION.SDK_INT >= 26) {
                fullyStop();
            }
        }
    }
    // This and every listener callback below that calls f0 pass this service and their arguments
    // straight through; onPlaybackStateChanged is the only one with its own logic.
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
    public void onLoadingChanged(boolean isLoading) {
        f0.d(this, isLoading);
    }

    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int reason) {
        f0.e(this, mediaItem, reason);
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        f0.f(this, playWhenReady, reason);
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        f0.g(this, playbackParameters);
    }

    // Drives the player UI from ExoPlayer states. IDLE and BUFFERING show the spinner. READY ends
    // loading, resumes playback and fades the controls. ENDED removes the history entry and either
    // starts the next-video countdown or shows the replay panel.
    @Override
    public void onPlaybackStateChanged(int state) {
        try {
            if (state == Player.STATE_IDLE) {
                loadingProgress.setVisibility(View.VISIBLE);
                Log.e("FFFFFFF","Player.STATE_IDLE");
            } else if (state == Player.STATE_BUFFERING) {
                Log.e("FFFFFFF","Player.STATE_BUFFERING");
                loadingProgress.setVisibility(View.VISIBLE);
            } else if (state == Player.STATE_READY) {
                // A READY that arrives after the service stopped is ignored.
                if (!serviceActive){
                    return;
                }
                // Position 0 means a fresh start, so the saved history position is looked up; a
                // READY after a seek to a non-zero point skips the lookup.
                if (exoPlayer.getCurrentPosition() == 0L){
                    restorePlaybackPosition();
                }
                loading = false;
                if (miniMode && miniPlayer != null){
                    miniPlayer.resetPlayer(exoPlayer);
                }
                loadingProgress.setVisibility(View.GONE);
                thumbImage.setVisibility(View.GONE);
                playerView.setVisibility(View.VISIBLE);
                resumePlayback();
                // Restores the volume muted by loadWebPage, which runs only with a session.
                if (!TextUtils.isEmpty(loginId)){
                    restoreVolume();
                }
                draggableView.findViewById(R.id.rl_top_player)
                        .setBackgroundColor(prefs.getNightMode() == 1 ? Color.WHITE : Color.BLACK);
                // Stop before start keeps a single progress loop running.
                stopProgressUpdates();
                startProgressUpdates();
                totalTimeText.setText(Utils.formatTimestamp(exoPlayer.getDuration()));
                playPauseButton.setSelected(false);
                controlView.setVisibility(View.VISIBLE);
                mainHandler.postDelayed(hideControlsRunnable, 5000);
            }else if (state == Player.STATE_ENDED) {
                // Kept for the replay thumbnail because streamInfo is nulled next; the history
                // entry is removed since the video played to the end.
                StreamInfoImpl endedInfo = streamInfo;
                if (streamInfo != null) {
                    Dbcontext.getInstance().removeWatchHistory(this, streamInfo.url);
                }
                streamInfo = null;
                // Auto-next needs a next item, the auto-play switch on and an active service.
                if (nextItem != null && autoPlaySwitch.isChecked() && serviceActive) {
                    if (controlView.getVisibility() == View.VISIBLE) {
                        controlView.setVisibility(View.INVISIBLE);
                    }
                    nextCancelled = false;
                    nextVideoLayout.setVisibility(View.VISIBLE);
                    waitNextProgress.setVisibility(View.VISIBLE);
                    cancelNextButton.setVisibility(View.VISIBLE);
                    playerView.setVisibility(View.INVISIBLE);
                    nextVideoTitle.setText(nextItem.name);
                    waitNextProgress.setProgress(0);
                    // The countdown lasts 5000 ms, or 100 ms in mini mode, and onNextCountdownEnd
                    // starts the next video when it reaches 100.
                    waitNextProgress.setProgressWithAnimation(100, Long.parseLong(miniMode ? "100" : "5000"));
                    waitNextProgress.setOnProgressChangeListener(progressBarProgress -> onNextCountdownEnd(progressBarProgress));
                    videoHeight = 0;
                    videoWidth = 0;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            thumbImage.setVisibility(View.VISIBLE);
                            ImageUtils.loadImage(getBaseContext(), nextItem.thumbnailUrl, thumbImage);
                            if (fullScreen) return;
                            RelativeLayout.LayoutParams topPlayerParams = (RelativeLayout.LayoutParams) topPlayerLayout.getLayoutParams();
                            topPlayerParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                            topPlayerParams.height = (int) getResources().getDimension(R.dimen.size_210);
                            topPlayerLayout.setLayoutParams(topPlayerParams);
                            topPlayerLayout.requestLayout();
                            draggableView.setTopViewHeight(topPlayerParams.height);
                            setScaleFactor(2.2f);
                        }
                    });
                } else {
                    // Otherwise the replay panel shows without a countdown: autoNextPending makes
                    // the next play press replay, and nextCancelled blocks any countdown.
                    autoNextPending = true;
                    nextCancelled = true;
                    if (miniMode && endedInfo != null){
                        miniPlayer.showReplayThumbnail(endedInfo.thumbnailUrl);
                    }
                    nextVideoLayout.setVisibility(View.VISIBLE);
                    cancelNextButton.setVisibility(View.GONE);
                    waitNextProgress.setVisibility(View.INVISIBLE);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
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
    public void onSeekProcessed() {
        f0.n(this);
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        f0.o(this, shuffleModeEnabled);
    }

    // A start intent whose STATE_STOP_SERVICE_NULL extra equals that same string stops playback
    // with keepAlive true; any other start changes nothing. START_STICKY asks the system to
    // recreate the service after it is killed.
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (intent.getStringExtra("com.ixvebex.net.STATE_STOP_SERVICE_NULL") != null) {
                if (intent.getStringExtra("com.ixvebex.net.STATE_STOP_SERVICE_NULL").equals("com.ixvebex.net.STATE_STOP_SERVICE_NULL")) {
                    stopPlayback(true);
                }
            }
        }
        return START_STICKY;
    }

    // Removing the app's task tears down an active player.
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        if (serviceActive) {
            fullyStop();
        }
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        f0.p(this, timeline, reason);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        f0.q(this, timeline, manifest, reason);
    }

    // Drag handler for the mini window. DOWN records the window and finger positions, MOVE drags
    // once the finger has travelled over 20 px on either axis, and UP performs a click when no
    // drag happened.
    @Override
    public boolean onTouch(View view, MotionEvent event) {
            synchronized (this) {
                if (draggableView == null || miniPlayer == null) return false;
                if (gestureDetector.onTouchEvent(event))
                    return false;
                WindowManager.LayoutParams miniPlayerParams = (WindowManager.LayoutParams) miniPlayer.getLayoutParams();
                int action = event.getAction();
                if (action == MotionEvent.ACTION_UP) {
                    dragging = false;
                    if (!hasMoved)
                        miniPlayer.performClick();
                    return true;
                }
                // Travel of 20 px or less on both axes counts as no drag, and hasMoved is reset.
                if (action == MotionEvent.ACTION_MOVE) {
                    if ((Math.abs(event.getRawX() - rawDownX) > 20) ||
                            (Math.abs(event.getRawY() - rawDownY) > 20)) {
                        dragging = true;
                    } else {
                        dragging = false;
                    }
                    if (dragging) {
                        int paramsX = (int) (event.getRawX() - rawDownX);
                        int paramsY = (int) (event.getRawY() - rawDownY);
                        // Example: down at rawX 300 with miniPlayerParams.x 100, then a move to rawX 380 →
                        // miniPlayerParams.x = 100 + 80 = 180. y is never clamped.
                        miniPlayerParams.x = startLayoutX + paramsX;
                        miniPlayerParams.y = startLayoutY + paramsY;
                        // A wide window may move between x 0 and getScreenHeight/2, a tall one
                        // between 0 and getScreenHeight. Example: getScreenHeight 1080, a wide
                        // window dragged to x 700 → 540, to x -30 → 0.
                        if (miniPlayer.getHeight() < miniPlayer.getWidth()) {
                            if (miniPlayerParams.x > TubeAppApplication.getInstance().getScreenHeight()/2){
                                miniPlayerParams.x = TubeAppApplication.getInstance().getScreenHeight()/2;
                            }else if (miniPlayerParams.x < 0){
                                miniPlayerParams.x = 0;
                            }
                        } else {
                            if (miniPlayerParams.x > TubeAppApplication.getInstance().getScreenHeight()){
                                miniPlayerParams.x = TubeAppApplication.getInstance().getScreenHeight();
                            }else if (miniPlayerParams.x < 0){
                                miniPlayerParams.x = 0;
                            }
                        }
                        Log.e("UUUUU",""+miniPlayerParams.x + " " + paramsX + " " + rawDownX + " ");
                        windowManager.updateViewLayout(miniPlayer, miniPlayerParams);
                        hasMoved = true;
                    } else {
                        hasMoved = false;
                    }
                    return false;
                }
                // Captures the start of a gesture; later MOVE events measure from these values.
                if (action == MotionEvent.ACTION_DOWN) {
                    startLayoutX = miniPlayerParams.x;
                    startLayoutY = miniPlayerParams.y;
                    rawDownX = event.getRawX();
                    rawDownY = event.getRawY();
                    hasMoved = false;
                }
                return false;
            }
        }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        f0.r(this, trackGroups, trackSelections);
    }

    // Mode 0 makes the root window full height and any other value uses maxHeight; 300 ms later
    // layoutRunnable re-pins the mini position and collapses the player. The mode is stored even
    // while inactive.
    public void setScreenMode(final int mode) {
            synchronized (this) {
                screenMode = mode;
                if (!serviceActive) {
                    return;
                }
                int height;
                if (mode == 0) {
                    height = WindowManager.LayoutParams.MATCH_PARENT;
                } else {
                    height = maxHeight;
                }
                final WindowManager.LayoutParams rootParams = (WindowManager.LayoutParams) rootView.getLayoutParams();
                rootParams.height = height;
                windowManager.updateViewLayout(rootView, rootParams);
                delayHandler.postDelayed(layoutRunnable, 300);
            }
        }

    public void onSeekProgress() {

    }

    // Read back by getPlayerRatio as the end value of animateMiniPlayer's ratio animator.
    public void savePlayerRatio(float ratio) {
            synchronized (this) {
                DataStore.getInstance(this).putFloat("PLAYER_RATIO", ratio);
            }
        }

    // Shows or hides playerView and the mini window together; showing also clears their running
    // view animations.
    public void showPlayerView(boolean show) {
           synchronized (this) {
               if (serviceActive) {
                   if (show) {
                       miniPlayer.clearAnimation();
                       playerView.clearAnimation();
                       playerView.setVisibility(View.VISIBLE);
                       miniPlayer.setVisibility(View.VISIBLE);
                   } else {
                       playerView.setVisibility(View.INVISIBLE);
                       miniPlayer.setVisibility(View.INVISIBLE);
                   }
               }
            }
        }

    // Outside fullscreen it shows the views, makes the root full height and, when the player is
    // collapsed, starts animateMiniPlayer toward (10, half the root height) after 300 ms. In
    // fullscreen it leaves fullscreen first and sets full height 200 ms later.
    public void restorePlayer() {
        synchronized (this) {
            try {
                if (!isActive()) return;
                if (!fullScreen) {
                    showPlayerView(true);
                    setScreenMode(0);
                    if (draggableView.isCollapsed()) {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                animateMiniPlayer(10, rootView.getHeight() / 2);
                            }
                        }, 300);
                    }
                } else {
                    exitFullscreen();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setScreenMode(0);
                            if (draggableView != null) {
                                if (draggableView.isCollapsed()) return;
                            }
                        }
                    }, 200);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    // Leaves fullscreen, cancels the mini animation if one runs, and clears playerView's
    // background in mini mode.
    public void cancelAnimations() {
        synchronized (this) {
            if (fullScreen) {
                exitFullscreen();
            }
            if (animatorSet != null) {
                animatorSet.cancel();
            }
            if (draggableView != null && playerView != null) {
                if (miniMode)
                    playerView.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    // Switches the root window to immersive landscape fullscreen, stretches playerView and the top
    // layout to MATCH_PARENT and moves the corner buttons inward; the sticky STATE_SCREEN
    // broadcast carries full_screen.
    public void enterFullscreen() {
        try {
            fullScreen = true;
            Intent in = new Intent("com.ixvebex.net.STATE_SCREEN");
            in.putExtra("com.ixvebex.net.STATE_SCREEN", "full_screen");
            sendStickyBroadcast(in);
            Display display = windowManager.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            rootView.setFitsSystemWindows(false);
            fullScreenButton.setSelected(true);
            WindowManager.LayoutParams rootParams = (WindowManager.LayoutParams) rootView.getLayoutParams();
            rootParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            rootParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            rootParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            rootParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            windowManager.updateViewLayout(rootView, rootParams);
            rootView.requestLayout();
            RelativeLayout.LayoutParams hidePlayerButtonParams = (RelativeLayout.LayoutParams) hidePlayerButton.getLayoutParams();
            hidePlayerButtonParams.setMargins(20, 30, 0, 0);
            hidePlayerButton.setLayoutParams(hidePlayerButtonParams);
            RelativeLayout.LayoutParams nextButtonParams = (RelativeLayout.LayoutParams) nextButton.getLayoutParams();
            nextButtonParams.setMarginStart((int) getResources().getDimension(R.dimen.size_80));
            nextButton.setLayoutParams(nextButtonParams);
            // Above API 29 the fullscreen and more buttons get an extra size_50 end margin;
            // exitFullscreen resets the first of them only there.
            if (Build.VERSION.SDK_INT > 29) {
                RelativeLayout.LayoutParams fullScreenButtonParams = (RelativeLayout.LayoutParams) fullScreenButton.getLayoutParams();
                fullScreenButtonParams.setMargins(0, 0, (int) getResources().getDimension(R.dimen.size_50), 0);
                fullScreenButton.setLayoutParams(fullScreenButtonParams);
                fullScreenButton.requestLayout();
            }
            RelativeLayout.LayoutParams moreButtonParams = (RelativeLayout.LayoutParams) moreButton.getLayoutParams();
            if (Build.VERSION.SDK_INT > 29) {
                moreButtonParams.setMargins(0, 30, (int) getResources().getDimension(R.dimen.size_50), 0);
            }else {
                moreButtonParams.setMargins(0, 30, 0, 0);
            }
            moreButton.setLayoutParams(moreButtonParams);
            RelativeLayout.LayoutParams playerViewParams = (RelativeLayout.LayoutParams) playerView.getLayoutParams();
            playerViewParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            playerViewParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            playerView.requestLayout();
            RelativeLayout.LayoutParams topPlayerParams = (RelativeLayout.LayoutParams) topPlayerLayout.getLayoutParams();
            topPlayerParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            topPlayerParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            topPlayerLayout.requestLayout();
            // In landscape the top view takes the getScreenWidth value as its height.
            draggableView.setTopViewHeight(TubeAppApplication.getInstance().getScreenWidth());
            draggableView.setLandscape(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void showAddPlaylist(){
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(getString(R.string.add_playlist));
        alert.setMessage(getString(R.string.enter_playlist_name));
        final EditText input = new EditText(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        input.setHint(getString(R.string.my_playlist));
        input.setLayoutParams(lp);
        alert.setPositiveButton(getString(R.string.add_playlist), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                String srt = input.getText().toString();
                if (TextUtils.isEmpty(srt)) {
                    srt = getString(R.string.my_playlist);
                }
            }
        });

        alert.setNegativeButton(getString(R.string.title_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });

        AlertDialog alert2dialog = alert.create();
        // A service has no activity window, so the dialog window gets the overlay type from
        // Constant before it is shown.
        alert2dialog.getWindow().setType(Constant.getOverlayWindowType());
        alert2dialog.show();
    }

    // Binder handed out by onBind. It holds the service through a WeakReference, so each call
    // checks get() for null; once the service is gone, void calls do nothing and queries return
    // false. Go by each method's body rather than its name, since every method forwards to the
    // service method called inside it.
    static class ServiceStub extends IMediaPlaybackService.Stub {

        WeakReference<VideoPlayerService> serviceRef;

        public ServiceStub(VideoPlayerService service) {
            serviceRef = new WeakReference<>(service);
        }

        /**
         * toggleShuffle collapses the player.
         */
        @Override
        public void toggleShuffle() {
            if (serviceRef.get() != null) {
                serviceRef.get().collapsePlayer();
            }
        }

        /**
         * isMuted reports whether the draggable player is maximized.
         */
        @Override
        public boolean isMuted() {
            return !(serviceRef.get() == null) && serviceRef.get().isDraggableShown();
        }

        @Override
        public boolean isPrepared() {
            if (serviceRef.get() != null) {
                return serviceRef.get().isActive();
            }
            return false;
        }

        /**
         * playPrevious cancels the mini animation and leaves fullscreen.
         */
        @Override
        public void playPrevious() {
            if (serviceRef.get() != null) {
                serviceRef.get().cancelAnimations();
            }
        }

        /**
         * setRepeat shows or hides the player views.
         */
        @Override
        public void setRepeat(boolean show) {
            if (serviceRef.get() != null) {
                serviceRef.get().showPlayerView(show);
            }
        }

        /**
         * setQueueIndex sets the screen mode: 0 for full height, anything else for maxHeight.
         */
        @Override
        public void setQueueIndex(int height) {
            if (serviceRef.get() != null) {
                serviceRef.get().setScreenMode(height);
            }
        }

        /**
         * setAutoplay stops playback and passes its argument on as keepAlive.
         */
        @Override
        public void setAutoplay(boolean autoPlayNext) {
            if (serviceRef.get() != null) {
                serviceRef.get().stopPlayback(autoPlayNext);
            }
        }

        /**
         * openStream plays a video with hasAd true, which re-expands the player on pre-26 devices.
         */
        @Override
        public void openStream(String serviceUrl, String thumbnailUrl) {
            if (serviceRef.get() != null) {
                serviceRef.get().playVideo(serviceUrl, thumbnailUrl,true);
            }
        }

        /**
         * setRepeatMode sets the root window height.
         */
        @Override
        public void setRepeatMode(int height) {
            if (serviceRef.get() != null) {
                serviceRef.get().setOverlayHeight(height);
            }
        }

        /**
         * playNext brings the player back through restorePlayer.
         */
        @Override
        public void playNext() {
            if (serviceRef.get() != null) {
                serviceRef.get().restorePlayer();
            }
        }

        @Override
        public void seekTo(long position) {
            if (serviceRef.get() != null) {
                serviceRef.get().seekTo(position);
            }
        }

        @Override
        public boolean isPlaying() {
            return !(serviceRef.get() == null) && serviceRef.get().isPlaying();
        }

        @Override
        public boolean isVisible() {
            return !(serviceRef.get() == null) && serviceRef.get().isVisibleOnScreen();
        }

        /**
         * toggleFullscreen opens the add-playlist dialog.
         */
        @Override
        public void toggleFullscreen() {
            if (serviceRef.get() != null) {
                serviceRef.get().showAddPlaylist();
            }
        }

        @Override
        public void updateNotification(boolean playing, boolean fav) {
            serviceRef.get();
        }

        /**
         * Pauses the currently playing track
         */
        @Override
        public void pause() {
            if (serviceRef.get() != null) {
                serviceRef.get().pausePlayback();
            }
        }

        /**
         * Resumes playback of the paused track
         */
        @Override
        public void play() {
            if (serviceRef.get() != null) {
                serviceRef.get().resumePlayback();
            }
        }

        /**
         * Stops the currently playing track completely
         */
        @Override
        public void stop() {
            if (serviceRef.get() != null) {
                serviceRef.get().fullyStop();
            }
        }

        /**
         * setVolume stores its value as the player ratio.
         */
        @Override
        public void setVolume(float height) {
            if (serviceRef.get() != null) {
                serviceRef.get().savePlayerRatio(height);
            }
        }

    }
}
