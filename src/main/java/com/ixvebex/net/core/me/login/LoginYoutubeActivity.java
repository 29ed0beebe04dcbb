package com.ixvebex.net.core.me.login;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.ixvebex.net.R;
import com.ixvebex.net.base.BaseActivity;
import com.ixvebex.net.utils.FileUtils;
import com.ixvebex.net.utils.FirebaseEventUtils;
import com.ixvebex.net.utils.JavascriptAction;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;

/**
 * Signs the user in through the mobile YouTube page in a WebView and stores the session cookie.
 * Name, email and avatar are collected from injected scripts and from the account page.
 */
@SuppressLint({"NonConstantResourceId", "SetJavaScriptEnabled", "StaticFieldLeak"})
public class LoginYoutubeActivity extends BaseActivity {

    @BindView(R.id.wv_login)
    WebView wvLogin;
    @BindView(R.id.pr_login_youtube)
    ProgressBar prLoginYoutube;
    @BindView(R.id.view_login)
    View viewLogin;

    private final JavascriptAction jsAction = new JavascriptAction();
    private AsyncTask<Void, Void, Void> accountTask;


    WebViewClient webClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.e("urlllll onPageFinished", url);
            if (url.equals("https://m.youtube.com/signin")) {
                prLoginYoutube.setVisibility(View.GONE);
            }
            // The session is captured only once progress passes 60. Below that, reaching the home
            // page just shows the wait overlay.
            if (view.getProgress() > 60) {
                if (url.equals("https://m.youtube.com/?noapp=1")) {
                    // Reaching the home page after sign-in means the cookie is set. It is read for
                    // that url, saved, and passed to the account fetch.
                    String sessionID = CookieManager.getInstance().getCookie(url);
                    CookieManager.getInstance().setAcceptCookie(true);
                    CookieManager.getInstance().acceptCookie();
                    CookieManager.getInstance().flush();

                    wvLogin.loadUrl(jsAction.clickAvatarButtonScript(1));

                    prLoginYoutube.setVisibility(View.VISIBLE);
                    viewLogin.setVisibility(View.VISIBLE);

                    FileUtils.saveObject("KEY_SESSION_YOUTUBE", context, sessionID);
                    loadAccountInfo(sessionID);

                } else if (url.endsWith("menu")) {
                    // Each script reports through the "MyJavaScriptInterface" callbacks below.
                    // Closing waits 2000 ms so those calls can arrive before the activity
                    // finishes.
                    wvLogin.loadUrl(jsAction.getUsernameScript());
                    wvLogin.loadUrl(jsAction.getUserEmailScript());
                    wvLogin.loadUrl(jsAction.getUserAvatarScript());
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 2000);


                }

            } else {
                if (url.equals("https://m.youtube.com/?noapp=1")) {
                    viewLogin.setVisibility(View.VISIBLE);
                    prLoginYoutube.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e("urlllll", url);
            view.loadUrl(url);
            return true;
        }
    };


    // Saves the session again and cancels any running account fetch, so at most one fetch started
    // here is in flight.
    private void loadAccountInfo(String sessionID) {
        FirebaseEventUtils.getInstance().logEvent(this, "LOG_IN_SUCCESS", "");
        FileUtils.saveObject("KEY_SESSION_YOUTUBE", this, sessionID);
        if (accountTask != null) {
            accountTask.cancel(true);
        }
        accountTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {

                    ArrayList<Element> scriptElements = Jsoup.connect("https://m.youtube.com/account/")
                            .cookie("SESSIONID", sessionID)
                            .header("Accept-Encoding", "gzip, deflate")
                            .userAgent("Mozilla/5.0 (Windows NT 6.1; WOW64; rv:23.0) Gecko/20100101 Firefox/23.0")
                            .timeout(600000)
                            .maxBodySize(0)
                            .get()
                            .select("script[nonce]");

                    // Only a script whose text begins with "var ytInitialData" is parsed.
                    for (int i = 0; i < scriptElements.size(); i++) {
                        List<Node> nodes = scriptElements.get(i).childNodes();
                        if (nodes != null && nodes.size() > 0) {
                            if (nodes.get(0).toString().startsWith("var ytInitialData")) {
                                // Skipping 19 characters drops "var ytInitialData =" (17
                                // characters plus " ="), leaving the object literal. trim removes
                                // the space before "{".
                                String str = nodes.get(0).toString().substring(19).trim();
                                JSONObject jsonObject = new JSONObject(str);
                                // Any key missing along this path throws and ends the whole parse
                                // at the catch below. Values already stored stay stored.
                                JSONArray tabs = jsonObject.getJSONObject("contents")
                                        .getJSONObject("twoColumnBrowseResultsRenderer")
                                        .getJSONArray("tabs");

                                for (int j = 0; j < tabs.length(); j++) {
                                    JSONArray sections = tabs.getJSONObject(j)
                                            .getJSONObject("tabRenderer")
                                            .getJSONObject("content")
                                            .getJSONObject("sectionListRenderer")
                                            .getJSONArray("contents");
                                    for (int k = 0; k < sections.length(); k++) {

                                        JSONArray sectionItems = sections.getJSONObject(k)
                                                .getJSONObject("itemSectionRenderer")
                                                .getJSONArray("contents");
                                        for (int l = 0; l < sectionItems.length(); l++) {
                                            JSONObject item = sectionItems.getJSONObject(l);
                                            if (item.has("settingsOptionsRenderer")) {
                                                JSONObject settingsOptions = item.getJSONObject("settingsOptionsRenderer");
                                                if (settingsOptions.has("options")) {
                                                    JSONArray options = settingsOptions.getJSONArray("options");
                                                    for (int m = 0; m < options.length(); m++) {
                                                        if (options.getJSONObject(m).has("channelOptionsRenderer")) {
                                                            JSONObject channelOptions = options.getJSONObject(m)
                                                                    .getJSONObject("channelOptionsRenderer");
                                                            if (channelOptions.has("avatar")) {
                                                                JSONArray thumbnails = channelOptions.getJSONObject("avatar")
                                                                        .getJSONArray("thumbnails");
                                                                String userAvatar = "";
                                                                // Only the first thumbnail's url is kept; the loop
                                                                // breaks after it.
                                                                for (int n = 0; n < thumbnails.length(); n++) {
                                                                    if (TextUtils.isEmpty(userAvatar)) {
                                                                        userAvatar = thumbnails.getJSONObject(n).getString("url");
                                                                        break;
                                                                    }
                                                                }
                                                                if (!TextUtils.isEmpty(userAvatar)) {
                                                                    prefs.setUserAvatar(userAvatar);
                                                                }
                                                            }

                                                            // An empty name or avatar leaves the previous value
                                                            // in prefs.
                                                            if (channelOptions.has("name")) {
                                                                String userName = channelOptions.getString("name");
                                                                if (!TextUtils.isEmpty(userName)) {
                                                                    prefs.setUserName(userName);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            } else if (item.has("pageIntroductionRenderer")) {
                                                JSONObject pageIntro = item.getJSONObject("pageIntroductionRenderer");
                                                JSONArray runs = pageIntro.getJSONObject("bodyText").getJSONArray("runs");
                                                // The email is the text of the last run in the intro
                                                // body. It is stored without an emptiness check.
                                                String userEmail = runs.getJSONObject(runs.length() - 1)
                                                        .getString("text");

                                                prefs.setSaveEmail(userEmail);


                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Runs whether the parse succeeded or failed, because exceptions are caught. A
                // cancelled task skips it.
                prLoginYoutube.setVisibility(View.GONE);
            }
        }.execute();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_login_youtube;
    }

    @Override
    public void initView() {
        wvLogin.getSettings().setLoadsImagesAutomatically(true);
        wvLogin.getSettings().setJavaScriptEnabled(true);
        wvLogin.getSettings().setDomStorageEnabled(true);
        wvLogin.getSettings().setSavePassword(false);

        wvLogin.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        wvLogin.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        wvLogin.setWebChromeClient(new WebChromeClient());
        // jsInterface is a field initializer, so it is already built when initView runs, even
        // though it is declared below.
        wvLogin.addJavascriptInterface(jsInterface, "MyJavaScriptInterface");

        wvLogin.setWebViewClient(webClient);
        wvLogin.loadUrl("https://m.youtube.com/signin");
        prLoginYoutube.setVisibility(View.VISIBLE);
    }


    // Callbacks from the injected scripts. Empty values are ignored, so a missing page element
    // does not erase a stored name, email or avatar.
    private final JavascriptAction.MyJavaScriptInterface jsInterface = new JavascriptAction.MyJavaScriptInterface(new JavascriptAction.MyJavaScriptInterface.OnUserInfo() {
        @Override
        public void onUsernameReceived(String username) {
            if (!TextUtils.isEmpty(username)) {
                prefs.setUserName(username);
            }
        }

        @Override
        public void onEmailReceived(String email) {
            if (!TextUtils.isEmpty(email)) {
                prefs.setSaveEmail(email);
            }
        }

        @Override
        public void onAvatarReceived(String avatarUrl) {
            if (!TextUtils.isEmpty(avatarUrl)) {
                prefs.setUserAvatar(avatarUrl);
            }
        }
    });
}
