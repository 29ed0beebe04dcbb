package com.ixvebex.net.service.player;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvebex.net.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the player tests share: the related list under a player's views, and the wait. */
final class PlayerHarness {
    private PlayerHarness() {
    }

    /** The related list, laid out so that its rows exist. */
    static RecyclerView related(View root) {
        RecyclerView list = root.findViewById(R.id.rc_relative_video);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        return list;
    }

    static String relatedTitle(View root, int index) {
        return ((TextView) related(root).getChildAt(index).findViewById(R.id.txt_title_video)).getText().toString();
    }

    /**
     * Steps the clock 5 ms at a time: ExoPlayer's playback thread works every 10 ms of it, and
     * the stand-in's sound device takes the whole stream at once, so a coarser step could run a
     * video from READY to its end unseen.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 15000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
            Thread.sleep(2);
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
        }
        throw new AssertionError("timed out");
    }
}
