/*
 * Downloads a URL to a local file on an AsyncTask background thread and reports the outcome on the
 * main thread through DownloadCallback. doInBackground returns true only after the whole body is
 * written; any exception is stored in error and turns the result false, so onPostExecute calls
 * exactly one of onSuccess or onError.
 */
package app.task;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadApkTask extends AsyncTask<Void, Void, Boolean> {

    public String url;
    public String filePath;
    public DownloadCallback callback;
    private Exception error;

    public DownloadApkTask(String url, String filePath, DownloadCallback callback) {
        this.url = url;
        this.filePath = filePath;
        this.callback = callback;
    }

    public interface DownloadCallback {
        void onSuccess();
        void onError(Exception e);
    }

    @Override
    public Boolean doInBackground(Void... params) {
        try {
            SslTrustOverride.installDefaultSslSocketFactory();

            URL u = new URL(url);
            URLConnection con = u.openConnection();
            con.connect();
            int apkSize = con.getContentLength();
            Log.e("DEBUG22", "DownloadApkAsync apkSize: " + apkSize);

            // Opens a second connection for the body; the first only supplies the content length,
            // which is just logged.
            InputStream is = new BufferedInputStream(u.openStream(), 8192);
            OutputStream out = new FileOutputStream(filePath);
            byte[] buf = new byte[1024];
            int n;

            // Copies in 1024-byte chunks until read returns -1 at end of stream.
            while ((n = is.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            out.flush();
            out.close();
            is.close();

            return true;
        } catch (Exception e) {
            // reported once, on the main thread, by onPostExecute
            error = e;
            return false;
        }
    }

    @Override
    public void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (result) {
            callback.onSuccess();
        } else {
            callback.onError(new Exception("Download Apk failed", error));
        }
    }
}
