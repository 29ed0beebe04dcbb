/*
 * Shows a draggable video player view that turns a video page URL into stream data, plays an MP4
 * stream with ExoPlayer, and fills in the title, channel, description and related-video list below
 * it. A call to playVideo or loadVideo first saves the old watch position. It then waits for
 * APIHelper to be ready and runs a GetLinkAsync task; its success handler picks the stream URLs,
 * prepares the player and scrapes extra page fields with Jsoup. Player state callbacks drive the
 * loading spinner, the restoring of a saved watch position, the auto-hiding controls and a
 * five-second countdown to the next related video. When a stored session exists, the same page
 * also loads in a WebView while the music stream is muted, and account actions run there as
 * injected scripts whose results come back through a JavaScript interface.
 */
package com.ixvebex.net.service.player;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Patterns;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prilaTix.api.core.APIHelper;
import com.prilaTix.api.core.GetLinkAsync;
import com.prilaTix.api.model.stream.g1.StreamInfoImpl;
import com.prilaTix.api.model.stream.g2.StreamImpl;
import com.prilaTix.api.model.stream.g2.VideoStreamImpl;
import com.prilaTix.api.model.stream.g3.StreamInfoItemImpl;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoListener;
import com.irozon.sneaker.Sneaker;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.ixvebex.net.R;
import com.ixvebex.net.TubeAppApplication;
import com.ixvebex.net.base.BaseAddDownloadActivity;
import com.ixvebex.net.base.Dbcontext;
import com.ixvebex.net.base.STSharedPreferences;
import com.ixvebex.net.core.channels.detail.ChanelDetailActivity;
import com.ixvebex.net.core.demo.VideoPlayerConfig;
import com.ixvebex.net.core.home.adapter.OnClickVideoRelative;
import com.ixvebex.net.core.me.login.NoLoginActivity;
import com.ixvebex.net.core.search.SearchResultActivity;
import com.ixvebex.net.service.music.MusicPlayerRemote;
import com.ixvebex.net.service.player.adapter.RelativeVideoAdapter;
import com.ixvebex.net.service.player.entity.HistoryTimeEntity;
import com.ixvebex.net.service.player.listener.OnChangeProgress;
import com.ixvebex.net.utils.FirebaseEventUtils;
import com.ixvebex.net.utils.ImageUtils;
import com.ixvebex.net.utils.JavascriptAction;
import com.ixvebex.net.utils.MultiThreadJava;
import com.ixvebex.net.utils.Utils;
import com.ixvebex.net.utils.setting.ResourcesLocale;
import com.ixvebex.net.widget.ItemClickSupport;
import com.ixvebex.net.widget.draggable.DraggableListener;
import com.ixvebex.net.widget.draggable.DraggableView;
import com.ixvebex.net.widget.image.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Node;
import org.jsoup.select.Elements;

/**
 * A FrameLayout that inflates player_video_no_top into itself and binds the views below with
 * ButterKnife. All later methods assume the context is a BaseAddDownloadActivity, because they
 * cast it to change orientation, window flags and to post to the UI thread.
 */
@SuppressLint({"NonConstantResourceId", "StaticFieldLeak"})
public class VideoPlayerNoTop extends FrameLayout{
    @BindView(R.id.dr_main)
    DraggableView drMain;
    @BindView(R.id.txt_video_name)
    TextView txtVideoName;
    @BindView(R.id.txt_channel_name)
    TextView txtChannelName;
    @BindView(R.id.txt_sub_channel)
    TextView txtSubChannel;
    @BindView(R.id.play_pause_btn)
    ImageView playPauseBtn;
    @BindView(R.id.current_time_tv)
    TextView currentTimeTv;
    @BindView(R.id.seekbar_fullscreen)
    SeekBar seekBar;
    @BindView(R.id.total_time_tv)
    TextView totalTimeTv;
    @BindView(R.id.prev_btn)
    ImageView btnPrev;
    @BindView(R.id.next_btn)
    ImageView btnNext;
    @BindView(R.id.img_repeat_video)
    ImageView imgRepeatVideo;
    @BindView(R.id.player_control_view)
    RelativeLayout playerControlView;
    @BindView(R.id.pv_video)
    PlayerView playerVideoView;
    @BindView(R.id.pr_loading_info)
    ProgressBar prLoadingInfo;
    @BindView(R.id.img_chanel)
    CircleImageView imgChanel;
    @BindView(R.id.rc_relative_video)
    RecyclerView rcRelativeVideo;
    @BindView(R.id.img_thumb_video)
    ImageView imgThumbVideo;
    @BindView(R.id.hide_player_btn)
    ImageView hidePlayerBtn;
    @BindView(R.id.ll_download_layer)
    LinearLayout btnDownload;
    @BindView(R.id.txt_number_views)
    TextView txtNumberViews;
    @BindView(R.id.txt_number_sub)
    TextView txtNumberSub;
    @BindView(R.id.txt_des_video)
    TextView txtDesVideo;
    @BindView(R.id.img_show_des)
    ImageView imgShowDes;
    @BindView(R.id.img_more)
    ImageView imgMore;
    @BindView(R.id.full_screen_image)
    ImageView imgFullScreen;
    @BindView(R.id.pr_loading)
    ProgressBar prLoading;
    @BindView(R.id.ll_error)
    LinearLayout llError;
    @BindView(R.id.btn_retry)
    TextView btnRetry;
    @BindView(R.id.ll_notify)
    LinearLayout llNotify;
    @BindView(R.id.txt_title_next_video)
    TextView txtTitleNextVideo;
    @BindView(R.id.rl_next_video)
    RelativeLayout rlNextVideo;
    @BindView(R.id.txt_cancel_next)
    TextView txtCancelNext;
    @BindView(R.id.pr_wait_next)
    CircularProgressBar prWaitNext;
    @BindView(R.id.ll_share_player)
    LinearLayout imgShare;
    @BindView(R.id.ll_channel_name_sub)
    LinearLayout llChannelNameSub;
    @BindView(R.id.sw_auto_play)
    Switch swAutoPlay;
    @BindView(R.id.txt_up_next)
    TextView txtUpnext;
    @BindView(R.id.ns_info)
    NestedScrollView nsInfo;
    @BindView(R.id.rl_top_player)
    RelativeLayout rlTopPlayer;
    @BindView(R.id.bg_trans_video)
    TransView bgTransVideo;
    @BindView(R.id.rl_wait_next_video)
    RelativeLayout rlWaitNextVideo;
    @BindView(R.id.webview)
    WebView wvPlayer;


    // Runs hideRunnable on the main looper. It is created lazily in onStreamInfoLoaded, so the
    // calls that use it rely on their surrounding try blocks until then.
    public Handler hideHandler;
    // Makes the control overlay INVISIBLE. It is posted 5000 ms after the READY state, after a
    // seek is released and after each showControlsTemporarily call.
    public Runnable hideRunnable;
    // Copies the player's duration and position into the seek bar and the time label. It reposts
    // itself every 500 ms, but only while progressHandler is non-null.
    public Runnable progressRunnable;
    // A non-null value means the progress loop is live; stopProgressUpdates sets it back to null,
    // which also stops the runnable from reposting.
    public Handler progressHandler;
    // Stream info for the video now loaded. It is checked before watch time is saved or removed,
    // and it is set to null when playback ends or when a playing video is replaced.
    private StreamInfoImpl currentInfo;
    // Built only by initPlayer while null. releasePlayer releases it and sets it to null, so the
    // next load builds a fresh instance.
    public SimpleExoPlayer player;
    private boolean isFullScreen;
    // Adapter for rcRelativeVideo, built in initView over the same relatedItems list instance.
    public RelativeVideoAdapter relatedAdapter;
    // Shared by reference with relatedAdapter, so onStreamInfoLoaded clears and refills this same
    // list instead of assigning a new one.
    public ArrayList<StreamInfoItemImpl> relatedItems;
    // The stream lookup in flight. It is cancelled before a new load starts and when the player is
    // closed, so a late result cannot overwrite the newer video.
    public GetLinkAsync linkTask;
    private ConnectivityManager connectivityManager;
    private ConnectivityManager.NetworkCallback networkCallback;
    // Tracks whether networkCallback is registered, so attach and detach never register it twice
    // or unregister it when it is not registered.
    private boolean networkCallbackRegistered;
    // When true, the end-of-video countdown finishing does not start nextItem. Each new lookup
    // resets it to false in onPreExecute.
    public boolean nextCancelled;
    private String currentUrl;
    private String currentThumbUrl;
    // Set by loadWebPage so that onPageFinished injects the button-collecting script only once per
    // page load.
    boolean pendingInitialScript;
    // Last size reported by onVideoSizeChanged, zeroed at each new lookup. exitFullScreen uses it
    // to recompute the portrait player height.
    private int videoWidth;
    private int videoHeight;

    // Maximum finger movement in pixels, on each axis, for a touch to still count as a tap in
    // isTapInPlace.
    private int swipeThreshold = 5;

    // Session string read from Dbcontext. When it is empty, like, dislike, subscribe and
    // watch-later open the login screen instead of acting.
    private String youtubeSession;
    // URL of the first muxed video stream whose format suffix is mp4. It is the only URL handed to
    // ExoPlayer.
    private String streamUrl;
    private OnClickVideoNoTop videoListener;
    // Music stream volume captured by muteAndSaveVolume, written back by restoreMusicVolume.
    private int savedVolume = 0;
    // True between muteAndSaveVolume and restoreMusicVolume. It keeps a second mute call from
    // overwriting savedVolume with 0.
    private boolean volumeMuted;


    // True while the user drags the seek bar, so onProgressChanged updates the time label only for
    // user drags.
    private boolean seeking;
    private Context context;
    private String uploaderName;
    // Builds the script URLs that are loaded into wvPlayer to click page buttons by index.
    private JavascriptAction jsAction =  new JavascriptAction();
    // Registered on wvPlayer under the name MyJavaScriptInterface. It holds the button indexes and
    // the subscribed, like and dislike state that the action methods below read and toggle.
    private JavascriptAction.MyJavaScriptInterface jsInterface =  new JavascriptAction.MyJavaScriptInterface(new JavascriptAction.MyJavaScriptInterface.OnUpdateView() {
        @Override
        public void onSubscribeChanged(final boolean isSubscribed, final boolean isShowMessage) {
            ((BaseAddDownloadActivity) context).runOnUiThread(new Runnable() {
                private void murGone(){
                    if (isSubscribed){
                        txtSubChannel.setText(resourcesLocale.getLocalizedString(R.string.txt_subscribed));
                        txtSubChannel.setTextColor(ContextCompat.getColor(context, R.color.cl_highlight_search));
                    }
                    else{
                        txtSubChannel.setText(resourcesLocale.getLocalizedString(R.string.txt_subscribe));
                        txtSubChannel.setTextColor(ContextCompat.getColor(context, R.color.cl_text_blur));
                    }
                    // A toast-style message is shown only when isShowMessage is false; otherwise
                    // only the label and colour change.
                    if (!isShowMessage){
                        showMessage(isSubscribed ? resourcesLocale.getLocalizedString(R.string.txt_subscribed_click_message) : resourcesLocale.getLocalizedString(R.string.txt_subscribe_click_message));
                    }
                }

                @Override
                public void run() {
                    murGone();
                }
            });

        }

        @Override
        public void onDislikeChanged(boolean dislike) {
            // showMessage posts to the UI thread itself, so this callback needs no runOnUiThread
            // wrapper.
            showMessage(dislike ? resourcesLocale.getLocalizedString(R.string.txt_added_disliked_video_click_message) :resourcesLocale.getLocalizedString(R.string.txt_removed_disliked_video_click_message));
        }

        @Override
        public void onLikeChanged(boolean like) {
            showMessage(like ? resourcesLocale.getLocalizedString(R.string.txt_added_liked_video_click_message) :resourcesLocale.getLocalizedString(R.string.txt_removed_liked_video_click_message));
        }

        @Override
        public void onPlaylistsReceived(ArrayList<String> playlists) {
            // Received playlists are only logged by count and are not shown anywhere.
            Log.d("javaScriptInterface", String.valueOf(playlists.size()));
        }
    });
    // Kept as fields so the same selector and load control are passed to the player builder in
    // initPlayer.
    private DefaultTrackSelector trackSelector;
    private LoadControl loadControl;
    // The related video that auto-play and the next buttons start. It is null when the related
    // list is empty.
    public StreamInfoItemImpl nextItem;
    private STSharedPreferences prefs;
    private ResourcesLocale resourcesLocale;
    // Main-looper handler that pauses wvPlayer after a quiet period; see resetAutoHideTimer.
    private Handler pauseWebHandler;
    private Runnable pauseWebRunnable;

    // Inflation, view binding and listener setup all happen here in initView, so the view is
    // usable right after XML inflation.
    public VideoPlayerNoTop(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // setupListeners already registers the callback and sets the flag. This branch
        // re-registers only after a detach has unregistered it.
        if (connectivityManager != null && networkCallback != null && !networkCallbackRegistered) {
            connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().build(), networkCallback);
            networkCallbackRegistered = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters before super so the callback cannot fire into a detached view.
        if (connectivityManager != null && networkCallback != null && networkCallbackRegistered) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
            networkCallbackRegistered = false;
        }
        super.onDetachedFromWindow();
    }

    // Undoes muteAndSaveVolume. It unmutes the music stream and restores the saved level, which is
    // 0 if nothing was saved yet.
    private void restoreMusicVolume() {
        volumeMuted = false;
        TubeAppApplication.getInstance().getAudioManager().setStreamMute(AudioManager.STREAM_MUSIC, false);
        TubeAppApplication.getInstance().getAudioManager().setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, AudioManager.FLAG_VIBRATE);
    }

    // Needs a session, else opens login. It clicks the button at reserveIndex, then one second
    // later runs the playlist-add script for index 0, and shows the confirmation message right
    // away without waiting for a result.
    private void addToWatchLater() {
        if (TextUtils.isEmpty(youtubeSession)) {
            openLogin();
            return;
        }

        try {
            // Wakes the WebView, which pauseWebRunnable may have paused, before injecting a
            // script.
            wvPlayer.onResume();
            wvPlayer.loadUrl(jsAction.clickButtonScript(jsInterface.reserveIndex));
            // The one-second delay gives the page time to react to the first click before the
            // second script runs.
            new Handler().postDelayed(() -> VideoPlayerNoTop.this.runPlaylistAddScript(), 1000);
            showMessage(context.getString(R.string.txt_added_watch_later_click_message));
            resetAutoHideTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Fills the info panel from the stream result, chooses nextItem and the stream URLs, and,
    // unless updateOnly is true, builds an ExoPlayer media source. Any exception switches the view
    // to the error panel.
    private void onStreamInfoLoaded(StreamInfoImpl info, boolean updateOnly) {
        try {
            currentInfo = info;
            llError.setVisibility(GONE);
            nsInfo.setVisibility(View.VISIBLE);
            txtVideoName.setText(currentInfo.name);
            uploaderName = currentInfo.uploaderName;
            txtChannelName.setText(uploaderName);
            txtNumberViews.setText(String.format(context.getString(R.string.number_views), currentInfo.viewCountText));
            txtDesVideo.setText(buildDescription(currentInfo.description));
            txtDesVideo.setMovementMethod(LinkMovementMethod.getInstance());
            ImageUtils.loadImage(context, currentInfo.uploaderAvatarUrl, imgChanel);
            // The list is cleared in place because relatedAdapter holds this same instance.
            if (relatedItems != null)
                relatedItems.clear();
            else
                relatedItems = new ArrayList<>();
            relatedItems.addAll(currentInfo.getRelatedItems());
            if (relatedAdapter != null)
                relatedAdapter.notifyDataSetChanged();
            // With more than two related items the second one plays next; otherwise the first is
            // used. For example, 5 items give index 1, 2 items give index 0, and 0 items give
            // null.
            if (relatedItems.size() > 2)
                nextItem = relatedItems.get(1);
            else
                nextItem = relatedItems.isEmpty() ? null : relatedItems.get(0);
            // Stores the URL of the first audio stream in m4a format in
            // VideoPlayerConfig.defaultLanguage. The loop breaks at the first match.
            for (int i = 0; i < currentInfo.getAudioStreams().size(); i++) {
                StreamImpl streamImpl = currentInfo.getAudioStreams().get(i);
                if (streamImpl.mediaFormat.name.equals("m4a")) {
                    VideoPlayerConfig.defaultLanguage = streamImpl.url;
                    break;
                }
            }
            // Cleared first so that a video without an mp4 stream does not reuse the previous
            // video's URL.
            streamUrl = null;
            for (int i = 0; i < currentInfo.getVideoStreams().size(); i++) {
                StreamImpl streamImpl = currentInfo.getVideoStreams().get(i);
                if (streamImpl.mediaFormat.suffix.equals("mp4")) {
                    streamUrl = currentInfo.getVideoStreams().get(i).url;
                    break;
                }
            }
            // Walks the video-only streams and skips 720p and higher.
            // VideoPlayerConfig.defaultUserAgent is filled only while empty, so the first stream
            // in list order with 480p, 360p, 240p or 144p wins. For example, the order [1080p,
            // 360p, 480p] picks the 360p URL.
            for (int i = 0; i < currentInfo.getVideoOnlyStreams().size(); i++) {
                VideoStreamImpl v = currentInfo.getVideoOnlyStreams().get(i);
                if (v.resolution.equals("2160p") || v.resolution.equals("1440p") || v.resolution.equals("1080p") || v.resolution.equals("720p")) {
                    // high resolutions are never picked
                    continue;
                } else if (v.resolution.equals("480p")) {
                    if (TextUtils.isEmpty(VideoPlayerConfig.defaultUserAgent)) {
                        VideoPlayerConfig.defaultUserAgent = currentInfo.getVideoOnlyStreams().get(i).url;
                    }
                } else if (v.resolution.equals("360p")) {
                    if (TextUtils.isEmpty(VideoPlayerConfig.defaultUserAgent)) {
                        VideoPlayerConfig.defaultUserAgent = currentInfo.getVideoOnlyStreams().get(i).url;
                    }
                } else if (v.resolution.equals("240p")) {
                    if (TextUtils.isEmpty(VideoPlayerConfig.defaultUserAgent))
                        VideoPlayerConfig.defaultUserAgent = currentInfo.getVideoOnlyStreams().get(i).url;
                } else if (v.resolution.equals("144p")) {
                    if (TextUtils.isEmpty(VideoPlayerConfig.defaultUserAgent)) {
                        VideoPlayerConfig.defaultUserAgent = currentInfo.getVideoOnlyStreams().get(i).url;
                    }
                }
            }
            // Fallback when no low resolution matched: use the first video-only stream, or the
            // first muxed stream if there are no video-only streams. If both lists are empty,
            // get(0) throws and the catch block shows the error panel.
            if (TextUtils.isEmpty(VideoPlayerConfig.defaultUserAgent)) {
                if (currentInfo.getVideoOnlyStreams().size() == 0) {
                    VideoPlayerConfig.defaultUserAgent = info.getVideoStreams().get(0).url;
                } else {
                    VideoPlayerConfig.defaultUserAgent = info.getVideoOnlyStreams().get(0).url;
                }
            }
            // Despite its name, this call fetches the page only to add the publish date and the
            // subscriber count to the info panel.
            loadRelatedVideos(currentInfo.url);
            // The updateOnly path refreshes the texts and lists but leaves the player and the
            // loading indicator untouched.
            if (updateOnly)
                return;
            prLoadingInfo.setVisibility(GONE);
            // The player is prepared only when both an m4a audio URL and an mp4 stream URL were
            // found. Otherwise the spinner stays visible and nothing plays.
            if (!TextUtils.isEmpty(VideoPlayerConfig.defaultLanguage) && !TextUtils.isEmpty(streamUrl)) {
                DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
                // The bandwidth meter is handed to the data source factory as its transfer
                // listener.
                DefaultDataSourceFactory dataSource = new DefaultDataSourceFactory(context, Util.getUserAgent(context, context.getString(R.string.app_name)), bandwidthMeter);
                ProgressiveMediaSource videoSource = new ProgressiveMediaSource.Factory(dataSource).createMediaSource(MediaItem.fromUri(Uri.parse(streamUrl)));
                player.setMediaSource(videoSource);
                player.prepare();
                // Created here lazily because the READY callback and the seek listeners post
                // hideRunnable on it.
                if (hideHandler == null)
                    hideHandler = new Handler(Looper.getMainLooper());
            }
        } catch (Exception e) {
            // Reached on any failure above, such as an empty stream list or a null field. The
            // error panel with btnRetry replaces the info panel.
            e.printStackTrace();
            prLoadingInfo.setVisibility(View.GONE);
            prLoading.setVisibility(View.GONE);
            llError.setVisibility(View.VISIBLE);
            nsInfo.setVisibility(View.GONE);
            Log.e("Errrrr", e.getMessage());

        }
    }

    // Reads the saved entry for currentInfo.url off the main thread, then seeks on the main
    // thread. Playback is always started at the end, whether or not a position was restored.
    private void restoreWatchPosition() {
        MultiThreadJava.executeAsync(new MultiThreadJava.ExecuteCallback<HistoryTimeEntity>() {
            @Override
            public HistoryTimeEntity runInBackground() {
                HistoryTimeEntity historyTimeEntity = null;

                try {
                    // currentInfo can already be null if playback ended or another video was
                    // requested before this task ran.
                    if (currentInfo == null) return null;
                    if (Dbcontext.getInstance().watchHistory.containsKey(currentInfo.url))
                        historyTimeEntity = Dbcontext.getInstance().watchHistory.get(currentInfo.url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return historyTimeEntity;
            }

            @Override
            public void onResult(HistoryTimeEntity historyTimeEntity) {
                try {
                    if (historyTimeEntity != null) {
                        // positions older than 14 days are discarded
                        boolean shouldRestore = System.currentTimeMillis() - historyTimeEntity.getTimeAdded() < 1000 * 60 * 60 * 24 * 14;
                        if (shouldRestore) {
                            // Resumes three seconds before the saved point so the viewer gets some
                            // context. For example, a save at 65000 ms resumes at 62000 ms.
                            long position = historyTimeEntity.getTimeStarting() - 3000;
                            // The seek bar range comes from the saved total time, because the
                            // player duration may not be set yet.
                            seekBar.setMax((int) historyTimeEntity.getTotalTime());
                            seekBar.setProgress((int) position);
                            currentTimeTv.setText(Utils.formatTimestamp(position));
                            if(player != null) {
                                player.seekTo(position);
                            }
                        } else {
                            seekBar.setProgress(0);
                            currentTimeTv.setText("00:00");
                            // An expired entry is deleted so it is not found again on the next
                            // load.
                            Dbcontext.getInstance().removeWatchHistory(context, currentInfo.url);
                        }
                    } else {
                        seekBar.setProgress(0);
                        currentTimeTv.setText("00:00");
                    }

                    // Playback starts here even when nothing was restored, so the READY path does
                    // not depend on the database read succeeding.
                    if(player!=null ) player.setPlayWhenReady(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // Needs a session, else opens login. It clicks the page's dislike button, flips the local
    // dislike state, restarts the WebView pause timer and logs an analytics event.
    private void dislikeVideo() {
        if (TextUtils.isEmpty(youtubeSession)) {
            openLogin();
            return;
        }

        try {
            wvPlayer.onResume();
            wvPlayer.loadUrl(jsAction.clickButtonScript(jsInterface.dislikeIndex));
            // Toggling the local state is expected to reach onDislikeChanged, which shows the
            // message.
            jsInterface.toggleDislike();
            resetAutoHideTimer();
            FirebaseEventUtils.getInstance().logEvent(context, "CLICK_DISLIKE_VIDEO","");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // Mirrors dislikeVideo, using the like button index and toggleLike.
    private void likeVideo() {
        if (TextUtils.isEmpty(youtubeSession)) {
            openLogin();
            return;
        }
        try {
            wvPlayer.onResume();
            wvPlayer.loadUrl(jsAction.clickButtonScript(jsInterface.likeIndex));
            jsInterface.toggleLike();
            resetAutoHideTimer();
            FirebaseEventUtils.getInstance().logEvent(context, "CLICK_LIKE_VIDEO","");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Re-reads the session from Dbcontext first, so a login done since loadVideo is picked up
    // before falling back to the login screen.
    private void subscribeChannel() {
        if (TextUtils.isEmpty(youtubeSession)) {
            youtubeSession = Dbcontext.getInstance().getYoutubeSession(context);
        }
        if (TextUtils.isEmpty(youtubeSession)) {
            openLogin();
            return;
        }

        try {
            // When already subscribed, the same button is clicked and a confirmation dialog
            // decides the rest. The subscribed flag changes only in the dialog's onUnsubscribe.
            if(jsInterface.subscribed) {
                wvPlayer.onResume();
                wvPlayer.loadUrl(jsAction.clickButtonScript(jsInterface.subscribeIndex));
                showUnsubscribeDialog();
            } else {
                wvPlayer.onResume();
                wvPlayer.loadUrl(jsAction.clickButtonScript(jsInterface.subscribeIndex));
                jsInterface.setSubscribed(true);
            }
            // The channel name shown in the view is sent as the event parameter.
            FirebaseEventUtils.getInstance().logEvent(context, "CLICK_SUBSCRIBE", "" + txtChannelName.getText().toString());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Makes web URLs and hashtags in the description clickable. A URL opens an ACTION_VIEW intent;
    // a hashtag opens SearchResultActivity with the tag, minus its '#', as KEY_WORD.
    private SpannableString buildDescription(String str) {
        List<String> urls = new ArrayList<String>();
        Matcher matcher = Patterns.WEB_URL.matcher(str);
        while (matcher.find()) {
            urls.add(matcher.group());
        }

        SpannableString spannableString = new SpannableString(str);

        for (final String url : urls) {
            // indexOf finds the first occurrence, so a URL that appears twice gets a span only at
            // its first position.
            int i = str.indexOf(url);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Uri uri = Uri.parse(url);
                    if (uri.getScheme() == null) uri = Uri.parse("http://" + url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // NEW_TASK is set because the context may not be an activity task owner when
                    // the span is clicked.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }, i, i + url.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        List<String> hashTags = new ArrayList<String>();
        // The lookahead split keeps each '#' at the start of its piece. For example, "hi #a b #c"
        // becomes ["hi ", "#a b ", "#c"].
        String[] descWord = str.split("(?=#)");
        for (String word : descWord) {
            if (word.startsWith("#")) {
                String hashTag = null;
                try {
                    // Takes the text up to the first whitespace, so "#a b " yields "#a".
                    hashTag = word.split("\\s")[0];
                } catch (Exception e) {
                    try {
                        hashTag = word.trim();
                    } catch (Exception e1) {
                    }
                }
                // Duplicate tags are skipped; the inner loop already spans every occurrence of a
                // tag the first time it is seen.
                if (hashTag != null && !hashTags.contains(hashTag)) {
                    hashTags.add(hashTag);
                    // Each pass restarts indexOf one character after the last match, so every
                    // occurrence in the full string gets its own span.
                    for (int i = str.indexOf(hashTag); i >= 0; i = str.indexOf(hashTag, i + 1)) {
                        final String finalHash = hashTag;
                        spannableString.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                Intent intent = new Intent(context, SearchResultActivity.class);
                                intent.putExtra("KEY_WORD", finalHash.substring(1));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                        }, i, i + hashTag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }
        return spannableString;
    }

    // The stream lookup is deferred until APIHelper reports through runWhenApiReady.
    private void loadStreamFor(String url, String thumbUrl) {
        runWhenApiReady(() -> fetchStreamInfo(url, thumbUrl));
    }

    // Shown whenever an account action runs without a session.
    private void openLogin() {
        Intent intent = new Intent(context, NoLoginActivity.class);
        context.startActivity(intent);
    }

    // Switches to landscape, stretches the top container to match the parent and sets the window's
    // fullscreen flag. On API levels above Q, the full-screen and more buttons also get a right
    // margin of size_50.
    private void enterFullScreen() {
        try {
            isFullScreen = true;
            imgFullScreen.setSelected(true);
            ((BaseAddDownloadActivity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rlTopPlayer.getLayoutParams();
            lp.width = LayoutParams.MATCH_PARENT;
            lp.height = LayoutParams.MATCH_PARENT;
            rlTopPlayer.requestLayout();
            // The drag view's top height is set to the value returned by getScreenWidth, which is
            // the long side once the device is in landscape.
            drMain.setTopViewHeight(TubeAppApplication.getInstance().getScreenWidth());
            drMain.setLandscape(true);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                RelativeLayout.LayoutParams fullScreenButtonParams = (RelativeLayout.LayoutParams) imgFullScreen.getLayoutParams();
                fullScreenButtonParams.setMargins(0, 0, (int) getResources().getDimension(R.dimen.size_50), 0);
                imgFullScreen.setLayoutParams(fullScreenButtonParams);
                imgFullScreen.requestLayout();
            }
            // exitFullScreen resets this start margin to size_20.
            RelativeLayout.LayoutParams nextButtonParams = (RelativeLayout.LayoutParams) btnNext.getLayoutParams();
            nextButtonParams.setMarginStart((int) getResources().getDimension(R.dimen.size_80));
            btnNext.setLayoutParams(nextButtonParams);
            RelativeLayout.LayoutParams moreButtonParams =
                    (RelativeLayout.LayoutParams) imgMore.getLayoutParams();
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                moreButtonParams.setMargins(0, 30, (int) getResources().getDimension(R.dimen.size_50), 0);
            }
            else{
                moreButtonParams.setMargins(0, 30, 0, 0);
            }
            imgMore.setLayoutParams(moreButtonParams);
            ((BaseAddDownloadActivity) context).getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupListeners() {
        try {
            drMain.setDraggableListener(new DraggableListener() {
                @Override
                public void onMaximized() {
                    ((BaseAddDownloadActivity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The theme is reapplied each time the panel is maximized, so a
                            // night-mode change made while minimized takes effect.
                            applyTheme();
                        }
                    });
                }

                @Override
                public void onClosedToLeft() {
                    releasePlayer();
                }

                @Override
                public void onCloseRequested() {
                    // Set first so that a running end-of-video countdown cannot start the next
                    // video while the player is being closed.
                    nextCancelled =true;
                    if (rlNextVideo.getVisibility() == View.VISIBLE) {
                        rlNextVideo.setVisibility(GONE);
                    }
                    if (imgThumbVideo.getVisibility() == View.VISIBLE) {
                        imgThumbVideo.setVisibility(GONE);
                    }
                    resetVideoLayout();
                    if (linkTask != null && !linkTask.isCancelled()) {
                        linkTask.cancel(true);
                    }
                    // Reuses the close-to-left handling, which releases the player.
                    onClosedToLeft();
                }

                @Override
                public void onClosedToRight() {
                    releasePlayer();
                }
            });

            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    try {
                        // Only drags change the label; the 500 ms progress loop does not, because
                        // it runs only while seeking is false.
                        if (seeking) {
                            currentTimeTv.setText(Utils.formatTimestamp(VideoPlayerNoTop.this.seekBar.getProgress()));
                            showControlsTemporarily();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    try {
                        // The progress loop is stopped during the drag, or it would move the thumb
                        // back under the finger every 500 ms.
                        stopProgressUpdates();
                        hideHandler.removeCallbacks(hideRunnable);
                        seeking = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    try {
                        startProgressUpdates();
                        hideHandler.postDelayed(hideRunnable, 5000);
                        seeking = false;
                        prLoading.setVisibility(View.VISIBLE);
                        playerControlView.setVisibility(GONE);
                        // Seeks window 0 to the thumb position in milliseconds. The spinner stays
                        // until the READY callback hides it.
                        player.seekTo(0, seekBar.getProgress());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Tap or swipe handling on the control overlay. The overlay sits above bgTransVideo,
            // so events are forwarded to it; a tap in place hides the visible controls.
            playerControlView.setOnTouchListener(new OnTouchListener() {
                private float touchStartX, touchStartY;

                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                            touchStartX = event.getX();
                            touchStartY = event.getY();
                            bgTransVideo.onTouch(v, event);
                            break;
                        }
                        case MotionEvent.ACTION_MOVE: {
                            // Outside full screen, drags on the overlay are consumed and not
                            // forwarded.
                            if (!isFullScreen) return true;
                            bgTransVideo.onTouch(v, event);

                            break;
                        }
                        case MotionEvent.ACTION_UP: {
                            float touchEndX = event.getX();
                            float touchEndY = event.getY();
                            // For example, a press at (100,100) released at (103,104) counts as a
                            // tap, but one released at (110,100) does not.
                            if (isTapInPlace(touchStartX, touchEndX, touchStartY, touchEndY)) {
                                if (prLoading.getVisibility() == View.VISIBLE)
                                    return true;
                                if (playerControlView.getVisibility() == View.VISIBLE) {
                                    playerControlView.setVisibility(INVISIBLE);
                                }
                            } else {
                                bgTransVideo.onTouch(v, event);
                            }

                            break;
                        }

                    }

                    // Every event, including those already forwarded above, is forwarded again,
                    // and the result decides whether the overlay consumes it.
                    return bgTransVideo.onTouch(v, event);

                }
            });
            bgTransVideo.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps do nothing while the spinner or the next-video panel is showing.
                    // Otherwise hidden controls are shown for five seconds.
                    if (prLoading.getVisibility() != View.VISIBLE && rlNextVideo.getVisibility() != View.VISIBLE) {
                        if (playerControlView.getVisibility() == View.INVISIBLE)
                            showControlsTemporarily();
                        else {
                            playerControlView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
            // The switch starts from the stored preference and writes each change straight back to
            // prefs.
            swAutoPlay.setChecked(prefs.isAutoPlayEnabled());
            swAutoPlay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    prefs.setAutoPlayEnabled(isChecked);
                }
            });
            txtSubChannel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    subscribeChannel();
                }
            });
            // Seeks to the millisecond value that bgTransVideo reports and shows the spinner until
            // READY.
            bgTransVideo.setOnChangeProgress(new OnChangeProgress() {
                @Override
                public void onProgressChanged(int progress) {
                    if (player != null) {
                        prLoading.setVisibility(View.VISIBLE);
                        player.seekTo(0, progress);
                    }
                }
            });
            bgTransVideo.setOnTouchListener(new OnTouchListener() {
                private float touchStartX, touchStartY;

                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false outside full screen lets the click listener above handle
                    // taps in the small player.
                    if (!isFullScreen) return false;
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                            touchStartX = event.getX();
                            touchStartY = event.getY();

                            break;
                        }
                        case MotionEvent.ACTION_MOVE: {
                            break;
                        }
                        case MotionEvent.ACTION_UP: {
                            float touchEndX = event.getX();
                            float touchEndY = event.getY();
                            if (isTapInPlace(touchStartX, touchEndX, touchStartY, touchEndY)) {
                                if (rlNextVideo.getVisibility() == VISIBLE || prLoading.getVisibility() == View.VISIBLE)
                                    return true;
                                if (playerControlView.getVisibility() == View.INVISIBLE)
                                    showControlsTemporarily();
                                else {
                                    playerControlView.setVisibility(View.VISIBLE);
                                }
                                return true;
                            }

                            break;
                        }
                        // Events other than down, move and up are consumed without being
                        // forwarded.
                        default:
                            return true;

                    }

                    bgTransVideo.onTouch(v, event);
                    return true;
                }
            });

            playPauseBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showControlsTemporarily();
                    // The button's action depends on the live player state, not on its selected
                    // state.
                    if (player.isPlaying()) {
                        pausePlayback();
                    } else {
                        resumePlayback();
                    }
                }
            });

            hidePlayerBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In full screen the hide button leaves full screen; otherwise it minimizes
                    // the draggable panel.
                    if (isFullScreen)
                        exitFullScreen();
                    else {
                        drMain.minimize();
                    }
                }
            });

            btnDownload.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands the current page URL to the host's OnClickVideoNoTop listener.
                    videoListener.onClickVideo(currentUrl);
                }
            });

            btnRetry.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retries with the URL and thumbnail of the last loadVideo call.
                    loadStreamFor(currentUrl, currentThumbUrl);
                }
            });
            imgShare.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.shareText(context, currentUrl);
                }
            });
            txtCancelNext.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides the countdown and sets nextCancelled, so the animation still reaches
                    // 100 but the next video is not started.
                    txtCancelNext.setVisibility(GONE);
                    prWaitNext.setVisibility(INVISIBLE);
                    nextCancelled = true;
                }
            });
            imgRepeatVideo.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Replays the current video from position 0 and suppresses auto-play of the
                    // next one.
                    nextCancelled = true;
                    rlNextVideo.setVisibility(GONE);
                    player.seekTo(0);
                    player.setPlayWhenReady(true);
                }
            });
            rlWaitNextVideo.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the waiting panel starts nextItem at once without waiting for the
                    // countdown.
                    if (nextItem == null) return;
                    rlNextVideo.setVisibility(GONE);
                    playVideo(nextItem.url, nextItem.thumbnailUrl);
                }
            });
            btnNext.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (nextItem == null) return;
                    playVideo(nextItem.url, nextItem.thumbnailUrl);
                }
            });
            btnPrev.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                   // The previous button only reveals the controls; it does not change the video.
                   showControlsTemporarily();
                }
            });
            imgMore.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Refreshes the session before the menu opens, so menu actions see a login
                    // made since loadVideo.
                    if (TextUtils.isEmpty(youtubeSession)) {
                        youtubeSession = Dbcontext.getInstance().getYoutubeSession(context);
                    }
                    showMoreMenu(imgMore);
                }
            });
            imgShowDes.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(txtDesVideo.getVisibility() == VISIBLE) {
                        txtDesVideo.setVisibility(GONE);
                        // Rotation 360 and 180 flip the arrow icon to show whether the description
                        // is collapsed or expanded.
                        imgShowDes.setRotation(360);
                    } else {
                        imgShowDes.setRotation(180);
                        txtDesVideo.setVisibility(VISIBLE);
                    }
                }
            });
            imgFullScreen.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isFullScreen)
                        exitFullScreen();
                    else{
                        enterFullScreen();
                    }
                }
            });
            // Both the avatar and the name row open the same channel screen.
            imgChanel.setOnClickListener(VideoPlayerNoTop.this::openChannelFromAvatar);
            llChannelNameSub.setOnClickListener(VideoPlayerNoTop.this::openChannelFromName);
            // Runs once; later attach and detach cycles re-register the same callback through the
            // flag.
            if(connectivityManager == null) {
                 connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                 NetworkRequest networkRequest =  new NetworkRequest.Builder().build();
                 connectivityManager.registerNetworkCallback(networkRequest, networkCallback = new ConnectivityManager.NetworkCallback(){
                     @Override
                     public void onAvailable(@NonNull Network network) {
                         super.onAvailable(network);
                         // The spinner is visible while the player waits for data, so a new
                         // network triggers a fresh prepare and resumes playback.
                         if (prLoading.getVisibility()  == View.VISIBLE && player != null) {
                             player.prepare();
                             player.setPlayWhenReady(true);
                         }
                     }

                     @Override
                     public void onLost(@NonNull Network network) {
                         super.onLost(network);
                         // Another network may still be up when one is lost, so the message
                         // appears only when none is connected.
                         if (!Utils.isAnyNetworkConnected(context))
                             showMessage(context.getString(R.string.no_connect_title));
                     }
                 });
                 networkCallbackRegistered = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Night mode value 1 gives black text on white backgrounds; any other value gives white on
    // black.
    private void applyTheme() {
        if(prefs.getNightMode() == 1) {
            txtVideoName.setTextColor(Color.BLACK);
            txtDesVideo.setTextColor(Color.BLACK);
            txtChannelName.setTextColor(Color.BLACK);
            txtUpnext.setTextColor(Color.BLACK);
            imgShowDes.setColorFilter(Color.BLACK);
            drMain.findViewById(R.id.rl_top_player).setBackgroundColor(Color.WHITE);
            drMain.findViewById(R.id.bottomview).setBackgroundColor(Color.WHITE);
        }
        else{
            txtVideoName.setTextColor(Color.WHITE);
            txtDesVideo.setTextColor(Color.WHITE);
            txtChannelName.setTextColor(Color.WHITE);
            txtUpnext.setTextColor(Color.WHITE);
            imgShowDes.setColorFilter(Color.WHITE);
            drMain.findViewById(R.id.rl_top_player).setBackgroundColor(Color.BLACK);
            drMain.findViewById(R.id.bottomview).setBackgroundColor(Color.BLACK);
        }
    }

    // Builds the player once and attaches it to the PlayerView and bgTransVideo. The state
    // listener runs the loading, resume, auto-hide and next-video logic; the video listener sizes
    // the top container to the video's aspect ratio.
    private void initPlayer() {
        if (player == null) {
            // AdaptiveTrackSelection parameters, in ExoPlayer's order: 1000 ms before switching
            // up, 25000 ms before switching down, 25000 ms kept after a discard, and 0.7 of the
            // estimated bandwidth used.
            trackSelector = new DefaultTrackSelector(context, new AdaptiveTrackSelection.Factory(1000, 25000, 25000, .7f));
            // Buffer limits in ms: minimum 32768, maximum 65536, and 1024 before starting or after
            // a rebuffer. With a target of -1, size limits come from the defaults and time
            // thresholds take priority.
            loadControl = new DefaultLoadControl.Builder().setAllocator(new DefaultAllocator(true, 16)).setBufferDurationsMs(32 * 1024, 64 * 1024, 1024, 1024).setTargetBufferBytes(-1).setPrioritizeTimeOverSizeThresholds(true).createDefaultLoadControl();
            player = new SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector).setLoadControl(loadControl).build();
            playerVideoView.setPlayer(player);
             if (bgTransVideo != null)
                 bgTransVideo.setPlayerVideo(player);
            // Playback waits until the READY state or restoreWatchPosition turns playWhenReady on.
            player.setPlayWhenReady(false);
            player.addListener(new Player.EventListener() {
                @Override
                public void onPlaybackStateChanged(final int state) {
                    ((BaseAddDownloadActivity) context).runOnUiThread(new Runnable() {
                        // Called by the countdown progress listener. Only the 100% tick starts
                        // nextItem, and only when nothing cancelled it.
                        private Unit onCountdownProgress(Float progress) {
                            if (progress.intValue() == 100 && !nextCancelled) {
                                prWaitNext.setProgress(0);
                                rlNextVideo.setVisibility(View.GONE);
                                if (nextItem == null) return Unit.INSTANCE;
                                playVideo(nextItem.url, nextItem.thumbnailUrl);
                            }
                            return Unit.INSTANCE;
                        }

                        @Override
                        public void run() {
                            try {
                                // IDLE shows the spinner, which onAvailable also uses as its cue
                                // to prepare again when a network returns.
                                if (state == Player.STATE_IDLE)
                                    prLoading.setVisibility(View.VISIBLE);
                                else if (state == Player.STATE_READY) {
                                    // Position 0 means a fresh start, so a saved position is
                                    // looked up. Later READY states after seeks skip this.
                                    if (player.getCurrentPosition() == 0)
                                        restoreWatchPosition();
                                    prLoading.setVisibility(View.GONE);
                                    imgThumbVideo.setVisibility(View.GONE);
                                    playerVideoView.setVisibility(View.VISIBLE);
                                    player.setPlayWhenReady(true);
                                    // The music stream was muted while the WebView loaded; it is
                                    // unmuted once the video is ready.
                                    if (!TextUtils.isEmpty(youtubeSession))
                                        restoreMusicVolume();
                                    drMain.findViewById(R.id.rl_top_player).setBackgroundColor(prefs.getNightMode() == 1 ? Color.WHITE : Color.BLACK);
                                    // Stopping before starting ensures only one progress loop runs
                                    // after repeated READY states.
                                    stopProgressUpdates();
                                    startProgressUpdates();
                                    totalTimeTv.setText(Utils.formatTimestamp(player.getDuration()));
                                    playPauseBtn.setSelected(false);
                                    playerControlView.setVisibility(View.VISIBLE);
                                    hideHandler.postDelayed(hideRunnable, 5000);
                                } else if (state == Player.STATE_ENDED) {
                                    // A video watched to the end has its saved position removed,
                                    // so it starts from 0 next time.
                                    if (currentInfo != null && currentInfo.url != null)
                                        Dbcontext.getInstance().removeWatchHistory(context, currentInfo.url);
                                    currentInfo = null;
                                    // Without auto-play or a next item, the end panel appears with
                                    // no countdown and playback pauses.
                                    if (!prefs.isAutoPlayEnabled() || nextItem == null) {
                                        rlNextVideo.setVisibility(VISIBLE);
                                        txtCancelNext.setVisibility(GONE);
                                        prWaitNext.setVisibility(INVISIBLE);
                                        nextCancelled = true;
                                        pausePlayback();
                                        return;
                                    }
                                    if (playerControlView.getVisibility() == View.VISIBLE)
                                        playerControlView.setVisibility(INVISIBLE);

                                    rlNextVideo.clearAnimation();
                                    rlNextVideo.setVisibility(VISIBLE);
                                    prWaitNext.clearAnimation();
                                    prWaitNext.setVisibility(VISIBLE);
                                    txtCancelNext.clearAnimation();
                                    txtCancelNext.setVisibility(VISIBLE);
                                    playerVideoView.setVisibility(INVISIBLE);
                                    txtTitleNextVideo.setText(nextItem.name);
                                    stopProgressUpdates();
                                    prWaitNext.setProgress(0);
                                    // Animates the circular bar from 0 to 100 over 5000 ms; the
                                    // listener set below starts the next video at 100.
                                    prWaitNext.setProgressWithAnimation(100f, Long.parseLong("5000"));
                                    // The finished lookup is dropped, so a close request does not
                                    // try to cancel it.
                                    linkTask = null;
                                    imgThumbVideo.setVisibility(VISIBLE);
                                    ImageUtils.loadImage(context, nextItem.thumbnailUrl, imgThumbVideo);

                                    prWaitNext.setOnProgressChangeListener(progress -> onCountdownProgress(progress));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
            player.addVideoListener(new VideoListener() {
                @Override
                public void onSurfaceSizeChanged(int width, int height) {
                    Log.e("onVideoSizeChanged", "onSurface " + width + " " + height);

                }

                @Override
                public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
                    // The resize is posted to the main looper because it changes layout params.
                    Handler handle = new Handler(Looper.getMainLooper());
                    handle.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // In full screen the layout is fixed to match the parent, so
                                // reported sizes are ignored there.
                                if(isFullScreen) return;
                                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlTopPlayer.getLayoutParams();
                                params.width = TubeAppApplication.getInstance().getScreenHeight();
                                // Height follows the video's aspect ratio against the container
                                // width. For example, width 1080 with a 1920x1080 video gives
                                // 1080*1080/1920 = 607.
                                int newH = params.width * height / width;

                                // A height at or above getScreenWidth loses 150 px and is then
                                // capped at 7/10 of it. For example, 1920 with getScreenWidth 1920
                                // becomes 1770, then 1344.
                                if (newH >= TubeAppApplication.getInstance().getScreenWidth()) {
                                    newH = newH - 150;
                                }
                                if (newH > TubeAppApplication.getInstance().getScreenWidth() * 7 / 10) {
                                    newH = TubeAppApplication.getInstance().getScreenWidth() * 7 / 10;
                                }
                                params.height = newH;
                                rlTopPlayer.requestLayout();
                                // Keeps the drag view's top height in step with the container so
                                // dragging scales the right size.
                                drMain.setTopViewHeight(newH);
                                videoWidth = width;
                                videoHeight = height;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public void onRenderedFirstFrame() {

                }
            });
        }
    }
    // Inflates and binds the layout, then creates prefs, the localized resources and the WebView
    // pause runnable before setupListeners runs, because its listeners read prefs. Finally it
    // wires the related list, whose item clicks call playVideo.
    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        try {
            View view = LayoutInflater.from(context).inflate(R.layout.player_video_no_top, this, false);
            addView(view);
            // Views are bound from the inflated child, which is added to this FrameLayout
            // unattached and then placed with addView.
            ButterKnife.bind(this, view);
            prefs = new STSharedPreferences(getContext());
            // Localized strings follow the app's own language setting, not the system locale.
            resourcesLocale = new ResourcesLocale(getContext(), new Locale(prefs.getLanguage()));
            pauseWebHandler = new Handler(Looper.getMainLooper());
            pauseWebRunnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        wvPlayer.onPause();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            setupListeners();
            rcRelativeVideo.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
            relatedItems = new ArrayList<>();
            relatedAdapter = new RelativeVideoAdapter(context, relatedItems, resourcesLocale);
            relatedAdapter.setClickListener(new OnClickVideoRelative() {
                @Override
                public void onRelativeVideoClick(int index, String videoUrl) {
                    // A tap on a related item goes to the host listener, while a row click from
                    // ItemClickSupport plays it here directly.
                    videoListener.onClickVideo(videoUrl);
                }

                @Override
                public void onRelativeTitleClick(String title) {
                    Utils.shareText(context, title);
                }
            });

            rcRelativeVideo.setAdapter(relatedAdapter);
            // The position is used to index relatedItems, which is the same list the adapter
            // shows.
            ItemClickSupport.addTo(rcRelativeVideo).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                @Override
                public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                    try {
                       StreamInfoItemImpl streamInfoItemImpl = relatedItems.get(position);
                       playVideo(streamInfoItemImpl.url, streamInfoItemImpl.thumbnailUrl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Loads the video page in wvPlayer with JavaScript and DOM storage on, and exposes jsInterface
    // to it. It mutes the music stream first, so the page's own audio is not heard.
    @SuppressLint("SetJavaScriptEnabled")
    private void loadWebPage(String url) {
        try {
            muteAndSaveVolume();
            // Marks the page as needing the button-collecting script when it finishes loading.
            pendingInitialScript = true;
            wvPlayer.onResume();
            wvPlayer.getSettings().setLoadsImagesAutomatically(true);
            wvPlayer.getSettings().setJavaScriptEnabled(true);
            wvPlayer.getSettings().setDomStorageEnabled(true);
            wvPlayer.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            wvPlayer.setScrollBarStyle(0);
            wvPlayer.setWebViewClient(webViewClient);
            wvPlayer.addJavascriptInterface(jsInterface, "MyJavaScriptInterface");
            wvPlayer.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // A touch counts as a tap when it moved no more than swipeThreshold pixels on each axis.
    private boolean isTapInPlace(float touchStartX, float touchEndX, float touchStartY, float touchEndY) {
        float deltaX = Math.abs(touchStartX - touchEndX);
        float deltaY = Math.abs(touchStartY - touchEndY);
        return !(deltaX > swipeThreshold) && !(deltaY > swipeThreshold);
    }

    // Run one second after the watch-later button click; see addToWatchLater.
    private void runPlaylistAddScript() {
        wvPlayer.loadUrl(jsAction.clickPlaylistAddScript(0));
    }
    // Starts the link lookup. onPreExecute resets per-video state and shows the loading UI,
    // onError shows the retry panel, and onSuccess hands the result to onStreamInfoLoaded with
    // updateOnly false.
    private void fetchStreamInfo(String url, String thumbUrl) {
        linkTask = APIHelper.getLink(url, new GetLinkAsync.GetLinkCallback() {

            @Override
            public void onPreExecute() {
                try {
                    setVisibility(View.VISIBLE);
                    drMain.setVisibility(View.VISIBLE);
                    prLoading.setVisibility(View.VISIBLE);
                    prLoadingInfo.setVisibility(View.VISIBLE);
                    llError.setVisibility(View.GONE);
                    nsInfo.setVisibility(View.GONE);
                    rlNextVideo.setVisibility(View.GONE);
                    // Cleared because onStreamInfoLoaded fills VideoPlayerConfig.defaultUserAgent
                    // only while empty; stale values would otherwise win.
                    VideoPlayerConfig.defaultLanguage = "";
                    VideoPlayerConfig.defaultUserAgent = "";
                    // A new video must be allowed to auto-advance again after an earlier cancel.
                    nextCancelled = false;
                    seeking = false;
                    videoHeight = 0;
                    videoWidth = 0;
                    nsInfo.scrollTo(0, 0);
                    VideoPlayerNoTop.this.drMain.maximize();
                    imgThumbVideo.setVisibility(View.VISIBLE);
                    ImageUtils.loadImage(context, thumbUrl, imgThumbVideo);
                    drMain.maximize();
                    resetVideoLayout();
                    // Builds the player only if releasePlayer discarded it or it was never
                    // created.
                    initPlayer();

                    // Created once and kept, so stopProgressUpdates and removeCallbacks always
                    // target the same instance.
                    if (progressRunnable == null) {
                        progressRunnable = new Runnable() {
                            @Override
                            public void run() {
                                if (playerVideoView != null && player != null) {
                                    if (seekBar != null) {
                                        seekBar.setMax((int) player.getDuration());
                                        seekBar.setProgress((int) player.getCurrentPosition());
                                    }

                                    if (progressHandler != null) {
                                        // Reposting happens only while the handler field is set,
                                        // so stopProgressUpdates ends the loop after at most one
                                        // more tick.
                                        progressHandler.postDelayed(this, 500);
                                    }
                                    currentTimeTv.setText(Utils.formatTimestamp(player.getCurrentPosition()));
                                }
                            }
                        };
                    }
                    // Created once for the same reason as progressRunnable: removeCallbacks needs
                    // the same instance.
                    if (hideRunnable == null) {
                        hideRunnable = new Runnable() {
                            @Override
                            public void run() {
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
                    // Stops both spinners and shows the error panel with its retry button.
                    prLoadingInfo.setVisibility(View.GONE);
                    prLoading.setVisibility(View.GONE);
                    llError.setVisibility(View.VISIBLE);
                    nsInfo.setVisibility(View.GONE);
                } catch (Exception e1) {
                    exception.printStackTrace();
                }
                try{
                    // The failed URL and the message, separated by a tab, go to analytics.
                    FirebaseEventUtils.getInstance().logEvent(context, "GET_LINK_UNSUCCESS", url + "\t" + exception.getMessage());
                } catch (Exception ex){
                    exception.printStackTrace();
                }
            }

            @Override
            public void onSuccess(StreamInfoImpl result) {
                try {
                    onStreamInfoLoaded(result, false);
                    FirebaseEventUtils.getInstance().logEvent(context, "GET_LINK_SUCCESS",  "" + url);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Starts the task returned by APIHelper.getLink; the callbacks above then run.
        linkTask.execute();
    }

    private void openChannelFromAvatar(View v) {
        openChannelDetail();
    }

    private void openChannelFromName(View v) {
        openChannelDetail();
    }

    // Fetches the page HTML with Jsoup in the app's language and reads the ytInitialData JSON. On
    // the main thread it adds the date text to the view count and shows the subscriber count text.
    private void loadRelatedVideos(final String url) {
        MultiThreadJava.executeAsync(new MultiThreadJava.ExecuteCallback<JSONArray>() {
            @Override
            public JSONArray runInBackground() {
                try {
                    Document doc = Jsoup.connect(url).header("Accept-Language", prefs.getLanguage()).get();
                    Elements ytData = doc.select("script[nonce]");
                    for (int i = 0; i < ytData.size(); i++) {
                        List<Node> nodes = ytData.get(i).childNodes();
                        // Only the first child of each nonce script is checked, and only one
                        // starting with the ytInitialData assignment is used.
                        if (nodes != null && nodes.size() > 0 && nodes.get(0).toString().startsWith("var ytInitialData")) {
                            // drop the "var ytInitialData =" prefix to keep the JSON object
                            String json = nodes.get(0).toString().substring("var ytInitialData =".length()).trim();
                            JSONObject jsonObject = new JSONObject(json);
                            // Returns the watch-page contents array; a missing key throws, and the
                            // catch returns null.
                            return jsonObject.getJSONObject("contents").getJSONObject("twoColumnWatchNextResults").getJSONObject("results").getJSONObject("results").getJSONArray("contents");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                return null;
            }

            @Override
            public void onResult(JSONArray jsonArray) {
                try {
                    // A null array from a failed fetch throws here and is caught, leaving the
                    // texts from onStreamInfoLoaded.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        if (jsonObject.has("videoPrimaryInfoRenderer")) {
                            String datePress = jsonObject.getJSONObject("videoPrimaryInfoRenderer").getJSONObject("dateText").getString("simpleText");
                            // currentInfo may be null by now if playback ended; the resulting
                            // exception is caught.
                            txtNumberViews.setText(String.format(resourcesLocale.getLocalizedString(R.string.number_views), currentInfo.viewCountText) + " * " + datePress);
                        } else if (jsonObject.has("videoSecondaryInfoRenderer")) {
                            String liveViews = jsonObject.getJSONObject("videoSecondaryInfoRenderer").getJSONObject("owner").getJSONObject("videoOwnerRenderer").getJSONObject("subscriberCountText").getString("simpleText");
                            txtNumberSub.setText(liveViews);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // Saves the current music volume only on the first call, then mutes the stream and sets it to
    // 0. For example, with volume 7, two calls in a row still leave savedVolume at 7.
    private void muteAndSaveVolume() {
        if (!volumeMuted) {
            savedVolume = TubeAppApplication.getInstance().getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        volumeMuted = true;
        TubeAppApplication.getInstance().getAudioManager().setStreamMute(AudioManager.STREAM_MUSIC, true);
        TubeAppApplication.getInstance().getAudioManager().setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_PLAY_SOUND);
    }

    // Opens the channel screen for the current uploader, or does nothing while no stream info is
    // loaded.
    private void openChannelDetail() {
        if (currentInfo == null) return;
        Intent intent = new Intent(context, ChanelDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String uploaderUrl = currentInfo.uploaderUrl;
        intent.putExtra("CHANNEL_NAME", currentInfo.uploaderName);
        // The channel id is the text after the last '/', so ".../channel/abc" gives "abc".
        intent.putExtra("CHANNEL_ID", uploaderUrl.substring(uploaderUrl.lastIndexOf("/") + 1));
        context.startActivity(intent);
    }

    // pauses the web view 30 seconds after the last interaction
    private void resetAutoHideTimer() {
        // Cancels any pending pause so each call restarts the full delay from now.
        if (pauseWebHandler != null && pauseWebRunnable != null) {
            pauseWebHandler.removeCallbacks(pauseWebRunnable);
        }
        pauseWebHandler.postDelayed(pauseWebRunnable, 30000);
    }

    // Public entry point used by the related list, the next buttons and the countdown.
    public void playVideo(String url, String thumbUrl){
        loadVideo(url, thumbUrl);
    }

    // In full screen it only requests portrait orientation. Otherwise it resets the top container
    // to the fixed size_210 height until onVideoSizeChanged reports the real size.
    private void resetVideoLayout(){
        if (isFullScreen) {
            ((BaseAddDownloadActivity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlTopPlayer.getLayoutParams();
            params.width = TubeAppApplication.getInstance().getScreenHeight();
            int h = (int) getResources().getDimension(R.dimen.size_210);
            params.height = h;
            rlTopPlayer.requestLayout();
            drMain.setTopViewHeight(h);
        }
    }
    // The menu's share item sends this broadcast with the URL under URL_SHARE, while the share
    // button uses Utils.shareText instead.
    private void shareVideo(String url) {
        Intent intent = new Intent("com.ixvebex.net.SHARE_VIDEO");
        intent.putExtra("URL_SHARE", url);
        context.sendStickyBroadcast(intent);
    }

    // Shows the controls and restarts the five-second hide timer by removing the pending run
    // before posting again.
    private void showControlsTemporarily() {
        try {
            playerControlView.setVisibility(VISIBLE);
            hideHandler.removeCallbacks(hideRunnable);
            hideHandler.postDelayed(hideRunnable, 5000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showUnsubscribeDialog() {
        try {
            // Night mode value 2 gives the dialog a black theme colour; any other value gives
            // white.
            int theme = prefs.getNightMode() == 2 ? Color.BLACK : Color.WHITE;
            Dialog dialog = new DialogConfirmUnsubscribe(context, theme, uploaderName, new DialogConfirmUnsubscribe.OnUnsubscribe() {
                @Override
                public void onUnsubscribe() {
                    wvPlayer.onResume();
                    // On confirmation the button at nextIndex is clicked and the local subscribed
                    // flag is cleared.
                    wvPlayer.loadUrl(jsAction.clickButtonScript(jsInterface.nextIndex));
                    jsInterface.setSubscribed(false);
                    resetAutoHideTimer();
                }
            });
            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Shows a 50-height Sneaker bar on llNotify, with colours inverted for night mode 1. It always
    // posts to the UI thread, so any thread may call it.
    private void showMessage(final String message) {
        try {
            ((BaseAddDownloadActivity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (prefs.getNightMode() == 1) {
                        Sneaker.with(llNotify).setHeight(50).setMessage(message, R.color.cl_white).sneak(R.color.cl_black);
                    } else {
                        Sneaker.with(llNotify).setHeight(50).setMessage(message, R.color.cl_black).sneak(R.color.cl_white);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showMoreMenu(ImageView moreButton) {
        ContextThemeWrapper popupCtx;
        // The popup theme follows the night mode setting: value 2 uses the day-night style.
        if (prefs.getNightMode() == 2) {
            popupCtx = new ContextThemeWrapper(context, R.style.PopupMenuDayNightStyle);
        } else {
            popupCtx = new ContextThemeWrapper(context, R.style.PopupMenuDayStyle);
        }

        PopupMenu popupMenu = new PopupMenu(popupCtx, moreButton);
        popupMenu.getMenuInflater().inflate(R.menu.mnu_video_detail, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @SuppressLint("NonConstantResourceId")
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Item ids with no case here close the menu and do nothing.
                switch (item.getItemId()) {
                    case R.id.mnu_add_to_watch_later:
                        addToWatchLater();
                        break;
                    case R.id.mnu_like:
                        likeVideo();
                        break;
                    case R.id.mnu_dislike:
                        dislikeVideo();
                        break;
                    case R.id.mnu_share:
                        shareVideo(currentUrl);
                        break;
                }
                return true;
            }
        });
        popupMenu.show();
    }

    // Removes any pending tick and clears the handler; the next startProgressUpdates creates a new
    // one.
    public void stopProgressUpdates() {
        if (progressHandler != null) {
            progressHandler.removeCallbacks(progressRunnable);
            progressHandler = null;
        }
    }

    // The selected state is true while paused and false while playing; READY and resumePlayback
    // set it to false.
    public void updatePlayPauseButton(boolean isPlaying) {
        playPauseBtn.setSelected(isPlaying);
    }

    // The first tick runs after 1000 ms, then progressRunnable repeats every 500 ms.
    public void startProgressUpdates() {
        Looper looper = Looper.getMainLooper();
        if (looper == null) return;
        if (progressHandler == null)
            progressHandler = new Handler(looper);
        progressHandler.postDelayed(progressRunnable, 1000);
    }


    // Runs the action once APIHelper calls back, whichever value isReady has. Messages from notify
    // are ignored.
    public void runWhenApiReady(final Runnable action) {
      APIHelper.checkInstance(context, new APIHelper.APIServiceCallback() {
          @Override
          public void initClassloader(boolean isReady) {
              action.run();
          }

          @Override
          public void notify(String message) {

          }
      });
    }

    // Restores portrait orientation, clears the fullscreen window flag and resets the button
    // margins changed by enterFullScreen. It recomputes the top height from the last video size.
    public void exitFullScreen() {
        isFullScreen = false;
        imgFullScreen.setSelected(false);
        ((BaseAddDownloadActivity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rlTopPlayer.getLayoutParams();
        lp.width = TubeAppApplication.getInstance().getScreenHeight();
        int newH;
        // Uses the same ratio, minus-150 and 7/10 cap as onVideoSizeChanged. When no size has been
        // reported, it falls back to size_210.
        if (videoHeight > 0 && videoWidth > 0){
            newH = lp.width * videoHeight / videoWidth;
            if (newH >= TubeAppApplication.getInstance().getScreenWidth()) {
                newH = newH - 150;
            }
            if (newH > TubeAppApplication.getInstance().getScreenWidth() * 7 / 10) {
                newH = TubeAppApplication.getInstance().getScreenWidth() * 7 / 10;
            }
        } else {
            newH = (int) getResources().getDimension(R.dimen.size_210);
        }
        rlTopPlayer.requestLayout();
        drMain.setTopViewHeight(newH);
        RelativeLayout.LayoutParams moreButtonParams =
                (RelativeLayout.LayoutParams) imgMore.getLayoutParams();
                moreButtonParams.setMargins(0, 0, 0, 0);
        imgMore.setLayoutParams(moreButtonParams);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            RelativeLayout.LayoutParams fullScreenButtonParams = (RelativeLayout.LayoutParams) imgFullScreen.getLayoutParams();
            fullScreenButtonParams.setMargins(0, 0, 0, 0);
            imgFullScreen.setLayoutParams(fullScreenButtonParams);
        }
        RelativeLayout.LayoutParams nextButtonParams = (RelativeLayout.LayoutParams) btnNext.getLayoutParams();
        nextButtonParams.setMarginStart((int) getResources().getDimension(R.dimen.size_20));
        btnNext.setLayoutParams(nextButtonParams);
        ((BaseAddDownloadActivity) context).getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        drMain.setLandscape(false);
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    public DraggableView getDraggableMain(){
        return drMain;
    }

    // Marks the button as paused and shows the controls for five seconds; it does nothing when no
    // player exists.
    public void pausePlayback() {
        if (player != null) {
         updatePlayPauseButton(true);
            showControlsTemporarily();
            player.pause();
        }
    }

    // Switches to a new video. It saves the position of the one playing, stops music playback and
    // any lookup in flight, loads the page in the WebView when a session exists, then requests the
    // new stream info.
    public void loadVideo (String url, String thumbUrl) {
        try {
            currentUrl = url;
            currentThumbUrl = thumbUrl;
            // Gives bgTransVideo the root view each time a video is loaded.
            bgTransVideo.setPlayerVideoView(this.getRootView());
            // Without a network it only shows a dialog; the lookup below still runs and will
            // report its own error.
            if (!Utils.isNetworkAvailable(context)) {
                Utils.showNoConnectionDialog(context);
            }
            if(MusicPlayerRemote.isPlaying()) {
                MusicPlayerRemote.stopPlayback();
            }
            if (linkTask != null && !linkTask.isCancelled()) {
                linkTask.cancel(true);
            }
            // Watch time is saved only while the old video is still playing, and currentInfo is
            // cleared so it cannot be saved again for the new load.
            if (player != null && player.isPlaying() && currentInfo != null && currentInfo.url != null) {
                Dbcontext.getInstance().saveWatchTime(context, currentInfo.url, player);
                currentInfo = null;
            }
            if (player != null && player.isPlaying()){
                player.pause();
                playerControlView.setVisibility(GONE);
            }
            // The session is re-read on every load, so logging in or out takes effect with the
            // next video.
            youtubeSession = Dbcontext.getInstance().getYoutubeSession(context);
            if (!TextUtils.isEmpty(youtubeSession)) {
                loadWebPage(url);
            }
            // Runs last so the cancel, save and pause above finish before the new lookup starts.
            loadStreamFor(url, thumbUrl);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Marks the button as playing and resumes; it does nothing when no player exists.
    public void resumePlayback() {
        if (player != null) {
            updatePlayPauseButton(false);
            player.play();
        }
    }

    public void setOnClickVideoNoTop(OnClickVideoNoTop videoListener) {
        this.videoListener = videoListener;
    }

    // Saves the watch position, stops and releases the player, hides this view and pauses the
    // WebView. Setting player to null makes the next initPlayer build a new one.
    public void releasePlayer() {
        try {
            if (currentInfo != null && currentInfo.url != null)
                Dbcontext.getInstance().saveWatchTime(context, currentInfo.url, player);
            if (player != null) {
                stopProgressUpdates();
                setVisibility(GONE);
                player.stop();
                // After release the instance cannot be reused, which is why the field is cleared
                // on the next line.
                player.release();
                player = null;
                if(wvPlayer!=null)
                    wvPlayer.onPause();
            }
            // Unmutes the music stream that loadWebPage muted whenever a session was used.
            if (!TextUtils.isEmpty(youtubeSession))
                restoreMusicVolume();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    // Client for wvPlayer. It injects the button script once per load and keeps every navigation
    // inside the same WebView.
    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The script runs only when the page reports more than 80% progress and the load has
            // not yet been handled.
            if (view.getProgress() > 80 &&
                    pendingInitialScript) {
                view.loadUrl(jsAction.getAllButtonsScript());
                pendingInitialScript = false;
            }
            resetAutoHideTimer();
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps redirects and links inside wvPlayer
            // instead of opening another app.
            view.loadUrl(url);
            return true;
        }
    };
}
