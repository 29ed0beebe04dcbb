package com.ixvebex.net.service.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.media.session.MediaSession;
import android.media.session.MediaSessionLegacyHelper;
import android.media.session.MediaSessionManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixvebex.net.MainActivity;
import com.ixvebex.net.R;
import com.ixvebex.net.base.STSharedPreferences;
import com.ixvebex.net.core.myfile.entity.AudioEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

/**
 * Music on WAV files of the download folder, played by MusicService and shown by MainActivity's
 * mini player.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicPlayerTest {

    private static final int SONG_MS = 3000;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Application app;
    private ServiceController<MusicService> service;
    private MainActivity activity;
    private File folder;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        folder = tmp.newFolder("TubeApp");
        new STSharedPreferences(app).setDownloadPath(folder.getPath());
        // Robolectric's MediaPlayer decodes nothing: every file lasts SONG_MS
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(SONG_MS, 0));
        service = Robolectric.buildService(MusicService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                service.get().onBind(null));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    @After
    public void tearDown() {
        MusicPlayerRemote.service = null;
    }

    @Test
    public void playPauseNextPreviousSeekAndClose() throws Exception {
        ArrayList<Object> songs = songs("Alpha", "Beta", "Gamma");
        play(songs, 0);
        assertTrue(MusicPlayerRemote.isPlaying());
        assertEquals("Alpha", text(R.id.tv_music_name));
        assertEquals("Artist Alpha", text(R.id.tv_music_artist));
        idleFor(1000);
        assertTrue(MusicPlayerRemote.getSongProgress() >= 900);

        click(R.id.im_music_play);
        assertFalse(MusicPlayerRemote.isPlaying());
        int paused = MusicPlayerRemote.getSongProgress();
        idleFor(500);
        assertEquals(paused, MusicPlayerRemote.getSongProgress());
        click(R.id.im_music_play);
        assertTrue(MusicPlayerRemote.isPlaying());

        click(R.id.im_music_next);
        assertEquals(1, MusicPlayerRemote.getSongPosition());
        assertEquals("Beta", text(R.id.tv_music_name));
        click(R.id.im_music_prev);
        assertEquals("Alpha", text(R.id.tv_music_name));

        // a drag of the bar to second 2
        SeekBar bar = activity.findViewById(R.id.seekbar);
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 2, true);
        idle();
        assertTrue(Math.abs(MusicPlayerRemote.getSongProgress() - 2000) < 100);

        // the song ends: with no repeat the next one plays
        idleFor(SONG_MS);
        assertEquals("Beta", text(R.id.tv_music_name));
        assertTrue(MusicPlayerRemote.isPlaying());

        // the position and queue outlive the service
        MusicPlayerRemote.saveQueueState();
        MusicService again = Robolectric.buildService(MusicService.class).create().get();
        assertEquals(1, again.getSongPosition());
        assertEquals("Beta", again.getCurrentSong().getTitle());

        assertTrue(panelTop() < 2000);
        click(R.id.im_music_close);
        assertFalse(MusicPlayerRemote.isPlaying());
        assertEquals(2000, panelTop());
    }

    @Test
    public void repeatAndShuffle() throws Exception {
        ArrayList<Object> songs = songs("Alpha", "Beta", "Gamma");
        play(songs, 2);

        // no repeat: next on the last song stays there; repeat all wraps to the first
        click(R.id.im_music_next);
        assertEquals(2, MusicPlayerRemote.getSongPosition());
        click(R.id.im_music_repeat);
        assertEquals(MusicService.REPEAT_MODE_ALL, MusicPlayerRemote.getRepeatMode());
        click(R.id.im_music_next);
        assertEquals("Alpha", text(R.id.tv_music_name));

        // repeat one: the song plays again when it ends
        click(R.id.im_music_repeat);
        assertEquals(MusicService.REPEAT_MODE_THIS, MusicPlayerRemote.getRepeatMode());
        idleFor(SONG_MS + 200);
        assertEquals(0, MusicPlayerRemote.getSongPosition());
        assertTrue(MusicPlayerRemote.isPlaying());
        assertTrue(MusicPlayerRemote.getSongProgress() < SONG_MS);

        // shuffle keeps the playing song first and the same songs; off restores the order
        click(R.id.im_music_shuffle);
        assertEquals(MusicService.SHUFFLE_MODE_SHUFFLE, MusicPlayerRemote.getShuffleMode());
        assertEquals(0, MusicPlayerRemote.getSongPosition());
        assertEquals("Alpha", MusicPlayerRemote.getCurrentSong().getTitle());
        assertEquals(new HashSet<>(Arrays.asList("Alpha", "Beta", "Gamma")), new HashSet<>(titles()));
        click(R.id.im_music_shuffle);
        assertEquals(Arrays.asList("Alpha", "Beta", "Gamma"), titles());
        assertEquals("Alpha", MusicPlayerRemote.getCurrentSong().getTitle());
    }

    @Test
    public void aSongPickedFromTheQueueThatPlaysIsPlayedAndStaysQueued() throws Exception {
        ArrayList<Object> songs = songs("Alpha", "Beta", "Gamma");
        MusicPlayerRemote.playSongs(songs, 0, false);
        idleFor(100);
        MusicPlayerRemote.playSongs(songs, 2, false);
        idleFor(100);
        assertEquals(3, MusicPlayerRemote.getPlayingQueue().size());
        assertEquals("Gamma", MusicPlayerRemote.getCurrentSong().getTitle());
        assertTrue(MusicPlayerRemote.isPlaying());
    }

    @Test
    public void headsetButtonTogglesAndUnplayableFileIsSkipped() throws Exception {
        ArrayList<Object> songs = songs("Broken", "Alpha");
        ShadowMediaPlayer.addException(DataSource.toDataSource(((AudioEntity) songs.get(0)).getPath()), new IOException("bad file"));
        play(songs, 0);
        assertEquals(app.getString(R.string.unplayable_file), ShadowToast.getTextOfLatestToast());
        assertEquals(1, MusicPlayerRemote.getSongPosition());
        assertEquals("Alpha", text(R.id.tv_music_name));
        assertTrue(MusicPlayerRemote.isPlaying());

        // one press of the headset button: play / pause
        long now = SystemClock.uptimeMillis();
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK, 0)));
        idleFor(500);
        forwardStartedCommands();
        assertFalse(MusicPlayerRemote.isPlaying());
    }

    @Test
    public void mediaButtonReachesTheServiceThroughTheSessionItRegistered() throws Exception {
        play(songs("Alpha"), 0);
        assertTrue(MusicPlayerRemote.isPlaying());

        // the media session that Android keeps for the receiver the service registered
        PendingIntent receiver = PendingIntent.getBroadcast(app, 0, new Intent(Intent.ACTION_MEDIA_BUTTON)
                .setComponent(new ComponentName(app, MediaButtonIntentReceiver.class)), 0);
        MediaSession session = MediaSessionLegacyHelper.getHelper(app).getSession(receiver);
        // a pause key, handed to the session as Android's session service does
        long now = SystemClock.uptimeMillis();
        Intent press = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT,
                new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE, 0));
        ReflectionHelpers.callInstanceMethod(session, "dispatchMediaButton",
                ClassParameter.from(MediaSessionManager.RemoteUserInfo.class, new MediaSessionManager.RemoteUserInfo("android", 0, 1000)),
                ClassParameter.from(Intent.class, press));
        idle();
        forwardStartedCommands();
        assertFalse(MusicPlayerRemote.isPlaying());
    }

    private void play(ArrayList<Object> songs, int position) {
        // what a tap on a song does (MusicMyFileFragment)
        MusicPlayerRemote.playSongs(songs, position, true);
        activity.showMusicPanel(position, 0);
        idleFor(100);
    }

    private ArrayList<Object> songs(String... titles) throws IOException {
        ArrayList<Object> songs = new ArrayList<>();
        int id = 1;
        for (String title : titles) {
            File file = new File(folder, title + ".wav");
            if (!file.exists()) writeWav(file);
            songs.add(new AudioEntity(String.valueOf(id++), title, "1", file.getPath(), "Artist " + title, "00:03", "Album", SONG_MS));
        }
        return songs;
    }

    private static void writeWav(File file) throws IOException {
        int samples = 8000;
        ByteBuffer b = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + samples).put("WAVE".getBytes()).put("fmt ".getBytes())
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000)
                .putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(samples);
        for (int i = 0; i < samples; i++) b.put((byte) (128 + 60 * Math.sin(i / 4.0)));
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(b.array());
        }
    }

    private void forwardStartedCommands() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getAction() != null) service.withIntent(intent).startCommand(0, 1);
        }
        idle();
    }

    private ArrayList<String> titles() {
        ArrayList<String> titles = new ArrayList<>();
        for (Object song : MusicPlayerRemote.getPlayingQueue()) titles.add(((AudioEntity) song).getTitle());
        return titles;
    }

    /** Where the mini player's top lies in a 2000 px high sliding layout: 2000 when hidden. */
    private int panelTop() {
        android.view.View sliding = activity.findViewById(R.id.sliding_layout);
        sliding.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(2000, android.view.View.MeasureSpec.EXACTLY));
        sliding.layout(0, 0, 1080, 2000);
        return activity.findViewById(R.id.music_controller).getTop();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private int delivered;

    /**
     * Robolectric hands a receiver the sender's context, where Android hands it the activity that
     * registered it: the service's broadcasts reach MainActivity's receiver as on a device.
     */
    private void deliverBroadcasts() {
        java.util.List<Intent> sent = shadowOf(app).getBroadcastIntents();
        while (delivered < sent.size()) {
            Intent intent = sent.get(delivered++);
            if (intent.getAction() != null && intent.getAction().startsWith(MusicService.PACKAGE_NAME)) {
                MainActivity.musicStateReceiver.onReceive(activity, intent);
            }
        }
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        deliverBroadcasts();
    }

    private void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        deliverBroadcasts();
    }
}
