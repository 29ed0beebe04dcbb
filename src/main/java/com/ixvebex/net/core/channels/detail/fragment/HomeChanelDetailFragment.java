/*
 * Shows one channel's header and its grouped video lists, and drives the channel's subscribe
 * button through a WebView page. initViews builds the list, loads initialUrl into the WebView with
 * subscribeInterface attached, and then fetches the channel detail off the main thread. The result
 * fills the name, images and subscriber text, and appends the ParentTube groups to the list. Once
 * the first page load completes, a check script is injected a single time. The page then reports
 * subscribe state back through subscribeInterface, whose callback restyles the label on the UI
 * thread. Taps and long presses on videos are forwarded to the hosting ChanelDetailActivity, so
 * the fragment must be hosted there.
 */
package com.ixvebex.net.core.channels.detail.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorbevel.youtubeextractorhtml.core.YoutubeHtmlHelper;
import com.lorbevel.youtubeextractorhtml.model.ChannelDetail;
import com.lorbevel.youtubeextractorhtml.model.ParentTube;
import com.lorbevel.youtubeextractorhtml.model.VideoTube;
import com.ixvebex.net.R;
import com.ixvebex.net.base.BaseAddDownloadActivity;
import com.ixvebex.net.base.BaseFragment;
import com.ixvebex.net.base.Dbcontext;
import com.ixvebex.net.core.channels.detail.ChanelDetailActivity;
import com.ixvebex.net.core.channels.detail.adapter.ListParentTubeAdapter;
import com.ixvebex.net.core.me.login.NoLoginActivity;
import com.ixvebex.net.service.player.DialogConfirmUnsubscribe;
import com.ixvebex.net.utils.FirebaseEventUtils;
import com.ixvebex.net.utils.ImageUtils;
import com.ixvebex.net.utils.JavascriptAction;
import com.ixvebex.net.utils.MultiThreadJava;

import java.util.ArrayList;

@SuppressLint("NonConstantResourceId")
public class HomeChanelDetailFragment extends BaseFragment {

    @BindView(R.id.rc_home_chanel)
    RecyclerView rcVideosChanel;
    @BindView(R.id.img_channels)
    ImageView imgChannels;
    @BindView(R.id.img_background_chanel)
    ImageView imgBackgroundChanel;
    @BindView(R.id.txt_channel_name)
    TextView txtChannelName;
    @BindView(R.id.txt_number_sub)
    TextView txtNumberSub;
    @BindView(R.id.txt_sub_channel)
    TextView txtSubChannel;
    @BindView(R.id.pr_loading)
    ProgressBar prLoading;
    @BindView(R.id.wv_chanel)
    WebView wvChanel;

    /**
     * Read by loadChannelDetail in the background; it stays "" until setChannelArgs runs, so the
     * arguments must be set before initViews.
     */
    private String channelUrl = "";
    /**
     * The page loaded into wvChanel; every click script injected later acts on whatever this page
     * renders.
     */
    private String initialUrl = "";
    /**
     * Filled only when the channel detail arrives, so a subscribe tap before then logs the event
     * and titles the dialog with an empty name.
     */
    private String channelName = "";
    /**
     * Re-read from Dbcontext on every subscribe tap; an empty value means there is no YouTube
     * session, and the tap opens the login screen instead.
     */
    private String userToken = "";

    private JavascriptAction jsAction = new JavascriptAction();
    /**
     * The page's script calls this object as "MyJavaScriptInterface2". It holds the subscribed
     * flag and the button indexes that the click scripts use. The bridge callback does not arrive
     * on the UI thread, so it hops there through the host activity. That requires context to be a
     * BaseAddDownloadActivity.
     */
    private JavascriptAction.MyJavaScriptInterface2 subscribeInterface = new JavascriptAction.MyJavaScriptInterface2(new JavascriptAction.MyJavaScriptInterface2.OnUpdateView2() {
        @Override
        public void onSubscribeChanged(final boolean isSub, final boolean isReset) {
            ((BaseAddDownloadActivity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isSub) {
                        txtSubChannel.setText(context.getString(R.string.txt_subscribed));
                        txtSubChannel.setTextColor(ContextCompat.getColor(context, R.color.cl_highlight_search));
                    } else {
                        txtSubChannel.setText(context.getString(R.string.txt_subscribe));
                        txtSubChannel.setTextColor(ContextCompat.getColor(context, R.color.cl_text_blur));
                    }
                    // With isReset set, a state report only restyles the label, and no toast is
                    // shown.
                    if (!isReset) {

                        String msg = isSub ? getString(R.string.txt_subscribed_click_message) : getString(R.string.txt_subscribe_click_message);
                        Toast.makeText(HomeChanelDetailFragment.this.context, msg, Toast.LENGTH_SHORT)
                                .show();

                    }

                }
            });
        }
    });
    private ArrayList<ParentTube> parentTubes;
    private ListParentTubeAdapter listAdapter;


    /**
     * Receives onResult's value unchecked, so channel must be non-null here. channelName is cached
     * for the unsubscribe dialog and the analytics event.
     */
    private void bindChannelDetail(ChannelDetail channel) {
        channelName = channel.name;
        ImageUtils.loadImage(context, channel.getBannerUrl(), imgBackgroundChanel);
        ImageUtils.loadImage(context, channel.getAvatarUrl(), imgChannels);
        txtChannelName.setText(channel.name);
        txtNumberSub.setText(channel.subscriberCountText);
    }

    /**
     * The switch has a single case, so a click from any other view id does nothing.
     */
    @OnClick(R.id.txt_sub_channel)
    public void clickHomeChanel(View view) {
        switch (view.getId()) {
            case R.id.txt_sub_channel:
                subscribe();
                break;
        }
    }

    /**
     * Any exception from injecting the script or showing the dialog is caught and printed, so a
     * tap never crashes the screen.
     */
    private void subscribe() {
        userToken = Dbcontext.getInstance().getYoutubeSession(context);
        if (TextUtils.isEmpty(userToken)) {
            Intent intent = new Intent(context, NoLoginActivity.class);
            context.startActivity(intent);
        } else {
            try {
                // Both branches click subscribeIndex. When already subscribed, a confirmation
                // dialog follows, and only its confirm clicks the page's button at subscribeCount.
                // Otherwise the flag is set to true right away, before the page reports anything
                // back.
                if (subscribeInterface.subscribed) {
                    wvChanel.loadUrl(jsAction.clickButtonScript(subscribeInterface.subscribeIndex));
                    showUnsubscribeDialog();
                } else {
                    wvChanel.loadUrl(jsAction.clickButtonScript(subscribeInterface.subscribeIndex));
                    subscribeInterface.setSubscribed(true);
                }
                // Logged on every logged-in tap, including one whose unsubscribe dialog is never
                // confirmed.
                FirebaseEventUtils.getInstance().logEvent(context, "CLICK_SUBSCRIBE", channelName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The adapter keeps the same parentTubes instance, so data appears by appending to that list
     * and calling notifyDataSetChanged. Reassigning parentTubes after this point would leave the
     * adapter showing the old list.
     */
    private void setupVideoList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        rcVideosChanel.setLayoutManager(layoutManager);
        parentTubes = new ArrayList<>();
        listAdapter = new ListParentTubeAdapter(context, parentTubes);
        rcVideosChanel.setAdapter(listAdapter);
        listAdapter.setItemListener(new ListParentTubeAdapter.ITFClickHomeChannelDetailAdapter() {
            @Override
            public void onVideoSelected(String videoId, String channelTitle) {
                ((ChanelDetailActivity) context).playVideoNoTop(videoId, channelTitle);
            }

            @Override
            public void onVideoLongSelected(VideoTube video) {
                ((ChanelDetailActivity) context).downloadVideo(video);
            }
        });
    }

    /**
     * Set true by setupWebView and cleared after the first injection. onPageFinished fires again
     * on later navigations, and this flag keeps the check script from running more than once per
     * setup.
     */
    boolean needsScriptLoad;

    private void setupWebView() {
        needsScriptLoad = true;
        wvChanel.getSettings().setLoadsImagesAutomatically(true);
        wvChanel.getSettings().setJavaScriptEnabled(true);
        wvChanel.getSettings().setDomStorageEnabled(true);
        wvChanel.getSettings().setSavePassword(false);
        wvChanel.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wvChanel.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        wvChanel.setWebViewClient(webClient);
        wvChanel.addJavascriptInterface(subscribeInterface, "MyJavaScriptInterface2");
        // Loaded last because a JavaScript interface takes effect only on the next page load, and
        // the client must already be set to see this load finish.
        wvChanel.loadUrl(initialUrl);
    }

    WebViewClient webClient = new WebViewClient() {
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

            return super.shouldInterceptRequest(view, request);
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // onPageFinished can fire while a load is still in progress. Requiring a progress of
            // 100 holds off the check script until the page has fully loaded.
            if (view.getProgress() == 100) {
                if (needsScriptLoad) {
                    view.loadUrl(jsAction.checkSubscribeScript());
                    needsScriptLoad = false;
                }
            }
        }

        // Đảm bảo 1 số click không bật sang Chrome browser.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loading the URL here tells the WebView that the app handled the
            // navigation itself.
            view.loadUrl(url);
            return true;
        }
    };

    /**
     * The channel's HTML is fetched and parsed in runInBackground. onResult touches views and the
     * adapter, so that callback must run on the UI thread.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadChannelDetail() {
        MultiThreadJava.executeAsync(new MultiThreadJava.ExecuteCallback<ChannelDetail>() {
            @Override
            public ChannelDetail runInBackground() {
                return YoutubeHtmlHelper.getChannelDetail(channelUrl, prefs.getLanguage());
            }

            @Override
            public void onResult(ChannelDetail result) {
                bindChannelDetail(result);
                // Appends to the existing list rather than replacing it, so running
                // loadChannelDetail twice would show every group twice.
                parentTubes.addAll(result.listParents);
                prLoading.setVisibility(View.GONE);
                listAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * The title color is white unless prefs.getNightMode() returns 2, which makes it black. The
     * dialog cannot be cancelled, so only its own buttons close it. Only confirming clicks the
     * button at subscribeCount and clears the flag.
     */
    private void showUnsubscribeDialog() {
        try {
            int titleColor = Color.WHITE;
            if (prefs.getNightMode() == 2)
                titleColor = Color.BLACK;
            DialogConfirmUnsubscribe dialog = new DialogConfirmUnsubscribe(context, titleColor, channelName, new DialogConfirmUnsubscribe.OnUnsubscribe() {
                @Override
                public void onUnsubscribe() {
                    wvChanel.loadUrl(jsAction.clickButtonScript(subscribeInterface.subscribeCount));
                    subscribeInterface.setSubscribed(false);
                }
            });
            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Redraws the current list without fetching again. The null check covers calls made before
     * initViews has created the adapter.
     */
    public void refreshVideos() {
        try {
            if (listAdapter != null)
                listAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * setupVideoList must run before loadChannelDetail, because onResult writes into parentTubes
     * and listAdapter.
     */
    @Override
    public void initViews() {
        setupVideoList();
        setupWebView();
        userToken = Dbcontext.getInstance().getYoutubeSession(context);
        loadChannelDetail();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_chanel;
    }

    /**
     * Only stores the values, and nothing reloads afterward, so a call made after initViews has no
     * effect on the data already fetched or loaded.
     */
    public void setChannelArgs(String channelUrl, String initialUrl) {
        this.channelUrl = channelUrl;
        this.initialUrl = initialUrl;
    }
}
