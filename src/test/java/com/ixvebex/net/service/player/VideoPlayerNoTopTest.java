package com.ixvebex.net.service.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.ixvebex.net.MainActivity;
import com.ixvebex.net.R;
import com.ixvebex.net.SplashActivity;
import com.prilaTix.api.model.stream.g1.StreamInfoImpl;
import com.prilaTix.api.model.stream.g3.StreamInfoItemImpl;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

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
        PlayerHarness.waitFor(() -> vp.player != null && vp.player.getPlaybackState() >= Player.STATE_READY
                && "Rainy Night Lofi Mix".equals(((TextView) vp.findViewById(R.id.txt_video_name)).getText().toString()));
        assertEquals(View.VISIBLE, vp.getVisibility());
        assertEquals(2000, vp.player.getDuration());
        // one set of controls, the app's: ExoPlayer's own stays off
        assertNotEquals(View.VISIBLE, vp.findViewById(R.id.exo_controller).getVisibility());

        // a tap on a related video plays it; next plays the second related one
        String first = PlayerHarness.relatedTitle(vp, 0);
        PlayerHarness.related(vp).getChildAt(0).performClick();
        PlayerHarness.waitFor(() -> title().equals(first));
        String second = PlayerHarness.relatedTitle(vp, 1);
        vp.findViewById(R.id.next_btn).performClick();
        PlayerHarness.waitFor(() -> title().equals(second) && vp.player.getPlaybackState() >= Player.STATE_READY);

        // a video the main screen hands to the picture-in-picture player gets a frame as wide as the screen
        main.playInPip("https://www.youtube.com/watch?v=vsite000002", "https://img.youtube.com/vi/vsite000002/0.jpg", vp);
        VideoPlayerPiP pip = Robolectric.buildActivity(VideoPlayerPiP.class, shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(pip.getWindow().getDecorView().getWidth(), pip.findViewById(R.id.fr_player).getWidth());
        pip.finish();
    }

    @Test
    public void aVideoWithOneRelatedItemQueuesThatItem() throws Exception {
        Host.bindServices();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        vp = main.findViewById(R.id.vp_no_top);
        vp.playVideo("https://www.youtube.com/watch?v=vsite000001", "https://img.youtube.com/vi/vsite000001/0.jpg");
        PlayerHarness.waitFor(() -> ReflectionHelpers.getField(vp, "currentInfo") != null);
        // the next video comes with a single related item: that one is next, not the earlier pick
        StreamInfoImpl info = ReflectionHelpers.getField(vp, "currentInfo");
        StreamInfoItemImpl only = info.getRelatedItems().get(2);
        info.setRelatedItems(new ArrayList<>(Collections.singletonList(only)));
        ReflectionHelpers.callInstanceMethod(vp, "onStreamInfoLoaded",
                ClassParameter.from(StreamInfoImpl.class, info), ClassParameter.from(boolean.class, true));
        assertEquals(only.url, vp.nextItem.url);
    }

    private String title() {
        return ((TextView) vp.findViewById(R.id.txt_video_name)).getText().toString();
    }
}
