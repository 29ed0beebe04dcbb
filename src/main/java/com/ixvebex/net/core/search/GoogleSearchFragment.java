/*
 * Shows Google video search results in a WebView and hands YouTube watch pages to the hosting
 * SearchResultActivity for in-app playback. loadQuery remembers the query, shows the progress bar
 * and loads the encoded search URL. When a watch URL starts loading, onPageStarted asks the
 * activity to play it. When that page finishes, onPageFinished reloads the last query and sets a
 * flag so the history is wiped once the results are back. initViews must run before loadQuery so
 * the client's hooks apply. The progress bar is hidden when any page finishes, or three seconds
 * after resume.
 */
package com.ixvebex.net.core.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.ixvebex.net.R;
import com.ixvebex.net.base.BaseFragment;
import com.ixvebex.net.utils.Utils;

import java.net.URLEncoder;

@SuppressLint({"NonConstantResourceId", "SetJavaScriptEnabled"})
public class GoogleSearchFragment extends BaseFragment {
    // The %s takes the URL-encoded query, and tbm=vid asks Google for its video results tab.
    private final String searchUrlFormat = "https://www.google.com/search?q=%s&tbm=vid";
    @BindView(R.id.pb_google_search)
    ProgressBar pbGoogle;
    @BindView(R.id.webview)
    WebView webView;
    // Kept so a watch page can be replaced by the same results it was opened from.
    private String lastQuery = "";
    // Set when a watch page finishes, and cleared by the next finished page that is not a watch
    // page.
    private boolean clearHistoryOnLoad = false;
    WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            hideProgressBar();
            // Waiting for a non-watch page means history is cleared only after the reloaded
            // results are showing, so the back stack ends at those results.
            if (clearHistoryOnLoad && !url.contains("m.youtube.com/watch")) {
                clearHistoryOnLoad = false;
                webView.clearHistory();
            }
            // A YouTube watch page was opened: go back to the search results
            if (url.contains("m.youtube.com/watch")) {
                // History is cleared once the results have reloaded so that Back cannot return to
                // the watch page. Returning there would fire onPageStarted and start playback again.
                clearHistoryOnLoad = true;
                loadQuery(lastQuery);
            }
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Play YouTube watch pages in the app instead of the web view
            if (url.contains("m.youtube.com/watch")) {
                String videoId = Utils.parseVideoId(url);
                String urlThumb = "https://img.youtube.com/vi/"+ videoId + "/hqdefault.jpg";
                ((SearchResultActivity) context).playVideo(url, urlThumb);
            }
        }

        @Override
        public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
            super.onUnhandledKeyEvent(view, event);
            // The script result reaches the callback on the UI thread, where only a log entry is
            // written.
            view.evaluateJavascript("document.documentElement.innerHTML", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    Log.e("zxcvb", "onUnhandledKeyEvent: " );
                }
            });
        }
    };
    // Goes through runOnUiThread so any caller can use it; the null check covers a view that has
    // already been unbound.
    private void hideProgressBar() {
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (pbGoogle != null) pbGoogle.setVisibility(View.GONE);
            }
        });
    }

    // Hides the progress bar after a delay in case the page never finishes loading
    @Override
    public void onResume() {
        super.onResume();
        // Created on the main thread in onResume, so the runnable runs there; it is never removed
        // and may fire after the fragment is paused.
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                hideProgressBar();
            }
        };
        // 3 * 1000 = 3000 ms.
        handler.postDelayed(runnable, (3 * 1000));
    }

    @Override
    public void initViews() {
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebViewClient(webViewClient);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_google_search;
    }

    // Lets the host consume Back: true means the web view went back a page, false means the caller
    // should handle Back itself.
    public boolean goBackIfPossible() {
        try {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void loadQuery(String query) {
        try {
            pbGoogle.setVisibility(View.VISIBLE);
            lastQuery = query;
            webView.loadUrl(String.format(searchUrlFormat, URLEncoder.encode(query, "UTF-8")));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
