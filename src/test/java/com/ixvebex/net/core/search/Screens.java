package com.ixvebex.net.core.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Steps the search and Me screen tests share: wait, click, started screens, list rows. */
public final class Screens {

    private Screens() {
    }

    /**
     * A test run after others may find AsyncTask's shared serial queue held by a task of an earlier
     * test that Robolectric dropped: the app's tasks run on the thread pool instead.
     */
    public static void freshAsyncTasks() {
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static void waitFor(String what, BooleanSupplier done) {
        waitFor(() -> what, done);
    }

    static void waitFor(java.util.function.Supplier<String> what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what.get());
            // the site answers on other threads; frames and delayed posts need the clock to move
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen the activity started, which must be of the given type (any when null). */
    public static Intent started(Activity activity, Class<?> type) {
        waitFor("a started screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (type != null) assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The list once it holds count rows. */
    public static RecyclerView list(View root, int id, int count) {
        RecyclerView list = root.findViewById(id);
        waitFor(() -> count + " rows in " + root.getResources().getResourceEntryName(id) + ", has "
                        + (list.getAdapter() == null ? 0 : list.getAdapter().getItemCount()),
                () -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        return list;
    }

    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A video row's jobs: a tap plays it, add queues it (the badge counts), download opens the sheet. */
    public static void playQueueDownload(FragmentActivity activity, RecyclerView list, String firstUrl) {
        click(row(list, 0));
        assertEquals(firstUrl, started(activity, com.ixvebex.net.service.player.VideoPlayerPiP.class)
                .getStringExtra("KEY_VIDEO_URL"));
        click(row(list, 0).findViewById(com.ixvebex.net.R.id.img_add));
        android.widget.TextView badge = activity.findViewById(com.ixvebex.net.R.id.txt_multi_download);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
        click(row(list, 0).findViewById(com.ixvebex.net.R.id.img_download));
        waitFor("download sheet", () -> activity.getSupportFragmentManager()
                .findFragmentByTag("BottomSheetDownloadFragment") != null);
    }
}
