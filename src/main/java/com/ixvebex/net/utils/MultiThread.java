/*
 * Runs one callback per index in parallel behind a non-cancelable horizontal progress dialog, then
 * dismisses the dialog and calls a finish callback on the UI thread. A coordinator thread feeds a
 * cached thread pool, and each pool task starts its own thread for its item and waits for it to
 * end. Progress therefore counts finished items, through a counter shared under a lock on its
 * array.
 */
package com.ixvebex.net.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.HandlerThread;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@SuppressLint("StaticFieldLeak")
public class MultiThread {
    public interface ITFexecute_pd {
        void executeItem(int position);
    }
    public interface ITFrunOnUI {
        void onFinished();
    }


    /**
     * Must be called on the UI thread, because it creates and shows the dialog. Each callback
     * receives the Integer value stored in indexes, not its position in the list, and runs on a
     * background thread. An empty list sets max to 0, and the finish callback runs almost at once.
     */
    public static void runWithProgress(final Activity act, final ArrayList<Integer> indexes, final String title_, final ITFexecute_pd ITF_exe, final ITFrunOnUI ITF_finish) {
        final int[] processed = {0};
        final ProgressDialog dialog = new ProgressDialog(act);

        dialog.setMessage(title_);

        dialog.setIndeterminate(false);
        dialog.setMax(indexes.size());
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setCancelable(false);
        dialog.show();
        // run is overridden, so this HandlerThread never starts a looper and behaves as a plain
        // thread.
        new HandlerThread("UIHandler") {
            private void runItem(ITFexecute_pd ITF_exe, Integer item,  ProgressDialog dialog, int[] processed) {
                // The latch blocks the pool task until its item's thread finishes, so progress
                // moves only when work is actually done.
                final CountDownLatch doneSignal = new CountDownLatch(1);
                new HandlerThread("UIHandler") {
                    public void run() {
                        ITF_exe.executeItem(item);
                        doneSignal.countDown();
                    }
                }.start();
                try {
                    doneSignal.await(); //wait for callback
                    // Several items can finish at the same moment, so the increment and the
                    // progress update share one lock to avoid lost counts.
                    synchronized (processed) {
                        processed[0]++;
                        dialog.setProgress(processed[0]);
                    }
                } catch (InterruptedException ignored) {
                    ignored.printStackTrace();
                }
            }

            public void run() {
                try {
                    ExecutorService executor = Executors.newCachedThreadPool();
                    for (final Integer item : indexes)
                        executor.execute(() -> runItem(ITF_exe, item, dialog, processed));
                    executor.shutdown();
                    try {
                        // After ten minutes the wait gives up, and the dialog is dismissed and
                        // onFinished called even if items are still running.
                        executor.awaitTermination(10, TimeUnit.MINUTES);
                    } catch (InterruptedException ignored) {
                    }
                    act.runOnUiThread(() -> {
                        dialog.dismiss();
                        ITF_finish.onFinished();
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
