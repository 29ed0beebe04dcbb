package com.ixvebex.net.core.me.login;

import android.annotation.SuppressLint;
import android.content.Intent;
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

import com.ixvebex.net.MainActivity;
import com.ixvebex.net.R;
import com.ixvebex.net.base.BaseActivity;
import com.ixvebex.net.utils.FileUtils;
import com.ixvebex.net.utils.JavascriptAction;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.select.Elements;

/**
 * Signs in to YouTube inside a WebView and stores the session cookie under KEY_SESSION_YOUTUBE. It
 * then reads name, email and avatar into prefs and returns to MainActivity.
 */
@SuppressLint({"NonConstantResourceId", "SetJavaScriptEnabled", "StaticFieldLeak"})
public class SwitchYoutubeActivity extends BaseActivity {
    @BindView(R.id.wv_login)
    WebView wvLogin;
    @BindView(R.id.pr_login_youtube)
    ProgressBar prLoginYoutube;
    @BindView(R.id.view_login)
    View viewLogin;

    String linkSwitchAccount = "";

    // Only the newest account fetch is kept; fetchAccountInfo cancels any earlier one.
    private AsyncTask<Void, Void, Void> loginTask;

    private JavascriptAction javascriptAction = new JavascriptAction();

    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.e("urlllll onPageFinished", url);
            // Login branches run only once progress is above 60. The logout check below runs at
            // any progress.
            if (view.getProgress() > 60) {
                // Exact match only. The scripts open the avatar menu and click the first compact
                // link.
                if (url.equals("https://m.youtube.com/?noapp=1")) {
                    viewLogin.setVisibility(View.GONE);
                    prLoginYoutube.setVisibility(View.GONE);
                    wvLogin.loadUrl(javascriptAction.clickAvatarButtonScript(1));
                    wvLogin.loadUrl(javascriptAction.clickCompactLinkScript(0));
                } else if (url.startsWith("https://m.youtube.com/?noapp=1&noapp=1")) {
                    viewLogin.setVisibility(View.VISIBLE);
                    prLoginYoutube.setVisibility(View.VISIBLE);
                    wvLogin.loadUrl(javascriptAction.clickAvatarButtonScript(1));

                    // The cookie is read before the flush and saved as is. When the URL has no
                    // cookies, getCookie returns null, and that null is both stored and passed to
                    // fetchAccountInfo.
                    String cookie = CookieManager.getInstance().getCookie(url);
                    CookieManager.getInstance().setAcceptCookie(true);
                    CookieManager.getInstance().acceptCookie();
                    CookieManager.getInstance().flush();
                    FileUtils.saveObject("KEY_SESSION_YOUTUBE", context, cookie);
                    fetchAccountInfo(cookie);
                    // The scraping scripts run one second after this page finished. Their results
                    // arrive through javascriptInterface.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            wvLogin.loadUrl(javascriptAction.getUsernameScript());
                            wvLogin.loadUrl(javascriptAction.getUserEmailScript());
                            wvLogin.loadUrl(javascriptAction.getUserAvatarScript());
                        }
                    }, 1000);
                }
            }

            // Logout blanks the session and all three profile values. The interface callbacks
            // below never write an empty value, so they cannot undo this.
            if (url.startsWith("https://m.youtube.com/logout")) {
                FileUtils.saveObject("KEY_SESSION_YOUTUBE", context, "");
                prefs.setUserName("");
                prefs.setSaveEmail("");
                prefs.setUserAvatar("");
                openMainActivity();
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

    // Callbacks invoked from page JavaScript. Null or empty values are dropped, so a failed lookup
    // keeps whatever value was stored before.
    private JavascriptAction.MyJavaScriptInterface javascriptInterface = new JavascriptAction.MyJavaScriptInterface(new JavascriptAction.MyJavaScriptInterface.OnUserInfo() {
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
        public void onAvatarReceived(String avatar) {
            if (!TextUtils.isEmpty(avatar)) {
                prefs.setUserAvatar(avatar);
            }
        }
    });

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_youtube;
    }

    @Override
    public void initView() {
        linkSwitchAccount = getIntent().getStringExtra("LINK_SWITCH_ACCOUNT");
        viewLogin.setVisibility(View.VISIBLE);
        prLoginYoutube.setVisibility(View.VISIBLE);

        loadLoginPage("https://m.youtube.com/signin");
    }

    private void loadLoginPage(String url) {
        // Settings are applied before loadUrl, so the first page already runs with JavaScript and
        // DOM storage.
        wvLogin.getSettings().setLoadsImagesAutomatically(true);
        wvLogin.getSettings().setJavaScriptEnabled(true);
        wvLogin.getSettings().setDomStorageEnabled(true);
        wvLogin.getSettings().setSavePassword(false);
        wvLogin.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        wvLogin.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Page scripts reach javascriptInterface through the global name MyJavaScriptInterface.
        // Renaming it here breaks every script that calls it.
        wvLogin.addJavascriptInterface(javascriptInterface, "MyJavaScriptInterface");

        wvLogin.setWebChromeClient(new WebChromeClient());
        wvLogin.setWebViewClient(webViewClient);
        wvLogin.loadUrl(url);
    }

    private void fetchAccountInfo(final String sessionId) {
        FileUtils.saveObject("KEY_SESSION_YOUTUBE", SwitchYoutubeActivity.this, sessionId);
        if (loginTask != null) {
            // cancel(true) interrupts the running fetch. A cancelled AsyncTask gets onCancelled
            // instead of onPostExecute, so only the newest task opens MainActivity from here.
            loginTask.cancel(true);
        }
        loginTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    Document document = Jsoup.connect("https://m.youtube.com/account/")
                            .cookie("SESSIONID", sessionId).header("Accept-Encoding", "gzip, deflate")
                            .userAgent("Mozilla/5.0 (Windows NT 6.1; WOW64; rv:23.0) Gecko/20100101 Firefox/23.0").timeout(600000)
                            .maxBodySize(0).get();
                    // Only the first child node of each nonce script is checked. The one starting
                    // with ytInitialData is parsed and the others are skipped.
                    Elements elements = document.select("script[nonce]");
                    for (int i = 0; i < elements.size(); i++) {
                        Element element = elements.get(i);
                        List<Node> nodes = element.childNodes();
                        if (nodes != null && nodes.size() > 0) {
                            String node = nodes.get(0).toString();
                            if (node.startsWith("var ytInitialData")) {
                                // Skip the "var ytInitialData =" prefix of the script
                                String jsonString = node.substring(19).trim();
                                JSONObject jsonObject = new JSONObject(jsonString);
                                // Every step on this path uses getJSONObject or getJSONArray. A
                                // missing key throws, and the outer catch ends the parse with
                                // prefs partly updated.
                                JSONArray introduction = jsonObject.getJSONObject("contents")
                                        .getJSONObject("twoColumnBrowseResultsRenderer").getJSONArray("tabs");

                                for (int j = 0; j < introduction.length(); j++) {
                                    JSONArray section = introduction.getJSONObject(j).getJSONObject("tabRenderer")
                                            .getJSONObject("content").getJSONObject("sectionListRenderer").getJSONArray("contents");

                                    for (int k = 0; k < section.length(); k++) {
                                        JSONArray infors = section.getJSONObject(k).getJSONObject("itemSectionRenderer").getJSONArray("contents");
                                        for (int l = 0; l < infors.length(); l++) {
                                            JSONObject object = infors.getJSONObject(l);
                                            if (object.has("settingsOptionsRenderer")) {
                                                JSONObject settingsOptionsRenderer = object.getJSONObject("settingsOptionsRenderer");
                                                if (settingsOptionsRenderer.has("options")) {
                                                    JSONArray options = settingsOptionsRenderer.getJSONArray("options");
                                                    for (int m = 0; m < options.length(); m++) {
                                                        if (options.getJSONObject(m).has("channelOptionsRenderer")) {
                                                            JSONObject channelOptionsRenderer = options.getJSONObject(m).getJSONObject("channelOptionsRenderer");
                                                            if (channelOptionsRenderer.has("avatar")) {
                                                                JSONArray thumbnails = channelOptionsRenderer.getJSONObject("avatar").getJSONArray("thumbnails");
                                                                String url = "";
                                                                // The loop always stops at the first entry, so only
                                                                // the first thumbnail URL is kept. An empty
                                                                // thumbnails array stores an empty avatar.
                                                                for (int n = 0; n < thumbnails.length(); n++) {
                                                                    if (TextUtils.isEmpty(url)) {
                                                                        url = thumbnails.getJSONObject(n).getString("url");
                                                                        break;
                                                                    }
                                                                }
                                                                prefs.setUserAvatar(url);
                                                            }
                                                            // A separate try, so a missing name does not abort
                                                            // the remaining options and sections.
                                                            try {
                                                                prefs.setUserName(channelOptionsRenderer.getString("name"));
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    }

                                                }
                                            } else if (object.has("pageIntroductionRenderer")) {
                                                JSONArray infor = object.getJSONObject("pageIntroductionRenderer")
                                                        .getJSONObject("bodyText").getJSONArray("runs");
                                                // The email is taken from the last run of bodyText.
                                                // An empty runs array gives index -1, which throws
                                                // and ends the parse.
                                                String email = infor.getJSONObject(infor.length() - 1).getString("text");
                                                prefs.setSaveEmail(email);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Runs on the main thread after parsing, whether or not it succeeded, unless the
                // task was cancelled.
                prLoginYoutube.setVisibility(View.GONE);
                openMainActivity();
            }
        }.execute();
    }

    private void openMainActivity() {
        Intent intent = new Intent(context, MainActivity.class);
        // CLEAR_TOP removes the activities above an existing MainActivity in the task, this screen
        // included, instead of stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
