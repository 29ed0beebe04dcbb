/*
 * Fetches a URL's body as text on a background thread and delivers it, or the failure, to
 * FetchCallback on the main thread.
 */
package app.task;

import android.os.AsyncTask;

import org.jsoup.Jsoup;

public class JsoupFetchTask extends AsyncTask<Void, Void, Object> {

    public String url;
    public FetchCallback callback;

    public JsoupFetchTask(String url, FetchCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    public interface FetchCallback {
        void onSuccess(String data);
        void onError(Exception e);
    }

    @Override
    public Object doInBackground(Void... params) {
        try {
            SslTrustOverride.installDefaultSslSocketFactory();
            // Accepts any content type and gives up after 3000 ms.
            return Jsoup.connect(url).ignoreContentType(true).timeout(3000).execute().body();
        } catch (Exception e) {
            // The exception is returned as the result so onPostExecute can route it by type to
            // onError.
            return e;
        }
    }

    @Override
    public void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (result instanceof String) {
            callback.onSuccess((String) result);
        } else {
            callback.onError((Exception) result);
        }
    }
}
