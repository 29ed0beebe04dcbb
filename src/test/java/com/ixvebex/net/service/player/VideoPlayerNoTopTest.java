package com.ixvebex.net.service.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.ixvebex.net.MainActivity;
import com.ixvebex.net.R;
import com.ixvebex.net.SplashActivity;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import host.Host;
import videosite.VideoSiteRule;

/** The player embedded in MainActivity (vp_no_top), playing a stream of the stand-in site. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerNoTopTest {
    @ClassRule
    public static VideoSiteRule site = new VideoSiteRule();

    private final Application app = RuntimeEnvironment.getApplication();
    private VideoPlayerNoTop vp;

    @After
    public void close() {
        if (vp != null && vp.player != null) vp.player.release();
    }

    @Test
    public void playsTheVideoWithItsTitle() throws Exception {
        Host.bindServices();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        vp = main.findViewById(R.id.vp_no_top);
        vp.playVideo("https://www.youtube.com/watch?v=vsite000001", "https://img.youtube.com/vi/vsite000001/0.jpg");
        waitFor(() -> vp.player != null && vp.player.getPlaybackState() >= Player.STATE_READY
                && "Rainy Night Lofi Mix".equals(((TextView) vp.findViewById(R.id.txt_video_name)).getText().toString()));
        assertEquals(View.VISIBLE, vp.getVisibility());
        assertEquals(2000, vp.player.getDuration());

        // a tap on a related video plays it; next plays the second related one
        String first = relatedTitle(0);
        related().getChildAt(0).performClick();
        waitFor(() -> title().equals(first));
        String second = relatedTitle(1);
        vp.findViewById(R.id.next_btn).performClick();
        waitFor(() -> title().equals(second) && vp.player.getPlaybackState() >= Player.STATE_READY);
    }

    private String title() {
        return ((TextView) vp.findViewById(R.id.txt_video_name)).getText().toString();
    }

    private String relatedTitle(int index) {
        return ((TextView) related().getChildAt(index).findViewById(R.id.txt_title_video)).getText().toString();
    }

    private RecyclerView related() {
        RecyclerView list = vp.findViewById(R.id.rc_relative_video);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        return list;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 15000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
            Thread.sleep(2);
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
        }
        throw new AssertionError("timed out");
    }
}
