// Stand-in for the Fetch2 download library (com.tonyodev.fetch2.Fetch): only the members the app
// calls. It downloads each request over HTTP(S) into its file on a pool of worker threads.
package com.tonyodev.fetch2;

import android.os.Handler;
import android.os.Looper;

import com.tonyodev.fetch2core.Func;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public interface Fetch {

    /**
     * Queues the request; func gets it back once the file is written, func2 gets the error if it
     * fails. Both are called on the main thread.
     */
    Fetch enqueue(Request request, Func<Request> func, Func<Error> func2);

    class Impl implements Fetch {
        private final ExecutorService executor;
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        private Impl(FetchConfiguration configuration) {
            executor = Executors.newFixedThreadPool(Math.max(1, configuration.concurrentLimit));
        }

        public static Fetch getInstance(FetchConfiguration configuration) {
            return new Impl(configuration);
        }

        @Override
        public Fetch enqueue(Request request, Func<Request> func, Func<Error> func2) {
            executor.execute(() -> {
                try {
                    download(request);
                    if (func != null) mainHandler.post(() -> func.call(request));
                } catch (Exception e) {
                    if (func2 != null) mainHandler.post(() -> func2.call(new Error(e)));
                }
            });
            return this;
        }

        private static void download(Request request) throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            connection.setInstanceFollowRedirects(true);
            try {
                int code = connection.getResponseCode();
                if (code / 100 != 2) {
                    throw new IOException("HTTP " + code + " for " + request.getUrl());
                }
                File file = new File(request.getFile());
                File parent = file.getParentFile();
                if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                    throw new IOException("Cannot create " + parent);
                }
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
            } finally {
                connection.disconnect();
            }
        }
    }
}
