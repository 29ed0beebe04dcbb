package com.ixvebex.net.service.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.ixvebex.net.R;
import com.ixvebex.net.base.Dbcontext;
import com.ixvebex.net.service.music.MusicService;
import com.ixvebex.net.service.player.entity.HistoryTimeEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import videosite.VideoSite;
import videosite.VideoSiteRule;

/**
 * The picture-in-picture player, started as BaseAddDownloadActivity.playInPip starts it, playing
 * the stand-in site's streams (short WAV sound) through ExoPlayer.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerPiPTest {
    @ClassRule
    public static VideoSiteRule site = new VideoSiteRule();

    private static final String URL = "https://www.youtube.com/watch?v=vsite000001";
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<VideoPlayerPiP> controller;
    private VideoPlayerPiP a;

    @Before
    public void bindMusicService() {
        // Android hands the app's music service to the player that binds it
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                Robolectric.buildService(MusicService.class).create().get().onBind(null));
    }

    @After
    public void close() {
        finishPlayer();
    }

    /** As playInPip does before it starts the player again: the running one is finished. */
    private void finishPlayer() {
        if (controller == null) return;
        controller.get().finish();
        controller.pause().stop().destroy();
    }

    private void start(String url) throws Exception {
        finishPlayer();
        Intent intent = new Intent(app, VideoPlayerPiP.class)
                .putExtra("KEY_VIDEO_URL", url).putExtra("KEY_VIDEO_THUMB", "https://img.youtube.com/vi/vsite000001/0.jpg");
        controller = Robolectric.buildActivity(VideoPlayerPiP.class, intent).setup();
        a = controller.get();
    }

    private static SimpleExoPlayer player() {
        try {
            Field f = VideoPlayerPiP.class.getDeclaredField("exoPlayer");
            f.setAccessible(true);
            return (SimpleExoPlayer) f.get(null);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Waits until the video of that title played to its end (autoplay off: the next-video panel
     * without countdown). The stand-in's sound device takes a whole stream at once, so under
     * Robolectric a video plays through as soon as it is ready.
     */
    private void played(String title) throws Exception {
        waitFor(() -> text(R.id.txt_video_name).equals(title) && player().getPlaybackState() == Player.STATE_ENDED
                && a.findViewById(R.id.rl_next_video).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.txt_cancel_next).getVisibility());
    }

    private View root() {
        return a.getWindow().getDecorView();
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private Notification notification() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        return shadowOf(nm).getAllNotifications().get(0);
    }

    /** A tap on a notification button: the intent it carries reaches the running player. */
    private void tapNotification(int action) {
        Intent intent = shadowOf(notification().actions[action].actionIntent).getSavedIntent();
        assertEquals(VideoPlayerPiP.class.getName(), intent.getComponent().getClassName());
        controller.newIntent(intent);
        idle();
    }

    @Test
    public void playsTheStreamWithItsControlsAndNotification() throws Exception {
        // a saved position (6 s in)
        Dbcontext.getInstance().watchHistory.put(URL, new HistoryTimeEntity(6000, 2000, System.currentTimeMillis()));
        start(URL);
        click(R.id.sw_auto_play);
        played("Rainy Night Lofi Mix");
        assertEquals("00:02", text(R.id.total_time_tv));
        assertEquals(View.GONE, a.findViewById(R.id.img_thumb_video).getVisibility());
        waitFor(() -> text(R.id.txt_number_sub).endsWith("subscribers"));
        // watched to the end: the saved position is dropped
        assertFalse(Dbcontext.getInstance().watchHistory.containsKey(URL));

        // the media notification shows the video; its play/pause button pauses the player
        assertEquals("Rainy Night Lofi Mix", notification().extras.getString(Notification.EXTRA_TITLE));
        tapNotification(0);
        assertFalse(player().getPlayWhenReady());
        assertTrue(a.findViewById(R.id.play_pause_btn).isSelected());

        // a seek bar drag while paused stays paused; repeat goes back to the start
        SeekBar seekBar = a.findViewById(R.id.seekbar_fullscreen);
        waitFor(() -> seekBar.getMax() == 2000);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(seekBar);
        seekBar.setProgress(1500);
        listener.onStopTrackingTouch(seekBar);
        waitFor(() -> player().getCurrentPosition() == 1500 && player().getPlaybackState() == Player.STATE_READY);
        assertTrue(a.findViewById(R.id.play_pause_btn).isSelected());
        click(R.id.img_repeat_video);
        waitFor(() -> player().getCurrentPosition() == 0 && player().getPlaybackState() == Player.STATE_READY);
        assertFalse(player().getPlayWhenReady());

        click(R.id.full_screen_image);
        assertTrue(a.findViewById(R.id.full_screen_image).isSelected());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        click(R.id.full_screen_image);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());

        click(R.id.ll_play_popup);
        assertTrue(a.isInPictureInPictureMode());
    }

    @Test
    public void aPageLoadInTheWebViewLeavesAPausedVideoPaused() throws Exception {
        start(URL);
        click(R.id.sw_auto_play);
        played("Rainy Night Lofi Mix");
        tapNotification(0);
        assertFalse(player().getPlayWhenReady());
        // a like or subscribe loads the site's page again in the WebView
        a.webViewClient.onPageFinished(a.wvPlayer, URL);
        idle();
        assertFalse(player().getPlayWhenReady());
        assertTrue(a.findViewById(R.id.play_pause_btn).isSelected());
    }

    @Test
    public void aPositionPast45sIsSavedAndResumed() throws Exception {
        VideoSite.wavSeconds = 60;
        try {
            start(URL);
            click(R.id.sw_auto_play);
            played("Rainy Night Lofi Mix");
            // paused and dragged to 50 s, played on and another video chosen: the position is saved
            tapNotification(0);
            click(R.id.img_repeat_video);
            SeekBar seekBar = a.findViewById(R.id.seekbar_fullscreen);
            waitFor(() -> player().getPlaybackState() == Player.STATE_READY && seekBar.getMax() == 60000);
            SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
            listener.onStartTrackingTouch(seekBar);
            seekBar.setProgress(50000);
            listener.onStopTrackingTouch(seekBar);
            waitFor(() -> player().getCurrentPosition() == 50000 && player().getPlaybackState() == Player.STATE_READY);
            a.findViewById(R.id.play_pause_btn).performClick();
            String other = PlayerHarness.relatedTitle(root(), 0);
            PlayerHarness.related(root()).getChildAt(0).performClick();
            HistoryTimeEntity saved = Dbcontext.getInstance().watchHistory.get(URL);
            assertTrue(saved.getTimeStarting() >= 50000 && saved.getTimeStarting() < 51000);
            assertEquals(60000, saved.getTotalTime());
            played(other);

            // a later start seeks back there, 5 s before the saved point. The site holds the
            // media until the listener is on: the clock can move while the activity starts, so
            // the player could otherwise be ready, and seek, unseen.
            VideoSite.mediaHold = new CountDownLatch(1);
            start(URL);
            List<Long> seeks = new ArrayList<>();
            boolean[] ready = new boolean[1];
            player().addListener(new Player.EventListener() {
                @Override
                public void onPlaybackStateChanged(int state) {
                    if (state == Player.STATE_READY) ready[0] = true;
                }

                @Override
                public void onPositionDiscontinuity(Player.PositionInfo from, Player.PositionInfo to, int reason) {
                    if (reason == Player.DISCONTINUITY_REASON_SEEK) seeks.add(to.positionMs);
                }
            });
            VideoSite.mediaHold.countDown();
            // The clock steps only once the playback thread has done the work that is due, so
            // that it cannot fall behind and, in one late step, play on to the end unseen.
            Looper playback = player().getPlaybackLooper();
            for (int i = 0; i < 15000 && !ready[0]; i++) {
                shadowOf(playback).idle();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
                Thread.sleep(2);
                shadowOf(playback).idle();
                idle();
            }
            assertTrue(ready[0]);
            // The saved position is read in the background once READY is seen. The clock is held
            // meanwhile, so that the stand-in's instant sound device cannot play the video to its
            // end (which drops the saved position) before the read comes back.
            for (int i = 0; i < 1000 && !seeks.contains(saved.getTimeStarting() - 5000); i++) {
                idle();
                Thread.sleep(10);
            }
            assertTrue(seeks.contains(saved.getTimeStarting() - 5000));
        } finally {
            if (VideoSite.mediaHold != null) VideoSite.mediaHold.countDown();
            VideoSite.mediaHold = null;
            VideoSite.wavSeconds = 2;
        }
    }

    @Test
    public void relatedNextSkipAndAutoNext() throws Exception {
        start(URL);
        click(R.id.sw_auto_play);
        played("Rainy Night Lofi Mix");
        // the related list holds the uploader's other videos; a tap plays one
        assertEquals(3, PlayerHarness.related(root()).getAdapter().getItemCount());
        String first = PlayerHarness.relatedTitle(root(), 0);
        PlayerHarness.related(root()).getChildAt(0).performClick();
        played(first);
        String next = PlayerHarness.relatedTitle(root(), 1);
        click(R.id.next_btn);
        played(next);
        String skipped = PlayerHarness.relatedTitle(root(), 1);
        tapNotification(1);
        played(skipped);

        // autoplay on: at the end the next video counts down, then plays
        String auto = PlayerHarness.relatedTitle(root(), 1);
        click(R.id.sw_auto_play);
        click(R.id.img_repeat_video);
        waitFor(() -> a.findViewById(R.id.txt_cancel_next).getVisibility() == View.VISIBLE);
        assertEquals(auto, text(R.id.txt_title_next_video));
        waitFor(() -> text(R.id.txt_video_name).equals(auto));

        tapNotification(2);
        assertTrue(a.isFinishing());
    }

    @Test
    public void retryAfterTheLinkFailedThenDownload() throws Exception {
        // no connection: the link request fails and after 15 s the error panel shows
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "1");
        try {
            start(URL);
            click(R.id.sw_auto_play);
            waitFor(() -> a.findViewById(R.id.pr_loading).getVisibility() == View.GONE);
        } finally {
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_error).getVisibility());
        click(R.id.btn_retry);
        played("Rainy Night Lofi Mix");
        assertEquals(View.GONE, a.findViewById(R.id.ll_error).getVisibility());

        click(R.id.ll_download_layer);
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("BottomSheetDownloadFragment") != null);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        try {
            PlayerHarness.waitFor(condition);
        } catch (AssertionError e) {
            throw new AssertionError("timed out: state " + player().getPlaybackState() + " at " + player().getCurrentPosition() + " playWhenReady " + player().getPlayWhenReady());
        }
    }
}
