/*
 * Runs one task off the main thread and delivers its result to the main thread through a callback.
 */
package com.ixvebex.net.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MultiThreadJava {
    public static <T> void executeAsync(final ExecuteCallback<T> callback) {
        // Each call gets its own single-thread executor, and shutting it down right after
        // submitting lets the task finish before the thread ends.
        final ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final T result = callback.runInBackground();
                // onResult runs on the main looper, so it may touch views, while runInBackground
                // runs on the worker thread and may not.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(result);
                    }
                });
            }
        });
        executor.shutdown();

    }

    public interface ExecuteCallback<T> {
        T runInBackground();

        void onResult(T result);
    }
}
