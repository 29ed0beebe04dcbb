package com.ixvebex.net.core.myfile;

import static com.ixvebex.net.core.myfile.MyFilesHarness.clickPopupItem;
import static com.ixvebex.net.core.myfile.MyFilesHarness.latestDialog;
import static com.ixvebex.net.core.myfile.MyFilesHarness.pullToRefresh;
import static com.ixvebex.net.core.myfile.MyFilesHarness.row;
import static com.ixvebex.net.core.myfile.MyFilesHarness.rows;
import static com.ixvebex.net.core.myfile.MyFilesHarness.rowsNow;
import static com.ixvebex.net.core.myfile.MyFilesHarness.tap;
import static com.ixvebex.net.core.myfile.MyFilesHarness.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaFormat;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.ixvebex.net.MainActivity;
import com.ixvebex.net.R;
import com.ixvebex.net.service.music.MusicPlayerRemote;
import com.ixvebex.net.widget.video.BigUIChangeAG.AGVideo;

import cn.jzvd.Jzvd;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MyFilesTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private MyFilesHarness h;
    private MyFileActivity activity;
    private MainActivity main;
    private ActivityController<?> screen;

    @Before
    public void setUp() {
        h = new MyFilesHarness(tmp.getRoot());
    }

    @After
    public void tearDown() {
        // the screen's fragments leave the app's event bus, as when the app closes
        if (screen != null) screen.pause().stop().destroy();
        h.cleanUp();
    }

    private RecyclerView openTab(int tab) throws Exception {
        screen = Robolectric.buildActivity(MyFileActivity.class).setup();
        activity = (MyFileActivity) screen.get();
        ((TabLayout) activity.findViewById(R.id.tl_my_file)).getTabAt(tab).select();
        RecyclerView list = activity.findViewById(tab == 1 ? R.id.rc_my_file_music : R.id.rc_my_file_video);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    private String title() {
        return ((TextView) activity.findViewById(R.id.tv_title_my_files)).getText().toString();
    }

    @Test
    public void tabsListNewestFirstAndEachSortOrderSortsBothLists() throws Exception {
        h.file("b_old.mp3", 300);
        h.file("a_new.mp3", 100);
        h.file("c_mid.mp3", 200);
        h.file("x_old.mp4", 400);
        h.file("y_new.mp4", 50);
        RecyclerView music = openTab(1);
        assertEquals(Arrays.asList("a_new.mp3", "c_mid.mp3", "b_old.mp3"), rows(music, R.id.txt_music_name));

        tap(activity.findViewById(R.id.img_more));
        clickPopupItem(1);
        assertEquals(Arrays.asList("a_new.mp3", "b_old.mp3", "c_mid.mp3"), rows(music, R.id.txt_music_name));
        tap(activity.findViewById(R.id.img_more));
        clickPopupItem(2);
        assertEquals(Arrays.asList("c_mid.mp3", "b_old.mp3", "a_new.mp3"), rows(music, R.id.txt_music_name));

        ((TabLayout) activity.findViewById(R.id.tl_my_file)).getTabAt(2).select();
        RecyclerView video = activity.findViewById(R.id.rc_my_file_video);
        waitFor(() -> video.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("y_new.mp4", "x_old.mp4"), rows(video, R.id.txt_video_name));
        tap(activity.findViewById(R.id.img_more));
        clickPopupItem(1);
        assertEquals(Arrays.asList("x_old.mp4", "y_new.mp4"), rows(video, R.id.txt_video_name));
        tap(activity.findViewById(R.id.img_more));
        clickPopupItem(0);
        assertEquals(Arrays.asList("y_new.mp4", "x_old.mp4"), rows(video, R.id.txt_video_name));
    }

    @Test
    public void musicSheetShowsInfoRenamesAndDeletes() throws Exception {
        File song = h.file("song.m4a", 100);
        File other = h.file("other.mp3", 200);
        RecyclerView music = openTab(1);

        tap(row(music, 0).findViewById(R.id.img_music_more));
        Dialog sheet = latestDialog();
        assertEquals("song.m4a", ((TextView) sheet.findViewById(R.id.txt_video_name)).getText().toString());
        tap(sheet.findViewById(R.id.ll_music_info));
        Dialog edit = latestDialog();
        EditText title = edit.findViewById(R.id.edt_music_info_title);
        assertEquals("song", title.getText().toString());
        title.setText("renamed");
        tap(edit.findViewById(R.id.ll_confirm_save));
        assertTrue(new File(h.dir, "renamed.m4a").exists());
        assertFalse(song.exists());
        assertEquals(Arrays.asList("renamed.m4a", "other.mp3"), rows(music, R.id.txt_music_name));

        tap(row(music, 1).findViewById(R.id.img_music_more));
        tap(latestDialog().findViewById(R.id.ll_delete_file));
        tap(latestDialog().findViewById(R.id.tv_confirm_confirm));
        assertFalse(other.exists());
        assertEquals(Collections.singletonList("renamed.m4a"), rows(music, R.id.txt_music_name));
    }

    /** The main screen's My files tab (the start screen's second tab) on this page, once it lists count rows. */
    private RecyclerView openMainTab(int tab, int count) throws Exception {
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        main = (MainActivity) screen.get();
        tap(main.nvMain.getChildAt(1));
        ((TabLayout) main.findViewById(R.id.tl_my_file)).getTabAt(tab).select();
        RecyclerView list = main.findViewById(tab == 1 ? R.id.rc_my_file_music : R.id.rc_my_file_video);
        waitFor(() -> list.getAdapter().getItemCount() == count);
        return list;
    }

    @Test
    public void songTapPlaysItInTheMusicServiceWithTheMiniPlayer() throws Exception {
        h.file("tune.mp3", 100);
        RecyclerView music = openMainTab(1, 1);

        tap(row(music, 0));
        waitFor(MusicPlayerRemote::isPlaying);
        assertEquals("tune.mp3", ((TextView) main.findViewById(R.id.tv_music_name)).getText().toString());
    }

    @Test
    public void videoSheetPlaysEachVideoAsMusicInTheMiniPlayer() throws Exception {
        h.file("first.mp4", 100);
        h.file("second.mp4", 200);
        RecyclerView video = openMainTab(2, 2);

        for (int i = 0; i < 2; i++) {
            String title = rows(video, R.id.txt_video_name).get(i);
            tap(row(video, i).findViewById(R.id.img_music_more));
            Dialog sheet = latestDialog();
            tap(sheet.findViewById(R.id.ll_play_as_music));
            assertFalse(sheet.isShowing());
            waitFor(() -> MusicPlayerRemote.isPlaying() && title.equals(MusicPlayerRemote.getCurrentSong().getTitle()));
            assertEquals(title, ((TextView) main.findViewById(R.id.tv_music_name)).getText().toString());
        }
    }

    @Test
    public void convertedVideosShowInTheConvertingListThenAsSongsHoldingTheirAudioTrack() throws Exception {
        File[] clips = {h.file("first.mp4", 100), h.file("second.mp4", 200)};
        // the user's own file under the second one's name
        File own = h.file("second.m4a", 300);
        byte[] ownBytes = Files.readAllBytes(own.toPath());
        String[] songs = {"first.m4a", "second (1).m4a"};
        RecyclerView video = openTab(2);
        RecyclerView converting = activity.findViewById(R.id.rv_converting_music);
        RecyclerView music = activity.findViewById(R.id.rc_my_file_music);

        for (int i = 0; i < 2; i++) {
            // what the device's extractor finds in the file: a video track, then the audio track
            byte[] sound = ("AAC frames of " + clips[i].getName()).getBytes();
            DataSource source = DataSource.toDataSource(clips[i].getPath());
            ShadowMediaExtractor.addTrack(source, MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 640, 360), new byte[300]);
            MediaFormat audio = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 2);
            audio.setLong(MediaFormat.KEY_DURATION, 2_000_000L);
            ShadowMediaExtractor.addTrack(source, audio, sound);
            String song = songs[i];

            tap(row(video, i).findViewById(R.id.img_music_more));
            latestDialog().findViewById(R.id.ll_convert_audio).performClick();
            // the worker's end reaches the screen through the main looper, which has not run yet
            assertEquals(Collections.singletonList(song), rowsNow(converting, R.id.item_name));
            // a new row starts at 0, also in the row that the last conversion's progress had moved
            SeekBar bar = converting.getChildAt(0).findViewById(R.id.sb_converting);
            assertEquals(0, bar.getProgress());
            bar.setProgress(1000);
            waitFor(() -> rows(music, R.id.txt_music_name).contains(song));
            assertEquals(0, converting.getAdapter().getItemCount());
            // Robolectric's muxer writes the samples it is handed, with no container around them
            assertArrayEquals(sound, Files.readAllBytes(new File(h.dir, song).toPath()));
        }
        assertEquals(3, music.getAdapter().getItemCount());
        assertArrayEquals(ownBytes, Files.readAllBytes(own.toPath()));
    }

    @Test
    public void videoTapPlaysInLocalPlayerWithSpeedMenuAndSheetDeletes() throws Exception {
        File clip = h.file("clip.mp4", 100);
        File gone = h.file("gone.mp4", 200);
        RecyclerView video = openTab(2);

        tap(row(video, 0));
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(clip.getAbsolutePath(), play.getStringExtra("abcxyz"));
        VideoLocalActivity player = Robolectric.buildActivity(VideoLocalActivity.class, play).setup().get();
        AGVideo agVideo = player.findViewById(R.id.lcoal_path);
        assertEquals(clip.getAbsolutePath(), agVideo.jzDataSource.getCurrentUrl());
        assertEquals(Jzvd.STATE_PREPARING, agVideo.state);
        tap(agVideo.speedView);
        clickPopupItem(4);
        assertEquals("1.5X", agVideo.speedView.getText().toString());

        tap(row(video, 1).findViewById(R.id.img_music_more));
        tap(latestDialog().findViewById(R.id.ll_delete_file));
        tap(latestDialog().findViewById(R.id.tv_confirm_confirm));
        assertFalse(gone.exists());
        assertEquals(Collections.singletonList("clip.mp4"), rows(video, R.id.txt_video_name));
    }

    @Test
    public void longPressSelectsThenSelectAllAndDeleteRemovesFilesAndRows() throws Exception {
        File a = h.file("a.mp3", 100);
        File b = h.file("b.mp3", 200);
        File c = h.file("c.mp3", 300);
        RecyclerView music = openTab(1);

        row(music, 1).performLongClick();
        assertEquals("1/3 items", title());
        tap(activity.findViewById(R.id.img_chose_file));
        assertEquals("3/3 items", title());
        tap(activity.findViewById(R.id.img_more));
        tap(latestDialog().findViewById(R.id.tv_confirm_confirm));
        waitFor(() -> music.getAdapter().getItemCount() == 0);
        assertEquals(Collections.emptyList(), rows(music, R.id.txt_music_name));
        assertFalse(a.exists() || b.exists() || c.exists());
    }

    @Test
    public void fileDeletedOutsideTheAppDropsOutOnRefresh() throws Exception {
        h.file("kept.mp3", 100);
        File lost = h.file("lost.mp3", 200);
        RecyclerView music = openTab(1);
        assertEquals(2, rows(music, R.id.txt_music_name).size());

        assertTrue(lost.delete());
        pullToRefresh((SwipeRefreshLayout) music.getParent().getParent());
        waitFor(() -> music.getAdapter().getItemCount() == 1);
        assertEquals(Collections.singletonList("kept.mp3"), rows(music, R.id.txt_music_name));
    }
}
