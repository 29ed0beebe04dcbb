package com.ixvebex.net.service.player;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.PictureInPictureParams;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.Patterns;
import android.util.Rational;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.JZUtils;

import com.prilaTix.api.core.APIHelper;
import com.prilaTix.api.core.GetLinkAsync;
import com.prilaTix.api.model.stream.g1.StreamInfoImpl;
import com.prilaTix.api.model.stream.g2.VideoStreamImpl;
import com.prilaTix.api.model.stream.g3.StreamInfoItemImpl;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.video.VideoListener;
import com.irozon.sneaker.Sneaker;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.ixvebex.net.R;
import com.ixvebex.net.TubeAppApplication;
import com.ixvebex.net.base.BaseAddDownloadActivity;
import com.ixvebex.net.base.Dbcontext;
import com.ixvebex.net.core.home.adapter.OnClickVideoRelative;
import com.ixvebex.net.core.me.login.NoLoginActivity;
import com.ixvebex.net.core.myfile.entity.AudioEntity;
import com.ixvebex.net.core.search.SearchResultActivity;
import com.ixvebex.net.service.music.MusicPlayerRemote;
import com.ixvebex.net.service.music.OnEventMusicChange;
import com.ixvebex.net.service.music.PreferenceUtil;
import com.ixvebex.net.service.player.adapter.RelativeVideoAdapter;
import com.ixvebex.net.service.player.entity.HistoryTimeEntity;
import com.ixvebex.net.service.player.listener.HardwareReceiver;
import com.ixvebex.net.service.player.listener.OnChangeProgress;
import com.ixvebex.net.service.player.newpipe.ExpandableSurfaceView;
import com.ixvebex.net.service.player.newpipe.helper.AudioReactor;
import com.ixvebex.net.service.player.newpipe.helper.LoadController;
import com.ixvebex.net.service.player.newpipe.helper.MediaSessionManager;
import com.ixvebex.net.service.player.newpipe.helper.PlayerDataSource;
import com.ixvebex.net.service.player.newpipe.helper.PlayerHelper;
import com.ixvebex.net.service.player.newpipe.playback.CustomTrackSelector;
import com.ixvebex.net.service.player.newpipe.playback.PlayerMediaSession;
import com.ixvebex.net.service.player.newpipe.resolver.VideoPlaybackResolver;
import com.ixvebex.net.service.player.newpipe.utils.ListHelper;
import com.ixvebex.net.service.player.notification.VideoPlayingNotification;
import com.ixvebex.net.service.player.notification.VideoPlayingNotificationImpl;
import com.ixvebex.net.service.player.notification.VideoPlayingNotificationImpl24;
import com.ixvebex.net.utils.FileUtils;
import com.ixvebex.net.utils.FirebaseEventUtils;
import com.ixvebex.net.utils.ImageUtils;
import com.ixvebex.net.utils.JavascriptAction;
import com.ixvebex.net.utils.MultiThreadJava;
import com.ixvebex.net.utils.Utils;
import com.ixvebex.net.utils.setting.ResourcesLocale;
import com.ixvebex.net.widget.ItemClickSupport;
import com.ixvebex.net.widget.image.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.select.Elements;

@SuppressLint({"NonConstantResourceId", "UseSwitchCompatOrMaterialCode"})
public class VideoPlayerPiP extends BaseAddDownloadActivity implements HardwareReceiver.HardwareActionListener, Player.EventListener {

    // Created once in initView while null and shared by every instance; onDestroy unregisters it
    // and sets it back to null, so the next initView registers a fresh one.
    public static HardwareReceiver hardwareReceiver;
    // URL of the video on screen, static so saveHistoryAndExit can reach it; it is the key for
    // watch history, so a save for the outgoing video must happen before it is overwritten.
    private static String videoUrl;
    // Static, so one player exists across activity instances. initPlayer assigns a new one and
    // releasePlayer stops and releases it without clearing the field; callers pair them as release
    // then init.
    private static SimpleExoPlayer exoPlayer;
    // Intended play state rather than a mirror of the player. onStreamInfoLoaded and
    // resumePlayback set it, pausePlayback clears it, and STATE_READY and onResume copy it back
    // from the player.
    public static boolean isPlaying;
    // Set in initView; onDestroy releases the player only while this still equals the destroyed
    // object, and saveHistoryAndExit calls exitApp through it.
    public static VideoPlayerPiP instance;
    // Created on service connection; the copy that was registered is also kept in
    // registeredMusicReceiver for unregistering.
    public static MusicStateReceiver musicStateReceiver;

    public RelativeVideoAdapter relativeVideoAdapter;
    // Target of autoplay, the next button, the skip action and the countdown panel; chosen from
    // relatedItems in onStreamInfoLoaded and null when the list is empty.
    public StreamInfoItemImpl nextVideoItem;
    private ResourcesLocale resourcesLocale2;
    // Set only by filterRelatedItems: true when items arrived but none had a positive duration,
    // false for a null or empty input.
    boolean noRelatedItems;
    // Pair used by scheduleHideControls: 5 s after the last web action the runnable pauses the
    // WebView and hides it.
    private Handler controlHideHandler;
    private Runnable controlHideRunnable;
    // Set by loadWebPlayer so that onPageFinished injects the all-buttons script once per page
    // load, then cleared.
    boolean isBackgroundMode;
    private Dialog pipPermissionDialog;
    private String streamUrl;
    // Token returned by bindToService; onDestroy passes it back to unbindFromService.
    private MusicPlayerRemote.ServiceToken musicServiceToken;
    private Handler progressHandler;
    private boolean isMusicServiceBound;
    // The receiver object actually registered, kept separately so unregisterReceiver gets the same
    // object even if the static musicStateReceiver is replaced by another instance.
    private MusicStateReceiver registeredMusicReceiver;
    // Foreground ticker: reads the video player every 500 ms and shows milliseconds on the seek
    // bar.
    private Runnable progressRunnable;
    private Handler seekHandler;
    // Background ticker: reads the music service every 1000 ms and shows seconds on the seek bar,
    // so the same bar uses two units depending on isBackgroundPlayback.
    private Runnable seekRunnable;
    private String thumbUrl;
    // Last size reported by onVideoSizeChanged; zero means unknown and makes the layout methods
    // fall back to 16:9. loadVideo resets both to zero.
    private int videoWidth;
    private int videoHeight;
    // True while the user drags the seek bar; only then does onProgressChanged update the time
    // label in foreground mode.
    private boolean isSeeking;
    // Set at STATE_ENDED so a repeated ended callback is handled once, cleared at STATE_READY;
    // initView and loadVideo skip saving the position of a finished video.
    private boolean isEnded;
    // True from a fetch's onPreExecute until STATE_READY; playInBackground refuses to start while
    // it is set.
    private boolean isLoadingVideo;
    private AudioReactor audioReactor;
    private MediaSessionManager mediaSessionManager;
    private CustomTrackSelector trackSelector;
    private LoadController loadController;
    private RenderersFactory renderersFactory;
    private VideoPlaybackResolver videoPlaybackResolver;
    // Main-thread handler for hideControlsRunnable, which hides the controls 5 s after
    // showControls; the runnable itself is created in the first onPreExecute.
    public Handler mainHandler;
    public Runnable hideControlsRunnable;
    // Set by the cancel button and by STATE_ENDED when autoplay is off; onNextCountdownProgress
    // does nothing at 100 while it is set.
    public boolean isNextCancelled;
    public boolean isFullscreen;
    // True while audio plays through the music service; tickers, tap handling and seek units all
    // branch on it.
    public boolean isBackgroundPlayback;
    // Set in onStop and cleared in onResume and onUserPresent; leaving picture-in-picture while it
    // is set finishes the app.
    public boolean wasStopped;
    public boolean isInPip;
    public boolean isLoginRedirect;
    // Set when the user opens the PiP settings from the permission dialog; the next onResume
    // clears it and calls enterPip once.
    public boolean isPipPermissionAllowed;
    // Set before a share sheet opens so onUserLeaveHint does not enter picture-in-picture;
    // onResume clears it.
    public boolean isShareInProgress;
    // Stored session value read by prepareLoad and the menu actions; empty means the user is not
    // logged in, which sends like, dislike, subscribe and watch-later to the login screen and
    // skips loading the WebView page.
    private String sessionKey;
    // Link timeout pair created lazily in requestLink; the runnable shows the error panel when
    // nothing has arrived after 15 s.
    private Handler linkTimeoutHandler;
    private Runnable linkTimeoutRunnable;
    // Player start timeout pair created lazily by either load method; the runnable either rebuilds
    // the player or shows the error panel after 6 s.
    private Handler initTimeoutHandler;
    private Runnable initTimeoutRunnable;
    // Pending link request; loadVideo and initView cancel it before starting another, and the
    // countdown panel clears it.
    public GetLinkAsync linkTask;
    private VideoPlayingNotification playingNotification;
    private StreamInfoImpl streamInfo;
    private String uploaderName;
    public ArrayList<StreamInfoItemImpl> relatedItems;
    // Time of the last requestLink call in milliseconds, used to measure how long the link and the
    // first frame took and to drop results that arrive 15 s or later.
    private long linkRequestTime = 0L;

    @BindView(R.id.bg_next_view)
    View bgNextView;
    @BindView(R.id.bg_trans_video)
    TransView bgTransVideo;
    @BindView(R.id.ll_download_layer)
    LinearLayout btnDownload;
    @BindView(R.id.next_btn)
    ImageView btnNext;
    @BindView(R.id.prev_btn)
    ImageView btnPrev;
    @BindView(R.id.btn_retry)
    TextView btnRetry;
    @BindView(R.id.current_time_tv)
    TextView currentTimeTv;
    @BindView(R.id.hide_player_btn)
    ImageView hidePlayerBtn;
    @BindView(R.id.img_chanel)
    CircleImageView imgChanel;
    @BindView(R.id.full_screen_image)
    ImageView imgFullScreen;
    @BindView(R.id.img_more)
    ImageView imgMore;
    @BindView(R.id.img_repeat_video)
    ImageView imgRepeatVideo;
    @BindView(R.id.img_show_des)
    ImageView imgShowDes;
    @BindView(R.id.img_thumb_video)
    ImageView imgThumbVideo;
    @BindView(R.id.ll_channel_name_sub)
    LinearLayout llChannelNameSub;
    @BindView(R.id.ll_error)
    LinearLayout llError;
    @BindView(R.id.ll_notify)
    LinearLayout llNotify;
    @BindView(R.id.fr_player)
    LinearLayout mFramePlayer;
    @BindView(R.id.ns_info)
    NestedScrollView nsInfo;
    @BindView(R.id.play_pause_btn)
    ImageView playPauseBtn;
    @BindView(R.id.player_control_view)
    RelativeLayout playerControlView;
    @BindView(R.id.pr_loading)
    ProgressBar prLoading;
    @BindView(R.id.pr_loading_info)
    ProgressBar prLoadingInfo;
    @BindView(R.id.pr_wait_next)
    CircularProgressBar prWaitNext;
    @BindView(R.id.pv_video)
    ExpandableSurfaceView pv_video_2;
    @BindView(R.id.rc_relative_video)
    RecyclerView rcRelativeVideo;
    @BindView(R.id.rl_next_video)
    RelativeLayout rlNextVideo;
    @BindView(R.id.rl_wait_next_video)
    RelativeLayout rlWaitNextVideo;
    @BindView(R.id.seekbar_fullscreen)
    SeekBar seekBar;
    @BindView(R.id.sw_auto_play)
    Switch swAutoPlay;
    @BindView(R.id.total_time_tv)
    TextView totalTimeTv;
    @BindView(R.id.txt_cancel_next)
    TextView txtCancelNext;
    @BindView(R.id.txt_channel_name)
    TextView txtChannelName;
    @BindView(R.id.txt_des_video)
    TextView txtDesVideo;
    @BindView(R.id.txt_number_sub)
    TextView txtNumberSub;
    @BindView(R.id.txt_number_views)
    TextView txtNumberViews;
    @BindView(R.id.txt_sub_channel)
    TextView txtSubChannel;
    @BindView(R.id.txt_title_next_video)
    TextView txtTitleNextVideo;
    @BindView(R.id.txt_up_next)
    TextView txtUpnext;
    @BindView(R.id.txt_video_name)
    TextView txtVideoName;
    @BindView(R.id.webview)
    WebView wvPlayer;

    // One-shot flag set at the end of onPageFinished; the next audio focus callback is consumed
    // without pausing and clears it.
    boolean ignoreNextPageFinish = false;
    // Pauses the video when audio focus is lost permanently or for a while, but only while a
    // player exists and isPlaying is set; ducking and gain changes are ignored.
    private final AudioManager.OnAudioFocusChangeListener audioFocusListener = focusChange -> {
        if (!ignoreNextPageFinish) {
            if (exoPlayer != null && isPlaying) {
                if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                    pausePlayback();
                }
            }
        } else {
            ignoreNextPageFinish = false;
        }
    };
    private JavascriptAction javascriptAction = new JavascriptAction();
    // Callbacks from the page script in the WebView; each result is reported to the user through
    // showNotice.
    private JavascriptAction.MyJavaScriptInterface javascriptInterface = new JavascriptAction.MyJavaScriptInterface(new JavascriptAction.MyJavaScriptInterface.OnUpdateView() {
        @Override
        public void onSubscribeChanged(boolean subscribed, boolean isSilent) {
            ((BaseAddDownloadActivity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (subscribed) {
                        txtSubChannel.setText(resourcesLocale2.getLocalizedString(R.string.txt_subscribed));
                        txtSubChannel.setTextColor(ContextCompat.getColor(context, R.color.cl_highlight_search));
                    } else {
                        txtSubChannel.setText(resourcesLocale2.getLocalizedString(R.string.txt_subscribe));
                        txtSubChannel.setTextColor(ContextCompat.getColor(context, R.color.cl_text_blur));
                    }
                    // isSilent lets the page report the initial subscribed state without showing a
                    // notice.
                    if (!isSilent) {
                        showNotice(subscribed ? resourcesLocale2.getLocalizedString(R.string.txt_subscribed_click_message)
                                : resourcesLocale2.getLocalizedString(R.string.txt_subscribe_click_message));
                    }
                }
            });
        }

        @Override
        public void onDislikeChanged(boolean disliked) {
            showNotice(disliked ? resourcesLocale2.getLocalizedString(R.string.txt_added_disliked_video_click_message)
                    : resourcesLocale2.getLocalizedString(R.string.txt_removed_disliked_video_click_message));
        }

        @Override
        public void onLikeChanged(boolean liked) {
            showNotice(liked ? resourcesLocale2.getLocalizedString(R.string.txt_added_liked_video_click_message)
                    : resourcesLocale2.getLocalizedString(R.string.txt_removed_liked_video_click_message));
        }

        @Override
        public void onPlaylistsReceived(ArrayList<String> listPlaylist) {
            Log.d("javaScriptInterface", String.valueOf(listPlaylist.size()));
        }
    });

    WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Injects the all-buttons script only after the page is more than 80 percent loaded
            // and only once per loadWebPlayer, because isBackgroundMode is cleared right after.
            if (view.getProgress() > 80 && isBackgroundMode) {
                view.loadUrl(javascriptAction.getAllButtonsScript());
                isBackgroundMode = false;
            }
            // Keeps the native player going after a page load in the WebView while foreground
            // playback is active, then arms the one-shot focus skip.
            if (exoPlayer != null && isPlaying && !isBackgroundPlayback) exoPlayer.play();
            // Shows the subscribe label once the page is ready and starts the 5 s timer that
            // pauses and hides the WebView again.
            txtSubChannel.setVisibility(View.VISIBLE);
            scheduleHideControls();
            ignoreNextPageFinish = true;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads every navigation inside the WebView instead of handing it to another app.
            view.loadUrl(url);
            return true;
        }
    };
    // Maximum movement in pixels on either axis for a touch to count as a tap in isTapWithinSlop.
    private int touchSlop = 50;

    OnEventMusicChange musicChangeListener = new OnEventMusicChange() {
        @Override
        public void onRepeatModeChanged() {

        }

        @Override
        public void onMetaChanged() {
            // Another track started in the music service, so the video pauses and the two do not
            // play at once.
            Log.e("GGGGG", "onPlayingMetaChanged " + isPlaying);
            pausePlayback();
        }

        @Override
        public void onShuffleModeChanged() {

        }

        @Override
        public void onPlayStateChanged() {
            try {
                // In background mode a play state change restarts the one-second ticker that
                // mirrors the music service position.
                if (isBackgroundPlayback) {
                    startSeekUpdates();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onQueueChanged() {

        }

        @Override
        public void onMediaStoreChanged() {

        }
    };

    // Read by updateMediaSessionState to choose between the playing and paused session states.
    public boolean isPlayingNow() {
        return isPlaying;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_player_pip;
    }

    // Order matters: save the outgoing position, read the new extras, build the quality and
    // rendering objects, bind views, create the notification, then load; the player itself is
    // created later inside the fetch.
    @Override
    public void initView() {
        try {
            instance = this;
            isPipPermissionAllowed = false;
            isBackgroundPlayback = false;
            updatePlayerSize();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // Because player, flag and URL are static, a video from an earlier instance can still
            // be playing here; past 45 s its position is saved under the old URL before the
            // intent's URL replaces it.
            if (exoPlayer != null && isPlaying && !isEnded) {
                if (exoPlayer.getCurrentPosition() > 45 * 1000) {
                    Dbcontext.getInstance().saveWatchTime(context, videoUrl, exoPlayer);
                }
            }
            videoUrl = getIntent().getStringExtra("KEY_VIDEO_URL");
            thumbUrl = getIntent().getStringExtra("KEY_VIDEO_THUMB");
            // Localised strings for the chosen app language, used by the subscribe label, notices
            // and the related list adapter.
            resourcesLocale2 = new ResourcesLocale(this, new Locale(prefs.getLanguage()));
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            // Cancels a link request still running from an earlier load so its result cannot
            // overwrite this one.
            if (linkTask != null && !linkTask.isCancelled()) {
                linkTask.cancel(true);
            }
            progressHandler = new Handler();
            // Reposts itself every 500 ms as long as progressHandler is non-null;
            // cancelProgressUpdates removes the pending post and nulls the handler, which also
            // stops a run already in progress from reposting.
            progressRunnable = new Runnable() {
                @Override
                public void run() {
                    if (seekBar != null) {
                        // Duration and position are milliseconds cast to int, so the bar and
                        // startTrackingTouch values are milliseconds in foreground mode.
                        seekBar.setMax((int) exoPlayer.getDuration());
                        seekBar.setProgress((int) exoPlayer.getCurrentPosition());
                    }
                    if (progressHandler != null)
                        progressHandler.postDelayed(this, 500);
                    currentTimeTv.setText(Utils.formatTime(exoPlayer.getCurrentPosition()));
                }
            };
            seekHandler = new Handler();
            // Background ticker: keeps the video paused, sets the bar maximum to the stream
            // duration and the progress to the music position divided by 1000, so a song at 65 000
            // ms shows progress 65.
            seekRunnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        if (exoPlayer.isPlaying()) {
                            pausePlayback();
                        }
                        if (seekBar != null) {
                            seekBar.setMax((int) streamInfo.duration);
                            seekBar.setProgress(MusicPlayerRemote.getSongProgress() / 1000);
                        }
                        if (seekHandler != null) {
                            // Removes any pending copy before reposting so only one chain runs
                            // even if startSeekUpdates was called again.
                            seekHandler.removeCallbacks(seekRunnable);
                            seekHandler.postDelayed(this, 1000);
                        }
                        // The label takes the music position in milliseconds directly, while the
                        // bar above uses seconds.
                        currentTimeTv.setText(Utils.formatTime(MusicPlayerRemote.getSongProgress()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            // These objects are reused by every initPlayer call, so they must exist before the
            // first fetch's onPreExecute builds a player.
            trackSelector = new CustomTrackSelector(this, PlayerHelper.getQualitySelector());
            loadController = new LoadController();
            PlayerDataSource playerDataSource = new PlayerDataSource(this,
                    "Mozilla/5.0 (Windows NT 10.0; rv:78.0) Gecko/20100101 Firefox/78.0",
                    new DefaultBandwidthMeter.Builder(this).build());
            // The resolver picks a stream from a StreamInfoImpl using the quality callbacks below;
            // it is the fallback when no mp4 stream is found.
            videoPlaybackResolver = new VideoPlaybackResolver(this, playerDataSource, createQualityResolver());
            renderersFactory = new DefaultRenderersFactory(this);
            setupViews();
            setupRelatedList();
            // Created before the load starts because releasePlayer, reached from the fetch's
            // onPreExecute, calls stop on this notification.
            initNotification();
            loadVideoIfNeeded(videoUrl, thumbUrl);
            canEnterPip();
            // Registered once for all instances since the field is static; this activity becomes
            // its listener for screen and key events.
            if (hardwareReceiver == null) {
                hardwareReceiver = new HardwareReceiver(getBaseContext());
                hardwareReceiver.setHardwareActionListener(this);
                hardwareReceiver.register();
            }
            // Binds to the music service last so its receiver can react to play state changes of
            // the background player.
            bindMusicService();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Delegates both choices to ListHelper with this activity as context: one picks the default
    // resolution from the sorted streams, the other the index matching a named quality.
    private VideoPlaybackResolver.QualityResolver createQualityResolver() {
        return new VideoPlaybackResolver.QualityResolver() {
            @Override
            public int getDefaultResolutionIndex(List<VideoStreamImpl> sortedVideos) {
                return ListHelper.getDefaultResolutionIndex(VideoPlayerPiP.this, sortedVideos);
            }

            @Override
            public int getOverrideResolutionIndex(List<VideoStreamImpl> sortedVideos, String playbackQuality) {
                return ListHelper.getResolutionIndex(VideoPlayerPiP.this, sortedVideos, playbackQuality);
            }
        };
    }

    public void initNotification() {
        // The newer notification is used from API 24 unless the classic style preference is on;
        // init must run before update or stop.
        playingNotification = Build.VERSION.SDK_INT >= 24
                && !PreferenceUtil.getInstance(this).isClassicNotification()
                ? new VideoPlayingNotificationImpl24() : new VideoPlayingNotificationImpl();
        playingNotification.init(this);
    }

    @Override
    public void onScreenOn() {
        // Resizes the inline player when the screen comes back on, except in picture-in-picture
        // where the system owns the window size.
        if (!isInPip) {
            updatePlayerSize();
        }
    }

    // Keeps only items with a positive duration, dropping entries such as live streams or channels
    // that report zero or less. Example: durations 120, 0, -1 and 300 give two items and
    // noRelatedItems false.
    private ArrayList<StreamInfoItemImpl> filterRelatedItems(List<StreamInfoItemImpl> items) {
        if (items == null || items.isEmpty()) {
            noRelatedItems = false;
            return new ArrayList<>();
        }

        ArrayList<StreamInfoItemImpl> filtered = new ArrayList<>();
        for (StreamInfoItemImpl item : items) {
            if (item.duration > 0) {
                filtered.add(item);
            }
        }
        noRelatedItems = filtered.isEmpty();
        return filtered;
    }

    // Stamps the request time, creates the link timeout once, then starts the fetch when the API
    // layer is ready.
    private void requestLink(String url, String thumbUrl) {
        linkRequestTime = System.currentTimeMillis();
        if (linkTimeoutHandler == null) {
            linkTimeoutHandler = new Handler();
        }
        if (linkTimeoutRunnable == null) {
            linkTimeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        // The error panel appears only when no stream info has arrived and the
                        // info panel is still hidden, so a late but successful load is not covered
                        // by an error.
                        if (streamInfo == null && nsInfo.getVisibility() == View.GONE) {
                            llError.setVisibility(View.VISIBLE);
                            prLoadingInfo.setVisibility(View.GONE);
                            prLoading.setVisibility(View.GONE);
                            nsInfo.setVisibility(View.GONE);
                            FirebaseEventUtils.getInstance().logEvent(VideoPlayerPiP.this, "GET_LINK_TIMEOUT", videoUrl + "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
        }
        // Each call posts another 15 s check without removing earlier ones. onSuccess and
        // releasePlayer remove every pending copy, because it is always the same runnable
        // instance. It is posted after fetchLink, whose onPreExecute releases the player.
        runWhenApiReady(() -> {
            fetchLink(url, thumbUrl);
            linkTimeoutHandler.postDelayed(linkTimeoutRunnable, 15000);
        });
    }

    // Flags the redirect and opens the login screen; onResume clears the flag on return.
    private void redirectToLogin() {
        isLoginRedirect = true;
        Intent intent = new Intent(context, NoLoginActivity.class);
        context.startActivity(intent);
    }

    // Hands the root view to the touch overlay, turns to landscape, stretches the player frame and
    // hides the status bar and system UI.
    private void enterFullscreen() {
        try {
            isFullscreen = true;
            imgFullScreen.setSelected(true);
            bgTransVideo.setPlayerVideoView(mFramePlayer.getRootView());
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setFullscreenLayout();
            JZUtils.hideSystemUI(this);
            JZUtils.hideStatusBar(this);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Builds a new player around the shared track selector, load control and renderers, wires this
    // activity as its listener and attaches audio focus handling and a media session to it. The
    // old player must already be released because the static field is overwritten.
    private void initPlayer() {
        try {
            exoPlayer = new SimpleExoPlayer.Builder(this, renderersFactory)
                    .setTrackSelector(trackSelector)
                    .setLoadControl(loadController)
                    .build();
            exoPlayer.addListener(this);
            // Playback starts as soon as the source is prepared unless onPlayerPrepared later sets
            // play-when-ready from isPlaying.
            exoPlayer.setPlayWhenReady(true);
            exoPlayer.setSeekParameters(PlayerHelper.getSeekParameters(this));
            exoPlayer.setWakeMode(C.WAKE_MODE_NETWORK);
            // Pauses playback when headphones are unplugged.
            exoPlayer.setHandleAudioBecomingNoisy(true);
            this.audioReactor = new AudioReactor(this, exoPlayer);
            this.mediaSessionManager = new MediaSessionManager(
                    this, exoPlayer, new PlayerMediaSession(this));
            exoPlayer.setVideoSurfaceView(pv_video_2);
            // Turns on tunneled playback in the shared selector; the setting persists across later
            // players built with the same selector.
            trackSelector.setParameters(trackSelector.buildUponParameters()
                    .setTunnelingEnabled(true));
            if (bgTransVideo != null) {
                bgTransVideo.setPlayerVideo(exoPlayer);
            }
            // Stores the decoded size and reapplies the layout for the current mode: inline,
            // picture-in-picture or fullscreen.
            exoPlayer.addVideoListener(new VideoListener() {
                @Override
                public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
                    videoWidth = width;
                    videoHeight = height;
                    if (!isFullscreen && !isInPip) {
                        updatePlayerSize();
                    } else if (isInPip) {
                        setPipPlayerSize();
                    } else {
                        setFullscreenLayout();
                    }
                }

                @Override
                public void onSurfaceSizeChanged(int width, int height) {

                }

                @Override
                public void onRenderedFirstFrame() {
                    VideoListener.super.onRenderedFirstFrame();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Warns when offline but still continues, stops music service playback so it does not overlap
    // the video, and reloads the session key so a login done elsewhere is picked up.
    private void prepareLoad() {
        if (!Utils.isNetworkAvailable(context)) {
            Utils.showNoInternet(context);
        }
        if (MusicPlayerRemote.isPlaying()) {
            MusicPlayerRemote.pauseService();
            MusicPlayerRemote.stopPlayback();
        }
        sessionKey = (String) FileUtils.loadObject("KEY_SESSION_YOUTUBE", context);
        // Without a session the subscribe label is shown at once; with one it appears after the
        // WebView page finishes.
        if (TextUtils.isEmpty(sessionKey)) {
            txtSubChannel.setText(getString(R.string.txt_subscribe));
            txtSubChannel.setVisibility(View.VISIBLE);
        }
    }

    // Installs all listeners on the bound views; it must run after views are bound and before any
    // load, since the load path uses these handlers.
    @SuppressLint("ClickableViewAccessibility")
    private void setupViews() {
        nsInfo.setBackgroundColor(prefs.getNightMode() == 2 ? Color.BLACK : Color.WHITE);
        controlHideHandler = new Handler(Looper.getMainLooper());
        // Pausing timers stops the page script and hiding the view keeps it off screen; web
        // actions call onResume and resumeTimers before running a script.
        controlHideRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // Tắt hoàn toàn WebView để giải phóng mạng
                    if (wvPlayer != null) {
                        wvPlayer.onPause();
                        wvPlayer.pauseTimers();
                        wvPlayer.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // The switch reflects the stored preference; STATE_ENDED reads the preference, not the
        // switch.
        swAutoPlay.setChecked(prefs.isAutoPlayEnabled());
        swAutoPlay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (prefs != null) {
                    prefs.setAutoPlayEnabled(isChecked);
                }
            }
        });
        // Drag seeks from the overlay go to window 0 at the given millisecond position, with the
        // loader shown until STATE_READY hides it.
        bgTransVideo.setOnChangeProgress(new OnChangeProgress() {
            @Override
            public void onProgressChanged(int progress) {
                try {
                    if (exoPlayer != null) {
                        prLoading.setVisibility(View.VISIBLE);
                        exoPlayer.seekTo(0, progress);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
        // The bar works in milliseconds in foreground mode and in seconds in background mode, so
        // each callback branches on isBackgroundPlayback.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isBackgroundPlayback) {
                                // Background progress is seconds, so it is multiplied by 1000
                                // before formatting: a bar at 90 gives 90 000 ms.
                                currentTimeTv.setText(Utils.formatTime(seekBar.getProgress() * 1000));
                            } else {
                                // In foreground mode the ticker sets progress itself, so the label
                                // follows the bar only while the user drags, and showing the
                                // controls restarts their 5 s hide timer.
                                if (isSeeking) {
                                    currentTimeTv.setText(Utils.formatTime(seekBar.getProgress()));
                                    showControls();
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops the ticker for the current mode so it does not move the thumb under the
                // user's finger, and in foreground mode keeps the controls from hiding mid-drag.
                try {
                    if (isBackgroundPlayback) {
                        cancelSeekUpdates();
                    } else {
                        cancelProgressUpdates();
                        mainHandler.removeCallbacks(hideControlsRunnable);
                    }
                    isSeeking = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Seeks the music service in milliseconds converted from the seconds
                            // on the bar, then resumes the one-second ticker.
                            if (isBackgroundPlayback) {
                                startSeekUpdates();
                                isSeeking = false;
                                MusicPlayerRemote.seekTo(seekBar.getProgress() * 1000);
                            } else {
                                // Restarts the ticker, re-arms the 5 s hide, shows the loader and
                                // hides the controls until the seek completes, then seeks the
                                // video to the bar's milliseconds.
                                startProgressUpdates();
                                mainHandler.postDelayed(hideControlsRunnable, 5000);
                                isSeeking = false;
                                prLoading.setVisibility(View.VISIBLE);
                                playerControlView.setVisibility(View.GONE);
                                exoPlayer.seekTo(seekBar.getProgress());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

        });
        // Handles taps on the overlay only in fullscreen; returning false otherwise lets the
        // normal click handler for bg_trans_video take them.
        bgTransVideo.setOnTouchListener(new View.OnTouchListener() {
            private float downX, downY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!isFullscreen) {
                    return false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        float upX = event.getX();
                        float upY = event.getY();
                        // A tap is consumed without reaching the overlay's own handler: it is
                        // ignored while the next-video panel or loader is visible, and shows the
                        // controls when they are hidden.
                        if (isTapWithinSlop(downX, upX, downY, upY)) {
                            if (rlNextVideo.getVisibility() == View.VISIBLE || prLoading.getVisibility() == View.VISIBLE) {
                                return true;
                            } else if (playerControlView.getVisibility() == View.INVISIBLE
                                    || playerControlView.getVisibility() == View.GONE) {
                                showControls();
                                return true;
                            } else {
                                return true;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    // Any action other than down, up and move, such as cancel, is consumed without
                    // being forwarded.
                    default:
                        return true;
                }
                // Down, move and non-tap up events reach the overlay, which turns drags into seeks
                // through its progress listener.
                bgTransVideo.onTouch(v, event);
                return true;
            }
        });
        // Taps on the visible controls hide them unless the loader is showing or audio is playing
        // in the background; moves are forwarded only in fullscreen.
        playerControlView.setOnTouchListener(new View.OnTouchListener() {
            private float downX, downY;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float upX, upY;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        bgTransVideo.onTouch(v, event);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (!isFullscreen) return true;
                        bgTransVideo.onTouch(v, event);
                        break;

                    case MotionEvent.ACTION_UP:
                        upX = event.getX();
                        upY = event.getY();
                        if (isTapWithinSlop(downX, upX, downY, upY)) {
                            if (prLoading.getVisibility() == View.VISIBLE)
                                return true;
                            if (playerControlView.getVisibility() == View.VISIBLE && !isBackgroundPlayback) {
                                playerControlView.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            bgTransVideo.onTouch(v, event);
                        }
                        break;
                }
                // Forward the event to bgTransVideo
                return bgTransVideo.onTouch(v, event);
            }
        });
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries the same URL and thumbnail with a new request and a new 15 s timeout.
                requestLink(videoUrl, thumbUrl);
            }
        });
        llError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        bgNextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("GGG", "GGG");
            }
        });
        rlWaitNextVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Tapping the countdown panel skips the wait and loads the next item at once.
                    rlNextVideo.setVisibility(View.GONE);
                    if (nextVideoItem != null) {
                            playVideo(nextVideoItem.url, nextVideoItem.thumbnailUrl);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // The adapter holds the same list object as relatedItems, so onStreamInfoLoaded clears and
    // refills that list and then notifies instead of replacing it. A row tap plays the item, the
    // adapter's video button downloads it and the title button shares it.
    private void setupRelatedList() {
        rcRelativeVideo.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        relatedItems = new ArrayList<>();
        relativeVideoAdapter = new RelativeVideoAdapter(context, relatedItems, resourcesLocale2);
        relativeVideoAdapter.setClickListener(new OnClickVideoRelative() {
            @Override
            public void onRelativeVideoClick(int position, String url) {
                downloadVideo(url);
            }

            @Override
            public void onRelativeTitleClick(String videoName) {
                // Marks a share in progress so leaving for the share sheet does not trigger
                // picture-in-picture.
                isShareInProgress = true;
                Utils.shareLink(context, videoName);
            }
        });
        rcRelativeVideo.setAdapter(relativeVideoAdapter);
        ItemClickSupport.addTo(rcRelativeVideo).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                try {
                    StreamInfoItemImpl item = relatedItems.get(position);
                    playVideo(item.url, item.thumbnailUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void bindMusicService(){
        // The receiver is registered only on the first connection while isMusicServiceBound is
        // false, and the play state callback is run once at once to sync the tickers with the
        // service.
        musicServiceToken = MusicPlayerRemote.bindToService(this, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                if (!isMusicServiceBound) {
                    musicStateReceiver = new MusicStateReceiver();
                    // The listener is set before registration because onReceive calls it without a
                    // null check.
                    musicStateReceiver.setListener(musicChangeListener);
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("com.muiscdownloadv3.playstatechanged");
                    filter.addAction("com.muiscdownloadv3.shufflemodechanged");
                    filter.addAction("com.muiscdownloadv3.repeatmodechanged");
                    filter.addAction("com.muiscdownloadv3.metachanged");
                    filter.addAction("com.muiscdownloadv3.queuechanged");
                    filter.addAction("com.muiscdownloadv3.mediastorechanged");
                    filter.addAction("com.muiscdownloadv3.nointernet");
                    filter.addAction("com.muiscdownloadv3.streamviawifi");
                    filter.addAction("com.videoPLayerPip.togglepause");
                    registerReceiver(musicStateReceiver, filter);
                    registeredMusicReceiver = musicStateReceiver;
                    isMusicServiceBound = true;
                    musicChangeListener.onPlayStateChanged();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                try {
                    // Unregisters only when this instance registered, and clears the flag so
                    // onDestroy does not unregister twice.
                    if (isMusicServiceBound) {
                        unregisterReceiver(registeredMusicReceiver);
                        isMusicServiceBound = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // Prefers a direct progressive source and falls back to the resolver when that fails. The
    // parameter and the field hold the same object because onStreamInfoLoaded sets the field
    // first.
    private void loadStreamWithSource(StreamInfoImpl streamInfo) {
        try {
            if (initTimeoutHandler == null) {
                initTimeoutHandler = new Handler();
            }
            if (initTimeoutRunnable == null) {
                // After 6 s, a player still loading with stream info present is rebuilt from the
                // resolver; otherwise the error panel is shown and the timeout is logged.
                // Background mode skips both.
                initTimeoutRunnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (isBackgroundPlayback) return;
                            if (VideoPlayerPiP.this.streamInfo != null && exoPlayer != null && exoPlayer.isLoading()) {
                                releasePlayer();
                                initPlayer();
                                loadStreamFromResolver();
                            } else {
                                llError.setVisibility(View.VISIBLE);
                                prLoadingInfo.setVisibility(View.GONE);
                                prLoading.setVisibility(View.GONE);
                                nsInfo.setVisibility(View.GONE);
                                FirebaseEventUtils.getInstance().logEvent(VideoPlayerPiP.this, "INIT_PLAYER_TIMEOUT", videoUrl + "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
            }
            // Removes a pending copy before reposting so only one 6 s check is active per load.
            initTimeoutHandler.removeCallbacks(initTimeoutRunnable);
            initTimeoutHandler.postDelayed(initTimeoutRunnable, 6000);
            // Takes the first stream whose format suffix is mp4. If none matches, streamUrl stays
            // null and building the source falls back to the resolver below.
            streamUrl = null;
            for (int i = 0; i < this.streamInfo.getVideoStreams().size(); i++) {
                if (this.streamInfo.getVideoStreams().get(i).mediaFormat.suffix.equals("mp4")) {
                    streamUrl = this.streamInfo.getVideoStreams().get(i).url;
                    break;
                }
            }

            // 2. Tạo một DataSource.Factory
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this);

            // 3. Tạo một MediaSource cho URL
            MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(MediaItem.fromUri(streamUrl));

            // 4. Set MediaSource lên player và chuẩn bị phát
            exoPlayer.setMediaSource(mediaSource);
            exoPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            // The resolver path picks a stream by the quality rules and prepares it on the same
            // player.
            MediaSource mediaSource = videoPlaybackResolver.resolve(streamInfo);
            exoPlayer.setMediaSource(mediaSource);
            exoPlayer.prepare();
        }
    }

    // Same 6 s timeout as loadStreamWithSource but goes straight to the resolver; when the timeout
    // fires while still loading it calls this method again, so a stalled load is retried every 6
    // s.
    private void loadStreamFromResolver() {
        try {
            if (initTimeoutHandler == null) {
                initTimeoutHandler = new Handler();
            }
            if (initTimeoutRunnable == null) {
                initTimeoutRunnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (isBackgroundPlayback) return;
                            if (VideoPlayerPiP.this.streamInfo != null && exoPlayer != null && exoPlayer.isLoading()) {
                                releasePlayer();
                                initPlayer();
                                loadStreamFromResolver();
                            } else {
                                llError.setVisibility(View.VISIBLE);
                                prLoadingInfo.setVisibility(View.GONE);
                                prLoading.setVisibility(View.GONE);
                                nsInfo.setVisibility(View.GONE);
                                FirebaseEventUtils.getInstance().logEvent(VideoPlayerPiP.this, "INIT_PLAYER_TIMEOUT", videoUrl + "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
            }
            initTimeoutHandler.removeCallbacks(initTimeoutRunnable);
            initTimeoutHandler.postDelayed(initTimeoutRunnable, 6000);
            MediaSource mediaSource = videoPlaybackResolver.resolve(streamInfo);
            exoPlayer.setMediaSource(mediaSource);
            exoPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadWebPlayer(String url) {
        try {
            // Set before loading so onPageFinished knows to inject the all-buttons script for this
            // page.
            isBackgroundMode = true;
            wvPlayer.onResume();
            wvPlayer.resumeTimers();
            wvPlayer.getSettings().setLoadsImagesAutomatically(true);
            wvPlayer.getSettings().setJavaScriptEnabled(true);
            wvPlayer.getSettings().setDomStorageEnabled(true);
            wvPlayer.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            wvPlayer.getSettings().setMediaPlaybackRequiresUserGesture(false);
            wvPlayer.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            wvPlayer.setWebViewClient(webViewClient);
            wvPlayer.addJavascriptInterface(javascriptInterface, "MyJavaScriptInterface");
            wvPlayer.loadUrl(url + "?mute=true");
            wvPlayer.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Runs for both IDLE and BUFFERING: outside background mode it prepares the player and lets
    // play-when-ready follow isPlaying, then shows the loader and hides visible controls until
    // STATE_READY.
    private void onPlayerPrepared() {
        if (!isBackgroundPlayback) {
            exoPlayer.prepare();
            exoPlayer.setPlayWhenReady(isPlaying);
        }
        prLoading.setVisibility(View.VISIBLE);
        if (playerControlView.getVisibility() == View.VISIBLE)
            playerControlView.setVisibility(View.INVISIBLE);
    }

    // Both axes must move by at most touchSlop. Example: down at (100, 100) and up at (140, 120)
    // gives deltas 40 and 20, a tap; up at (160, 100) gives 60, a drag.
    private boolean isTapWithinSlop(float x1, float x2, float y1, float y2) {
        float deltaX = Math.abs(x1 - x2);
        float deltaY = Math.abs(y1 - y2);
        return !(deltaX > touchSlop || deltaY > touchSlop);
    }

    // Runs the playlist script with index 0 in the WebView; addToWatchLater calls it 1 s after its
    // own click.
    private void loadInitialPage() {
        wvPlayer.loadUrl(javascriptAction.clickPlaylistAddScript(0));
    }

    private void fetchLink(String url, String thumbUrl) {
        // The callbacks reset the screen and rebuild the player before the request, hide the
        // loaders on error, and apply the result on success; the task is kept in linkTask so later
        // loads can cancel it.
        linkTask = APIHelper.getLink(url, new GetLinkAsync.GetLinkCallback() {
            @Override
            public void onPreExecute() {
                try {
                    // Clears the previous video's state: loaders on, controls, error, info and
                    // next panels off, times and bar zeroed, background mode off, and the
                    // thumbnail shown until STATE_READY.
                    prLoading.setVisibility(View.VISIBLE);
                    prLoadingInfo.setVisibility(View.VISIBLE);
                    playerControlView.setVisibility(View.GONE);
                    llError.setVisibility(View.GONE);
                    nsInfo.setVisibility(View.GONE);
                    rlNextVideo.setVisibility(View.GONE);
                    currentTimeTv.setText("00:00");
                    totalTimeTv.setText("00:00");
                    seekBar.setProgress(0);
                    isNextCancelled = false;
                    isBackgroundPlayback = false;
                    isLoadingVideo = true;
                    cancelSeekUpdates();
                    nsInfo.scrollTo(0, 0);
                    imgThumbVideo.setVisibility(View.VISIBLE);
                    ImageUtils.loadImage(context, thumbUrl, imgThumbVideo);
                    // A fresh player for each load: the old one is released, which also clears
                    // pending timeouts and stops the notification, and a new one is built.
                    releasePlayer();
                    initPlayer();
                    // Created only once and reused, since showControls and the seek handlers post
                    // and remove this same instance.
                    if (hideControlsRunnable == null) {
                        hideControlsRunnable = new Runnable() {
                            @Override
                            public void run() {
                                if (!isBackgroundPlayback)
                                    playerControlView.setVisibility(View.INVISIBLE);
                            }
                        };
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception exception) {
                try {
                    // Hides the loaders and the info panel but leaves the error panel to the 15 s
                    // link timeout, which shows it only when streamInfo is null.
                    prLoadingInfo.setVisibility(View.GONE);
                    prLoading.setVisibility(View.GONE);
                    nsInfo.setVisibility(View.GONE);
                } catch (Exception e) {
                    exception.printStackTrace();
                }
                try {
                    FirebaseEventUtils.getInstance().logEvent(context, "GET_LINK_UNSUCCESS", url + "\t" + exception.getMessage());
                } catch (Exception e) {
                    exception.printStackTrace();
                }
            }

            @Override
            public void onSuccess(StreamInfoImpl streamInfo) {
                try {
                    // Cancels every pending 15 s check, since they all post the same runnable.
                    if (linkTimeoutHandler != null && linkTimeoutRunnable != null) {
                        linkTimeoutHandler.removeCallbacks(linkTimeoutRunnable);
                    }
                    // A result that takes 15 s or longer is logged but not applied, because the
                    // timeout has already shown the error panel. Example: a reply after 16 000 ms
                    // is dropped, one after 3 000 ms is played.
                    long timeGetLink = System.currentTimeMillis() - linkRequestTime;
                    if (timeGetLink < 15000)
                        onStreamInfoLoaded(streamInfo, false);
                    FirebaseEventUtils.getInstance().logEvent(context, "KEY_TIME_GET_LINK", timeGetLink + "");
                    FirebaseEventUtils.getInstance().logEvent(context, "GET_LINK_SUCCESS", url + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        linkTask.execute();
    }

    // Listener for the circular countdown, returning Unit for the Kotlin callback type. It does
    // nothing once the panel is hidden; at 100 and not cancelled it hides the panel and plays the
    // next item, or replays the current one when there is none.
    private Unit onNextCountdownProgress(Float progress) {
        if (rlNextVideo.getVisibility() == View.GONE) {
            return Unit.INSTANCE;
        }
        if (progress.intValue() == 100 && !isNextCancelled) {
            try {
                prWaitNext.setProgress(0);
                rlNextVideo.setVisibility(View.GONE);
                if (nextVideoItem != null) {
                    playVideo(nextVideoItem.url, nextVideoItem.thumbnailUrl);
                } else {
                    showNextVideoCountdown();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return Unit.INSTANCE;
    }

    @SuppressLint("StaticFieldLeak")
    private void loadExtraInfo(String url) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                try {
                    Elements scriptTags = Jsoup.connect(url)
                            .header("Accept-Language", prefs.getLanguage())
                            .get()
                            .select("script[nonce]");

                    for (int i = 0; i < scriptTags.size(); i++) {
                        Element scriptTag = scriptTags.get(i);
                        List<Node> dataNodes = scriptTag.childNodes();
                        if (dataNodes != null && dataNodes.size() > 0) {
                            String scriptText = dataNodes.get(0).toString();
                            if (scriptText.startsWith("var ytInitialData")) {
                                String jsonData = scriptText.substring("var ytInitialData =".length()).trim();
                                JSONObject data = new JSONObject(jsonData);
                                JSONArray contents = data.getJSONObject("contents")
                                        .getJSONObject("twoColumnWatchNextResults")
                                        .getJSONObject("results")
                                        .getJSONObject("results")
                                        .getJSONArray("contents");
                                // Each content entry is read on the UI thread: a primary info
                                // entry adds the publish date to the view count text, a secondary
                                // info entry supplies the subscriber count. Entries of other types
                                // and parse failures are skipped.
                                for (int j = 0; j < contents.length(); j++) {
                                    int finalJ = j;
                                    ((BaseAddDownloadActivity) context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                JSONObject content = contents.getJSONObject(finalJ);
                                                if (content.has("videoPrimaryInfoRenderer")) {
                                                    JSONObject videoSecondaryInfoRenderer = content.getJSONObject("videoPrimaryInfoRenderer");
                                                    String publishDate = videoSecondaryInfoRenderer.getJSONObject("dateText").getString("simpleText");
                                                    // Produces text of the form formatted view count, an
                                                    // asterisk separator, then the date string from the
                                                    // page.
                                                    txtNumberViews.setText(String.format(resourcesLocale2.getLocalizedString(R.string.number_views), streamInfo.viewCountText) + " * " + publishDate);
                                                } else if (content.has("videoSecondaryInfoRenderer")) {
                                                    JSONObject videoSecondaryInfoRenderer = content.getJSONObject("videoSecondaryInfoRenderer");
                                                    JSONObject ownerInfo = videoSecondaryInfoRenderer.getJSONObject("owner")
                                                            .getJSONObject("videoOwnerRenderer");
                                                    String subscriberCount = ownerInfo.getJSONObject("subscriberCountText").getString("simpleText");
                                                    txtNumberSub.setText(subscriberCount);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The result string is not used; all updates were already posted to the UI thread
                // during the loop.
                return "";
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
            }
        }.execute();
    }

    // Receives broadcasts from the music service and maps each action to a code, then to one
    // listener callback; stream-via-wifi and no-internet get codes 6 and 7 and, like unknown
    // actions, reach no callback.
    public static final class MusicStateReceiver extends BroadcastReceiver {
        private OnEventMusicChange listener;

        public void setListener(final OnEventMusicChange listener) {
            this.listener = listener;
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();
            int action_code = -1;
            switch (action) {
                case "com.muiscdownloadv3.streamviawifi":
                    action_code = 6;
                    break;
                case "com.muiscdownloadv3.metachanged":
                    action_code = 0;
                    break;
                case "com.muiscdownloadv3.queuechanged":
                    action_code = 1;
                    break;
                case "com.muiscdownloadv3.playstatechanged":
                    action_code = 2;
                    break;
                case "com.muiscdownloadv3.shufflemodechanged":
                    action_code = 4;
                    break;
                case "com.muiscdownloadv3.mediastorechanged":
                    action_code = 5;
                    break;
                case "com.muiscdownloadv3.repeatmodechanged":
                    action_code = 3;
                    break;
                case "com.muiscdownloadv3.nointernet":
                    action_code = 7;
                    break;
            }
            switch (action_code) {
                case 0:
                    listener.onMetaChanged();
                    break;
                case 1:
                    listener.onQueueChanged();
                    break;
                case 2:
                    listener.onPlayStateChanged();
                    break;
                case 3:
                    listener.onRepeatModeChanged();
                    break;
                case 4:
                    listener.onShuffleModeChanged();
                    break;
                case 5:
                    listener.onMediaStoreChanged();
                    break;
            }
        }
    }

    @Override
    public void onUserPresent() {
        // Unlocking the device clears the stopped flag, so leaving picture-in-picture afterwards
        // resizes instead of exiting.
        wasStopped = false;
    }

    @Override
    public void onScreenOff() {

    }

    @Override
    public void onHomeKey() {

    }

    @Override
    public void onRecentApps() {

    }

    @Override
    public void onQueueChanged() {

    }

    public void onDownloadAdded() {

    }

    // A tap on the top of the screen enters picture-in-picture unless already in it.
    public void onTopScreenTapped() {
        if (!isInPip) {
            enterPip();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (isFullscreen) {
            exitFullscreen();
            return;
        }
        if (prefs.isPipEnabled()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                super.onBackPressed();
                return;
            }
            if (isPlaying) {
                if (isInPictureInPictureMode()) {
                    return;
                }
                if (canEnterPip()) {
                    enterPip();
                } else {
                    exitApp();
                }
            } else {
                exitApp();
            }
        } else {
            exitApp();
        }
    }

    // Static entry for callers outside the activity: saves the position when playing past 45 s
    // with a non-empty URL, then finishes the app; it exits only when a player exists and is
    // playing, even after a failed save. It needs instance to be set.
    public static void saveHistoryAndExit() {
        try {
            if (exoPlayer != null && isPlaying) {
                if (exoPlayer.getCurrentPosition() > 45 * 1000) {
                    if (!TextUtils.isEmpty(videoUrl))
                        Dbcontext.getInstance().saveWatchTime(instance.getBaseContext(), videoUrl, exoPlayer);
                }
                instance.exitApp();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (exoPlayer != null && isPlaying) {
                instance.exitApp();
            }
        }
    }

    private void exitApp() {
        // Finishes this activity and every activity below it in the task with the same affinity.
        finishAffinity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (hardwareReceiver != null) {
                hardwareReceiver.unregister();
                hardwareReceiver = null;
            }
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // A newer instance (playInPip finishes this one and starts it) already owns the
            // static player; only the current instance releases it.
            if (instance == this) releasePlayer();
            MusicPlayerRemote.unbindFromService(musicServiceToken);
            if (isMusicServiceBound) {
                unregisterReceiver(registeredMusicReceiver);
                isMusicServiceBound = false;
            }
            if (seekHandler != null) {
                if (seekRunnable != null) {
                    seekHandler.removeCallbacks(seekRunnable);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        if (intent.getAction().equals("com.videoPLayerPip.togglepause")) {
            if (isPlaying) {
                pausePlayback();
            } else {
                resumePlayback();
            }
        } else if (intent.getAction().equals("com.videoPLayerPip.skip")) {
            if (nextVideoItem != null) {
                playVideo(nextVideoItem.url, nextVideoItem.thumbnailUrl);
            }
        } else if (intent.getAction().equals("com.videoPLayerPip.quitvideo")) {
            exitApp();
        }
    }

    public StreamInfoImpl getStreamInfo() {
        return streamInfo;
    }

    public MediaSessionCompat getMediaSession() {
        return mediaSessionManager.getMediaSession();
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);
        try {
            isInPip = isInPictureInPictureMode;
            if (!isInPictureInPictureMode) {
                if (wasStopped) {
                    exitApp();
                } else {
                    updatePlayerSize();
                }
            } else {
                playerControlView.setVisibility(
                        isBackgroundPlayback ? View.VISIBLE : View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The button's selected state means paused, hence the inversion; the notification is refreshed
    // to show the new state.
    private void pausePlayback() {
        try {
            isPlaying = false;
            if (exoPlayer != null) {
                exoPlayer.setPlayWhenReady(false);
            }
            playPauseBtn.setSelected(!isPlaying);
            updateNotification();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Restarts the 5 s delay after which the WebView is paused and hidden; setupViews must have
    // run, since the handler is used without a null check on the post.
    private void scheduleHideControls() {
        if (controlHideHandler != null && controlHideRunnable != null) {
            controlHideHandler.removeCallbacks(controlHideRunnable);
        }
        controlHideHandler.postDelayed(controlHideRunnable, 5000);
    }

    // When coming back from background mode, the video seeks to the music service's millisecond
    // position and its media session is reactivated; in either mode the tickers switch to
    // foreground and music service playback stops.
    private void resumePlayback() {
        try {
            isPlaying = true;
            if (isBackgroundPlayback) {
                isBackgroundPlayback = false;
                if (exoPlayer != null) {
                    exoPlayer.setPlayWhenReady(true);
                    exoPlayer.seekTo(MusicPlayerRemote.getSongProgress());
                    mediaSessionManager.getMediaSession().setActive(true);
                }
            } else {
                if (exoPlayer != null) {
                    exoPlayer.setPlayWhenReady(true);
                }
            }
            cancelSeekUpdates();
            startProgressUpdates();
            playPauseBtn.setSelected(!isPlaying);
            MusicPlayerRemote.pauseService();
            MusicPlayerRemote.stopPlayback();
            updateNotification();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Hands the current audio to the music service: refuses while loading, when already in
    // background or after the end, then pauses the video, deactivates its media session and opens
    // a one-item queue built from the first audio stream.
    private void playInBackground() {
        try {
            if (isLoadingVideo) {
                Toast.makeText(this, getString(R.string.waiting_video_loading), Toast.LENGTH_LONG).show();
                return;
            }
            if (isBackgroundPlayback) {
                Toast.makeText(this, getString(R.string.play_in_background), Toast.LENGTH_LONG).show();
                return;
            }
            if (isEnded) {
                return;
            }
            if (streamInfo != null) {
                pausePlayback();
                mediaSessionManager.getMediaSession().setActive(false);
                isBackgroundPlayback = true;
                AudioEntity audioEntity = new AudioEntity("111111", streamInfo.name, thumbUrl,
                        streamInfo.getAudioStreams().get(0).url,
                        streamInfo.uploaderName, streamInfo.durationText, "", exoPlayer.getDuration());
                ArrayList<Object> songs = new ArrayList<>();
                songs.add(audioEntity);
                MusicPlayerRemote.openQueue(songs, 0, true);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Starts the music service at the video's current millisecond
                            // position, swaps the foreground ticker for the background one and
                            // removes the video notification.
                            MusicPlayerRemote.seekTo((int) exoPlayer.getCurrentPosition());
                            cancelProgressUpdates();
                            startSeekUpdates();
                            playingNotification.stop();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Controls stay visible in background mode, so the pending hide is removed and the
                // loader is hidden.
                mainHandler.removeCallbacks(hideControlsRunnable);
                playerControlView.setVisibility(View.VISIBLE);
                if (prLoading.getVisibility() == View.VISIBLE) {
                    prLoading.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void playVideo(String url, String thumbUrl) {
        loadVideo(url, thumbUrl);
    }

    // Hides the next-video panel, clears the cancel flag, resizes the inline player and seeks the
    // current item back to 0.
    private void showNextVideoCountdown() {
        if (rlNextVideo != null) {
            rlNextVideo.setVisibility(View.GONE);
        }
        if (exoPlayer != null) {
            isNextCancelled = false;
            if (!isFullscreen && !isInPip)
                updatePlayerSize();
            exoPlayer.seekTo(0);
        }
    }

    // Shows the controls and restarts their 5 s hide timer, removing any earlier pending hide.
    private void showControls() {
        try {
            playerControlView.setVisibility(View.VISIBLE);
            mainHandler.removeCallbacks(hideControlsRunnable);
            mainHandler.postDelayed(hideControlsRunnable, 5000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showUnsubscribeDialog() {
        // Dialog background follows night mode 2. On confirm, the WebView is woken, the script
        // clicks the button at nextIndex, the bridge is marked unsubscribed and the WebView is
        // scheduled to pause again.
        try {
            int modeBackground = prefs.getNightMode() == 2 ?
                    Color.BLACK : Color.WHITE;
            DialogConfirmUnsubscribe dialogConfirm = new DialogConfirmUnsubscribe(context, modeBackground, uploaderName, new DialogConfirmUnsubscribe.OnUnsubscribe() {
                @Override
                public void onUnsubscribe() {
                    if (wvPlayer != null) {
                        wvPlayer.onResume();
                        wvPlayer.resumeTimers();
                        wvPlayer.loadUrl(javascriptAction.clickButtonScript(javascriptInterface.nextIndex));
                        javascriptInterface.setSubscribed(false);
                        scheduleHideControls();
                    }
                }
            });
            dialogConfirm.setCancelable(false);
            dialogConfirm.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showPipPermissionDialog() {
        // A new dialog each call; Allow sets isPipPermissionAllowed and opens the system PiP
        // settings for this package, so onResume can try enterPip when the user returns.
        pipPermissionDialog = new Dialog(this);
        pipPermissionDialog.setContentView(R.layout.dialog_permission_pip);
        pipPermissionDialog.findViewById(R.id.tv_cancel)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (pipPermissionDialog != null && pipPermissionDialog.isShowing()) {
                            pipPermissionDialog.dismiss();
                        }
                    }
                });
        pipPermissionDialog.findViewById(R.id.tv_allow)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isPipPermissionAllowed = true;
                        if (pipPermissionDialog != null && pipPermissionDialog.isShowing()) {
                            pipPermissionDialog.dismiss();
                        }
                        Intent settingsIntent = new Intent("android.settings.PICTURE_IN_PICTURE_SETTINGS",
                                Uri.fromParts("package", getPackageName(), null));
                        startActivity(settingsIntent);
                    }
                });
        pipPermissionDialog.show();
    }

    private void addToWatchLater() {
        // Requires a session. The WebView clicks the button at reserveIndex, then 1 s later runs
        // loadInitialPage, and a notice confirms at once.
        if (TextUtils.isEmpty(sessionKey)) {
            redirectToLogin();
            return;
        }
        try {
            if (wvPlayer != null) {
                wvPlayer.onResume();
                wvPlayer.resumeTimers();
                wvPlayer.loadUrl(javascriptAction.clickButtonScript(javascriptInterface.reserveIndex));
                new Handler().postDelayed(() -> loadInitialPage(), 1000);
                showNotice(context.getString(R.string.txt_added_watch_later_click_message));
                scheduleHideControls();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showNotice(final String message) {
        // Night mode 1 shows white text on black and any other mode black on white, in a 50-unit
        // bar on the notify layout; it posts to the UI thread so page script callbacks can call
        // it.
        try {
            ((BaseAddDownloadActivity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (prefs.getNightMode() == 1) {
                        Sneaker.with(llNotify)
                                .setHeight(50)
                                .setMessage(message, R.color.cl_white)
                                .sneak(R.color.cl_black);
                    } else {
                        Sneaker.with(llNotify)
                                .setHeight(50)
                                .setMessage(message, R.color.cl_black)
                                .sneak(R.color.cl_white);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void onStreamInfoLoaded(StreamInfoImpl streamInfo, boolean islocalSource) {
        try {
            isPlaying = true;
            this.streamInfo = streamInfo;
            loadStreamWithSource(streamInfo);
            nsInfo.setVisibility(View.VISIBLE);
            // Set stream info to player UI
            txtVideoName.setText(this.streamInfo.name);
            uploaderName = this.streamInfo.uploaderName;
            txtChannelName.setText(uploaderName);
            txtNumberViews.setText(String.format(context.getString(R.string.number_views), this.streamInfo.viewCountText));
            // Description links and hashtags become tappable spans; the movement method is needed
            // for the spans to receive taps.
            txtDesVideo.setText(buildDescriptionSpans(this.streamInfo.description));
            txtDesVideo.setMovementMethod(LinkMovementMethod.getInstance());
            ImageUtils.loadImage(context, this.streamInfo.uploaderAvatarUrl, imgChanel);

            if (relatedItems != null) {
                relatedItems.clear();
            } else {
                relatedItems = new ArrayList<>();
            }
            relatedItems.addAll(filterRelatedItems(this.streamInfo.getRelatedItems()));
            if (relativeVideoAdapter != null) {
                relativeVideoAdapter.notifyDataSetChanged();
            }
            // The second related item becomes the next video when there are more than two items,
            // as in the service. Example: with 3 items, index 1 is used. With 1 or 2, the first;
            // with none, nextVideoItem is cleared.
            if (relatedItems.size() > 2) {
                nextVideoItem = relatedItems.get(1);
            } else {
                nextVideoItem = relatedItems.isEmpty() ? null : relatedItems.get(0);
            }
            loadExtraInfo(this.streamInfo.url);
            // For a network result the info loader is hidden, the WebView page is loaded on the
            // next main-loop turn when logged in, and the notification is refreshed.
            if (!islocalSource) {
                prLoadingInfo.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(sessionKey)) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadWebPlayer(streamInfo.url);
                        }
                    }, 0);
                }
                updateNotification();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Errrrr", e.getMessage());
        }
    }

    private void showMoreMenu(ImageView v) {
        // Menu theme follows night mode 2. Like, dislike and watch-later go through the WebView
        // scripts and need a session; share marks a share in progress first so no PiP starts.
        ContextThemeWrapper ctw = prefs.getNightMode() == 2 ?
                new ContextThemeWrapper(context, R.style.PopupMenuDayNightStyle) :
                new ContextThemeWrapper(context, R.style.PopupMenuDayStyle);
        PopupMenu popupMenu = new PopupMenu(ctw, v);
        popupMenu.getMenuInflater().inflate(R.menu.mnu_video_detail, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @SuppressLint("NonConstantResourceId")
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.mnu_dislike:
                        dislikeVideo();
                        break;
                    case R.id.mnu_like:
                        likeVideo();
                        break;
                    case R.id.mnu_share:
                        isShareInProgress = true;
                        Utils.shareLink(VideoPlayerPiP.this, videoUrl);
                        break;
                    case R.id.mnu_add_to_watch_later:
                        addToWatchLater();
                        break;
                }
                return true;
            }
        });
        popupMenu.show();
    }

    @OnClick({R.id.bg_trans_video, R.id.txt_sub_channel, R.id.hide_player_btn, R.id.play_pause_btn, R.id.img_show_des, R.id.img_more, R.id.next_btn, R.id.full_screen_image, R.id.rl_next_video, R.id.img_repeat_video, R.id.txt_cancel_next, R.id.ll_share_player, R.id.ll_play_background, R.id.ll_play_popup, R.id.ll_download_layer})
    public void clickPlayer(View v) {
        switch (v.getId()) {
            case R.id.play_pause_btn:
                if (isPlaying) {
                    pausePlayback();
                } else {
                    resumePlayback();
                }
                break;
            case R.id.hide_player_btn:
                // In fullscreen the button only leaves fullscreen; otherwise while playing with
                // the PiP preference on it enters PiP or asks for the permission, and in every
                // other case the app finishes.
                if (isFullscreen) {
                    exitFullscreen();
                    break;
                }
                if (isPlaying && prefs.isPipEnabled()) {
                    if (canEnterPip()) {
                        enterPip();
                    } else {
                        showPipPermissionDialog();
                    }
                } else {
                    exitApp();
                }
                break;
            case R.id.next_btn:
                if (nextVideoItem != null) {
                    playerControlView.setVisibility(View.INVISIBLE);
                    playVideo(nextVideoItem.url, nextVideoItem.thumbnailUrl);
                }
                break;
            case R.id.img_show_des:
                // Toggles the description and turns the arrow 180 degrees when open and back to
                // 360 when closed.
                if (txtDesVideo.getVisibility() == View.VISIBLE) {
                    txtDesVideo.setVisibility(View.GONE);
                    imgShowDes.setRotation(360);
                } else {
                    imgShowDes.setRotation(180);
                    txtDesVideo.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.bg_trans_video:
                // Taps are ignored in background mode, while loading and while the next-video
                // panel is up; otherwise the controls are shown with a fresh 5 s hide timer.
                if (isBackgroundPlayback || prLoading.getVisibility() == View.VISIBLE
                        || rlNextVideo.getVisibility() == View.VISIBLE) {
                    return;
                }
                if (playerControlView.getVisibility() == View.INVISIBLE
                        || playerControlView.getVisibility() == View.GONE) {
                    showControls();
                } else {
                    playerControlView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.rl_next_video:
                rlNextVideo.setVisibility(View.GONE);
                if (nextVideoItem != null) {
                    playVideo(nextVideoItem.url, nextVideoItem.thumbnailUrl);
                }
                break;
            case R.id.img_more:
                // Reloads the session key before opening the menu so a login done since the last
                // load is used.
                if (TextUtils.isEmpty(sessionKey)) {
                    sessionKey = (String) FileUtils.loadObject("KEY_SESSION_YOUTUBE", context);
                }
                showMoreMenu(imgMore);
                break;
            case R.id.txt_sub_channel:
                subscribeChannel();
                break;
            case R.id.txt_cancel_next:
                // Hides the cancel button and countdown ring and sets the flag that stops
                // onNextCountdownProgress from loading the next item.
                txtCancelNext.setVisibility(View.GONE);
                prWaitNext.setVisibility(View.INVISIBLE);
                isNextCancelled = true;
                break;
            case R.id.full_screen_image:
                if (isFullscreen) {
                    exitFullscreen();
                    return;
                }
                enterFullscreen();
                break;
            case R.id.ll_share_player:
                isShareInProgress = true;
                Utils.shareLink(context, videoUrl);
                break;
            case R.id.ll_play_background:
                playInBackground();
                break;
            case R.id.ll_play_popup:
                if (canEnterPip()) {
                    enterPip();
                } else {
                    showPipPermissionDialog();
                }
                break;
            case R.id.img_repeat_video:
                showNextVideoCountdown();
                break;
            case R.id.ll_download_layer:
                downloadVideo(videoUrl);
                break;
        }
    }

    private boolean canEnterPip() {
        // From Android 10 the app op for picture-in-picture is checked for this app and 0 is the
        // allowed mode; below Android 10 it is treated as allowed, and a missing service gives
        // false.
        AppOpsManager manager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
        if (manager == null) {
            return false;
        }
        int mode;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { // android 10
            mode = manager.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_PICTURE_IN_PICTURE,
                    android.os.Process.myUid(), getPackageName());
        } else {
            mode = 0;
        }
        return mode == 0;
    }

    // Used when switching videos in place: resets an inline player to the 16:9 default, stops
    // music playback, cancels a pending request and saves the outgoing position before videoUrl
    // changes. Example: leaving at 50 000 ms saves, at 30 000 ms nothing is saved.
    public void loadVideo(String url, String thumbUrl) {
        try {
            if (!isFullscreen && !isInPip) {
                videoWidth = videoHeight = 0;
                updatePlayerSize();
            }
            prepareLoad();
            if (linkTask != null && !linkTask.isCancelled()) {
                linkTask.cancel(true);
            }
            if (exoPlayer != null && isPlaying && !isEnded) {
                if (exoPlayer.getCurrentPosition() > 45 * 1000) {
                    Dbcontext.getInstance().saveWatchTime(context, videoUrl, exoPlayer);
                }
            }
            videoUrl = url;
            this.thumbUrl = thumbUrl;
            requestLink(url, thumbUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // First load from initView; the cancel and save steps were already done there, so it only
    // prepares, stores the URL and thumbnail and requests the link.
    public void loadVideoIfNeeded(String url, String thumbUrl) {
        try {
            prepareLoad();
            videoUrl = url;
            this.thumbUrl = thumbUrl;
            requestLink(url, thumbUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Returns to portrait, recomputes the inline size, moves the next button back to its narrow
    // margin and restores the status bar and system UI.
    public void exitFullscreen() {
        isFullscreen = false;
        imgFullScreen.setSelected(false);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        updatePlayerSize();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) btnNext.getLayoutParams();
        params.setMarginStart((int) this.getResources().getDimension(R.dimen.size_20));
        btnNext.setLayoutParams(params);
        JZUtils.showSystemUI(this);
        JZUtils.showStatusBar(this);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            exitFullscreen();
        }
        if (!isInPip && !isShareInProgress) {
            enterPip();
        }
    }

    // Stretches the frame to fill the window, then requests PiP with the video's ratio, or the
    // frame's ratio while the size is unknown; if that request throws, for example for a ratio the
    // system rejects, it retries with 16:9. Below API 26 only the layout changes.
    private void enterPip() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    LinearLayout.LayoutParams paramsPlayer = (LinearLayout.LayoutParams) mFramePlayer.getLayoutParams();
                    paramsPlayer.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    paramsPlayer.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    mFramePlayer.setLayoutParams(paramsPlayer);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Rational ratio;
                        try {
                            if (videoWidth > 0 && videoHeight > 0) {
                                ratio = new Rational(videoWidth, videoHeight);
                            } else {
                                ratio = new Rational(mFramePlayer.getWidth(), mFramePlayer.getHeight());
                            }

                            PictureInPictureParams pictureInPictureParams = new PictureInPictureParams.Builder()
                                    .setAspectRatio(ratio)
                                    .build();
                            enterPictureInPictureMode(pictureInPictureParams);
                        } catch (Exception e) {
                            e.printStackTrace();

                            ratio = new Rational(16, 9);

                            PictureInPictureParams pictureInPictureParams = new PictureInPictureParams.Builder()
                                    .setAspectRatio(ratio)
                                    .build();
                            enterPictureInPictureMode(pictureInPictureParams);
                        }
                    }
                } catch (Exception e) {
                    // When the layout change itself fails, the frame falls back to the 16:9 inline
                    // size.
                    setDefaultPlayerSize();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        try {
            super.onResume();
            // Syncs the flag and button only when the player is not playing, so a paused player
            // shows the play icon after returning.
            if (exoPlayer != null && !exoPlayer.isPlaying()) {
                isPlaying = exoPlayer.isPlaying();
                playPauseBtn.setSelected(!isPlaying );
            }
            wasStopped = false;
            isLoginRedirect = false;
            isShareInProgress = false;
            // isPipPermissionAllowed is set when the settings screen was opened, so the next
            // onResume clears it and calls enterPip once.
            if (isPipPermissionAllowed) {
                isPipPermissionAllowed = false;
                enterPip();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Inline size: width is the app's getScreenHeight value H and height keeps the video ratio, or
    // 9/16 when unknown. If the height reaches three quarters of getScreenWidth W, both shrink to
    // three quarters. Example: H 1080, a 1080x1920 video gives 1920; with W 2000 the limit is
    // 1500, so the size becomes 810 by 1440.
    private void updatePlayerSize() {
        try {
            LinearLayout.LayoutParams paramsNsInfo = (LinearLayout.LayoutParams) mFramePlayer.getLayoutParams();
            RelativeLayout.LayoutParams paramsVideo = (RelativeLayout.LayoutParams) pv_video_2.getLayoutParams();
            paramsVideo.width = TubeAppApplication.getInstance().getScreenHeight();
            if (videoWidth > 0 && videoHeight > 0) {
                paramsVideo.height = TubeAppApplication.getInstance().getScreenHeight() * videoHeight / videoWidth;
            } else {
                paramsVideo.height = TubeAppApplication.getInstance().getScreenHeight() * 9 / 16;
            }
            if (paramsVideo.height >= (TubeAppApplication.getInstance().getScreenWidth() * 3) / 4) {
                paramsVideo.height = (paramsVideo.height * 3) / 4;
                paramsVideo.width = (TubeAppApplication.getInstance().getScreenHeight() * 3) / 4;
            }
            paramsNsInfo.width = TubeAppApplication.getInstance().getScreenHeight();
            paramsNsInfo.height = paramsVideo.height;
            mFramePlayer.setLayoutParams(paramsNsInfo);
            pv_video_2.setLayoutParams(paramsVideo);
        } catch (Exception e) {
            e.printStackTrace();
            setDefaultPlayerSize();
        }
    }
    // PiP size: width is three quarters of H and height follows the video ratio. Example: H 1080
    // gives 810, and a 1280x720 video gives 720 * 810 / 1280 = 455.
    private void setPipPlayerSize() {
        try {
            LinearLayout.LayoutParams paramsNsInfo = (LinearLayout.LayoutParams) mFramePlayer.getLayoutParams();
            RelativeLayout.LayoutParams paramsVideo = (RelativeLayout.LayoutParams) pv_video_2.getLayoutParams();

            paramsVideo.width = (TubeAppApplication.getInstance().getScreenHeight() * 3) / 4;
            paramsVideo.height = videoHeight * paramsVideo.width / videoWidth;

            paramsNsInfo.height = paramsVideo.height;
            paramsNsInfo.width = paramsVideo.width;

            mFramePlayer.setLayoutParams(paramsNsInfo);
            pv_video_2.setLayoutParams(paramsVideo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // Fills the window and widens the next button margin. The integer ratio chooses the fit:
    // 2560x1080 gives 2 and fits the width W; 1920x1080 gives 1 and fits the height H, with width
    // H * 1920 / 1080.
    private void setFullscreenLayout() {
        try {
            LinearLayout.LayoutParams paramsNsInfo = (LinearLayout.LayoutParams) mFramePlayer.getLayoutParams();
            paramsNsInfo.width = ViewGroup.LayoutParams.MATCH_PARENT;
            paramsNsInfo.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mFramePlayer.setLayoutParams(paramsNsInfo);
            RelativeLayout.LayoutParams paramsNext = (RelativeLayout.LayoutParams) btnNext.getLayoutParams();
            paramsNext.setMarginStart((int)getResources().getDimension(R.dimen.size_80));
            btnNext.setLayoutParams(paramsNext);
            RelativeLayout.LayoutParams paramsVideo = (RelativeLayout.LayoutParams) pv_video_2.getLayoutParams();
            if (videoWidth / videoHeight == 2) {
                paramsVideo.width = TubeAppApplication.getInstance().getScreenWidth();
                paramsVideo.height = paramsVideo.width * videoHeight / videoWidth;
            } else {
                paramsVideo.height = TubeAppApplication.getInstance().getScreenHeight();
                paramsVideo.width = paramsVideo.height * videoWidth / videoHeight;
            }
            pv_video_2.setLayoutParams(paramsVideo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 16:9 inline size based on H, used when the size is unknown or another layout step fails.
    // Example: H 1080 gives 1080 by 607.
    private void setDefaultPlayerSize() {
        try {
            LinearLayout.LayoutParams paramsNsInfo = (LinearLayout.LayoutParams) mFramePlayer.getLayoutParams();
            RelativeLayout.LayoutParams paramsVideo = (RelativeLayout.LayoutParams) pv_video_2.getLayoutParams();
            paramsVideo.width = TubeAppApplication.getInstance().getScreenHeight();
            paramsVideo.height = TubeAppApplication.getInstance().getScreenHeight() * 9 / 16;
            paramsNsInfo.width = TubeAppApplication.getInstance().getScreenHeight();
            paramsNsInfo.height = paramsVideo.height;
            mFramePlayer.setLayoutParams(paramsNsInfo);
            pv_video_2.setLayoutParams(paramsVideo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Marks that the activity left the screen, which onPictureInPictureModeChanged uses to
        // decide between exiting and resizing.
        wasStopped = true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void likeVideo() {
        // Requires a session. The WebView is woken, the like button at likeIndex is clicked, the
        // local like state is toggled so the bridge reports it, and the WebView is scheduled to
        // pause; the click is logged even when the WebView is missing.
        if (TextUtils.isEmpty(sessionKey)) {
            redirectToLogin();
            return;
        }
        try {
            if (wvPlayer != null) {
                wvPlayer.onResume();
                wvPlayer.resumeTimers();
                wvPlayer.loadUrl(javascriptAction.clickButtonScript(javascriptInterface.likeIndex));
                javascriptInterface.toggleLike();
                scheduleHideControls();
            }
            FirebaseEventUtils.getInstance().logEvent(context, "CLICK_LIKE_VIDEO", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dislikeVideo() {
        // Same as likeVideo but clicks dislikeIndex and toggles the dislike state.
        if (TextUtils.isEmpty(sessionKey)) {
            redirectToLogin();
            return;
        }
        try {
            if (wvPlayer != null) {
                wvPlayer.onResume();
                wvPlayer.resumeTimers();
                wvPlayer.loadUrl(javascriptAction.clickButtonScript(javascriptInterface.dislikeIndex));
                javascriptInterface.toggleDislike();
                scheduleHideControls();
            }
            FirebaseEventUtils.getInstance().logEvent(context, "CLICK_DISLIKE_VIDEO", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void subscribeChannel() {
        // Reloads the session before deciding, so a fresh login works without a reload. When
        // already subscribed, it clicks the subscribe button and then asks for confirmation;
        // otherwise it clicks and marks the bridge as subscribed at once.
        if (TextUtils.isEmpty(sessionKey)) {
            sessionKey = (String) FileUtils.loadObject("KEY_SESSION_YOUTUBE", context);
        }
        if (TextUtils.isEmpty(sessionKey)) {
            redirectToLogin();
            return;
        }
        try {
            if (javascriptInterface.subscribed) {
                if (wvPlayer != null) {
                    wvPlayer.onResume();
                    wvPlayer.resumeTimers();
                    wvPlayer.loadUrl(javascriptAction.clickButtonScript(javascriptInterface.subscribeIndex));
                    showUnsubscribeDialog();
                }
            } else {
                if (wvPlayer != null) {
                    wvPlayer.onResume();
                    wvPlayer.resumeTimers();
                    wvPlayer.loadUrl(javascriptAction.clickButtonScript(javascriptInterface.subscribeIndex));
                    javascriptInterface.setSubscribed(true);
                }
            }
            FirebaseEventUtils.getInstance().logEvent(context, "CLICK_SUBSCRIBE", txtChannelName.getText().toString() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Nulling the handler also stops a runnable that is already running from reposting, and makes
    // startProgressUpdates create a new handler.
    private void cancelProgressUpdates() {
        if (progressHandler != null) {
            progressHandler.removeCallbacks(progressRunnable);
            progressHandler = null;
        }
    }

    // First tick after 1 s, then every 500 ms. Starting while a chain is already running adds a
    // second chain; STATE_READY cancels before starting.
    private void startProgressUpdates() {
        final Looper looper = Looper.getMainLooper();
        if (looper == null) {
            return;
        }
        if (progressHandler == null) {
            progressHandler = new Handler(looper);
        }
        progressHandler.postDelayed(progressRunnable, 1000);
    }

    // Shown at the end when autoplay is on and not in PiP: the inline player returns to the
    // default size, controls hide, the ring animates from 0 to 100 over 5 s, and its listener
    // loads the next item at 100 unless cancelled. With no next item the current one is replayed
    // instead.
    private void showNextVideoCountdownPanel() {
        try {
            if (!isFullscreen && !isInPip)
                setDefaultPlayerSize();
            if (playerControlView.getVisibility() == View.VISIBLE) {
                playerControlView.setVisibility(View.INVISIBLE);
            }
            rlNextVideo.clearAnimation();
            rlNextVideo.setVisibility(View.VISIBLE);
            prWaitNext.clearAnimation();
            prWaitNext.setVisibility(View.VISIBLE);
            txtCancelNext.clearAnimation();
            txtCancelNext.setVisibility(View.VISIBLE);
            if (nextVideoItem != null) {
                txtTitleNextVideo.setText(nextVideoItem.name);
            } else {
                showNextVideoCountdown();
            }
            prWaitNext.setProgress(0);
            prWaitNext.setProgressWithAnimation(100, Long.parseLong("5000"));
            linkTask = null;
            imgThumbVideo.setVisibility(View.VISIBLE);
            if (nextVideoItem != null)
                ImageUtils.loadImage(context, nextVideoItem.thumbnailUrl, imgThumbVideo);
            prWaitNext.setOnProgressChangeListener(this::onNextCountdownProgress);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Counterpart of startProgressUpdates for background mode; first tick after 1 s, then every
    // second from seekRunnable.
    private void startSeekUpdates() {
        final Looper looper = Looper.getMainLooper();
        if (looper == null) {
            return;
        }
        if (seekHandler == null) {
            seekHandler = new Handler(looper);
        }
        seekHandler.postDelayed(seekRunnable, 1000);
    }

    // Removes the pending tick and nulls the handler so a running tick cannot repost through it.
    private void cancelSeekUpdates() {
        try {
            if (seekHandler != null) {
                seekHandler.removeCallbacks(seekRunnable);
                seekHandler = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Removing the listener before stop keeps the resulting IDLE callback out of
    // onPlaybackStateChanged, which would otherwise prepare the player being released. Also clears
    // both timeouts, the ticker and the notification.
    private void releasePlayer() {
        try {
            if (exoPlayer != null) {
                exoPlayer.removeListener(this);
                exoPlayer.stop();
                exoPlayer.release();
            }
            cancelProgressUpdates();
            if (audioReactor != null) {
                audioReactor.dispose();
            }
            if (mediaSessionManager != null) {
                mediaSessionManager.dispose();
            }
            if (linkTimeoutHandler != null && linkTimeoutRunnable != null) {
                linkTimeoutHandler.removeCallbacks(linkTimeoutRunnable);
            }
            if (initTimeoutHandler != null && initTimeoutRunnable != null) {
                initTimeoutHandler.removeCallbacks(initTimeoutRunnable);
            }
            if (progressHandler != null && progressRunnable != null) {
                progressHandler.removeCallbacks(progressRunnable);
            }
            playingNotification.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateNotification() {
        // Skips when the notification is not created yet, which is the case before
        // initNotification.
        if (playingNotification != null) {
            playingNotification.update();
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void restoreWatchPosition() {
        MultiThreadJava.executeAsync(new MultiThreadJava.ExecuteCallback<HistoryTimeEntity>() {
            @Override
            public HistoryTimeEntity runInBackground() {
                HistoryTimeEntity s = null;
                try {
                    if (videoUrl != null && Dbcontext.getInstance().watchHistory.containsKey(videoUrl)) {
                        s = Dbcontext.getInstance().watchHistory.get(videoUrl);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return s;
            }

            @Override
            public void onResult(HistoryTimeEntity result) {
                try {
                    if (result != null) {
                        // saved positions expire after 14 days
                        if (System.currentTimeMillis() - result.getTimeAdded() < 1209600000L) {
                            long position = result.getTimeStarting() - 5000;
                            seekBar.setMax((int) result.getTotalTime());
                            seekBar.setProgress((int) position);
                            currentTimeTv.setText(Utils.formatTime(position));
                            exoPlayer.seekTo(position);
                            Log.e("DDD", "seekTo " + position + " "+streamInfo.duration);
                        } else {
                            seekBar.setProgress(0);
                            currentTimeTv.setText("00:00");
                            Log.e("DDD", "removeWatchHistoryTime");
                            Dbcontext.getInstance().removeWatchHistory(context, videoUrl);
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                seekBar.setProgress(0);
                                currentTimeTv.setText("00:00");
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private SpannableString buildDescriptionSpans(String description) {
        // URL spans cover the first occurrence of each matched URL, while hashtag spans cover
        // every occurrence of each distinct tag; a tap opens a browser for a URL or a search for
        // the tag without the leading #.
        List<String> urlList = new ArrayList<>();
        Matcher matcher = Patterns.WEB_URL.matcher(description);
        while (matcher.find()) {
            urlList.add(matcher.group());
        }
        SpannableString spannable = new SpannableString(description);
        for (String url : urlList) {
            int start = description.indexOf(url);
            int end = start + url.length();
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Uri uri = Uri.parse(url);
                    if (uri.getScheme() == null) uri = Uri.parse("http://" + url);
                    Intent i = new Intent(Intent.ACTION_VIEW, uri);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                }
            };
            spannable.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        List<String> hashtagList = new ArrayList<>();
        // The split keeps each # at the start of a piece. Example: "see #tag1 text #tag2" gives
        // "see ", "#tag1 text " and "#tag2".
        String[] hashtags = description.split("(?=#)"); // Split the text on the hashtag characters, but keep the hashtag character in the array
        for (String hashtag : hashtags) {
            if (hashtag.startsWith("#")) {
                String hashtagWord = null;
                try {
                    // The tag runs up to the first whitespace, so "#tag1 text " above gives
                    // "#tag1".
                    hashtagWord = hashtag.split("\\s")[0]; // Extract the hashtag up to the first whitespace character
                } catch (Exception e) {
                    try {
                        hashtagWord = hashtag.trim();
                    } catch (Exception ex) {
                    }
                }
                if (hashtagWord != null) {
                    if (!hashtagList.contains(hashtagWord)) {
                        hashtagList.add(hashtagWord);
                        int startIndex = description.indexOf(hashtagWord);
                        while (startIndex >= 0) {
                            int endIndex = startIndex + hashtagWord.length();
                            String finalHashtagWord = hashtagWord;
                            ClickableSpan clickableSpan = new ClickableSpan() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(context, SearchResultActivity.class);
                                    intent.putExtra("KEY_WORD", finalHashtagWord.substring(1));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                }
                            };
                            spannable.setSpan(clickableSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // Continues searching one character past the last match to find later
                            // occurrences of the same tag.
                            startIndex = description.indexOf(hashtagWord, startIndex + 1);
                        }
                    }
                }
            }
        }
        return spannable;
    }

    private void updateMediaSessionState() {
        // Publishes the playing or paused state with the player's current millisecond position at
        // normal speed; the action mask is passed as given.
        try {
            final PlaybackStateCompat.Builder builder = new PlaybackStateCompat.Builder()
                    .setActions(823);
            getMediaSession().setPlaybackState(
                    builder
                            .setState(
                                    isPlayingNow() ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED,
                                    exoPlayer.getCurrentPosition(), 1f)
                            .build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {
        Player.EventListener.super.onIsLoadingChanged(isLoading);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        Player.EventListener.super.onLoadingChanged(isLoading);
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // Playback errors are only logged; recovery is left to the 6 s start timeout.
        FirebaseEventUtils.getInstance().logEvent(this, "KEY_INIT_PLAYER_ERROR", error.getMessage()+"");
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        Player.EventListener.super.onPositionDiscontinuity(reason);
    }

    @Override
    public void onSeekProcessed() {
        Player.EventListener.super.onSeekProcessed();
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        Player.EventListener.super.onTimelineChanged(timeline, reason);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        Player.EventListener.super.onTimelineChanged(timeline, manifest, reason);
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        Player.EventListener.super.onTracksChanged(trackGroups, trackSelections);
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        Player.EventListener.super.onRepeatModeChanged(repeatMode);
    }

    public void onExperimentalOffloadSchedulingEnabledChanged(boolean offloadSchedulingEnabled) {
    }

    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int reason) {
        Player.EventListener.super.onMediaItemTransition(mediaItem, reason);
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        Player.EventListener.super.onShuffleModeEnabledChanged(shuffleModeEnabled);
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        Player.EventListener.super.onPlaybackParametersChanged(playbackParameters);
    }

    // ExoPlayer event listeners
    @Override
    public void onPlaybackStateChanged(int playbackState) {
        try {
            switch (playbackState) {
                case Player.STATE_IDLE:
                case Player.STATE_BUFFERING:
                    onPlayerPrepared();
                    break;
                case Player.STATE_READY:
                    // In background mode the music service plays the audio, so a ready video
                    // player is kept paused.
                    if (isBackgroundPlayback) {
                        pausePlayback();
                        break;
                    }
                    // A position of 0 marks a fresh start, so the saved position is looked up;
                    // later READY states after seeks skip this.
                    if (exoPlayer.getCurrentPosition() == 0) {
                        restoreWatchPosition();
                    }
                    // Reaching READY means the stream started, so the 6 s start timeout is
                    // cancelled.
                    if (initTimeoutHandler != null && initTimeoutRunnable != null) {
                        initTimeoutHandler.removeCallbacks(initTimeoutRunnable);
                    }
                    // Takes the play state from the player, so a pause requested while loading is
                    // kept.
                    isPlaying = exoPlayer.getPlayWhenReady();
                    isLoadingVideo = false;
                    playPauseBtn.setSelected(!isPlaying);
                    if (streamInfo != null)
                        mediaSessionManager.setMetadata(streamInfo.name, streamInfo.uploaderName, null, 0);
                    isEnded = false;
                    if (prLoading.getVisibility() == View.VISIBLE) {
                        prLoading.setVisibility(View.GONE);
                    }
                    imgThumbVideo.setVisibility(View.GONE);
                    totalTimeTv.setText(Utils.formatTime(exoPlayer.getDuration()));
                    cancelProgressUpdates();
                    startProgressUpdates();
                    try {
                        // Time from the link request to the first ready state, logged in
                        // milliseconds.
                        long timeStartVideo = System.currentTimeMillis() - linkRequestTime;
                        FirebaseEventUtils.getInstance().logEvent(context, "KEY_TIME_START_VIDEO", timeStartVideo + "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    updateNotification();
                    updateMediaSessionState();
                    break;
                case Player.STATE_ENDED:
                    // The ended state can be reported more than once; only the first report is
                    // handled until READY clears the flag.
                    if (isEnded) break;
                    if (streamInfo != null && streamInfo.url != null) {
                        // A finished video's saved position is removed so it restarts from the
                        // beginning next time; clearing streamInfo also makes playInBackground do
                        // nothing until the next load.
                        Dbcontext.getInstance().removeWatchHistory(context, streamInfo.url);
                    }
                    streamInfo = null;
                    isEnded = true;
                    // With autoplay off the panel appears without the cancel button or ring, and
                    // the cancel flag keeps it from advancing by itself.
                    if (!prefs.isAutoPlayEnabled()) {
                        rlNextVideo.setVisibility(View.VISIBLE);
                        txtCancelNext.setVisibility(View.GONE);
                        prWaitNext.setVisibility(View.INVISIBLE);
                        isNextCancelled = true;
                        break;
                    }
                    // In PiP there is no panel, so the next item loads at once, or the current one
                    // replays when there is none.
                    if (isInPip) {
                        if (nextVideoItem != null) {
                            playVideo(nextVideoItem.url, nextVideoItem.thumbnailUrl);
                        } else {
                            showNextVideoCountdown();
                        }
                    } else {
                        showNextVideoCountdownPanel();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
        Player.EventListener.super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason);
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        Player.EventListener.super.onPlayWhenReadyChanged(playWhenReady, reason);
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        Player.EventListener.super.onIsPlayingChanged(isPlaying);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Player.EventListener.super.onPlayerStateChanged(playWhenReady, playbackState);
    }
}
