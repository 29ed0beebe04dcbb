package com.ixvebex.net.core.myfile.vault;

import static com.ixvebex.net.core.myfile.MyFilesHarness.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.google.android.material.tabs.TabLayout;
import com.ixvebex.net.MainActivity;
import com.ixvebex.net.R;
import com.ixvebex.net.base.STSharedPreferences;
import com.ixvebex.net.core.myfile.MyFileActivity;
import com.ixvebex.net.core.myfile.MyFilesHarness;
import com.ixvebex.net.core.myfile.entity.AudioEntity;
import com.ixvebex.net.core.myfile.entity.VideoEntity;
import com.ixvebex.net.core.myfile.vault.locker.LockerActivity;
import com.ixvebex.net.service.music.MusicPlayerRemote;
import com.ixvebex.net.utils.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class VaultTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private MyFilesHarness h;
    private STSharedPreferences prefs;

    @Before
    public void setUp() {
        h = new MyFilesHarness(tmp.getRoot());
        prefs = new STSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        h.cleanUp();
    }

    private static void type(Activity screen, String digits) throws InterruptedException {
        int[] keys = {R.id.tv_number_0, R.id.tv_number_1, R.id.tv_number_2, R.id.tv_number_3, R.id.tv_number_4,
                R.id.tv_number_5, R.id.tv_number_6, R.id.tv_number_7, R.id.tv_number_8, R.id.tv_number_9};
        for (char c : digits.toCharArray()) {
            tap(screen.findViewById(keys[c - '0']));
        }
        // past the judge animation
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    private static Activity start(Intent intent) {
        return (Activity) Robolectric.buildActivity(intentClass(intent), intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> intentClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void lockIconOpensVaultWhichAsksForThePinOnlyWhenOneIsSet() throws Exception {
        MyFileActivity files = Robolectric.buildActivity(MyFileActivity.class).setup().get();
        tap(files.findViewById(R.id.img_lock));
        Intent open = shadowOf(files).getNextStartedActivity();
        assertEquals(VaultActivity.class.getName(), open.getComponent().getClassName());

        VaultActivity vault = (VaultActivity) start(open);
        assertNull(shadowOf(vault).getNextStartedActivity());

        prefs.setPasswordVault("1234");
        vault = (VaultActivity) start(open);
        Intent ask = shadowOf(vault).getNextStartedActivity();
        assertEquals(VaultPasswordActivity.class.getName(), ask.getComponent().getClassName());
        Activity pin = start(ask);
        type(pin, "9999");
        assertFalse(pin.isFinishing());
        type(pin, "1234");
        assertTrue(pin.isFinishing());
    }

    @Test
    public void settingsSetChangeAndRemoveThePin() throws Exception {
        VaultActivity vault = Robolectric.buildActivity(VaultActivity.class).setup().get();
        tap(vault.findViewById(R.id.im_vault_setting));

        tap(vault.findViewById(R.id.sw_vault_pass));
        Activity set = start(shadowOf(vault).getNextStartedActivity());
        type(set, "2580");
        assertEquals("Confirm password", ((TextView) set.findViewById(R.id.tv_title)).getText().toString());
        type(set, "2580");
        assertTrue(set.isFinishing());
        assertEquals("2580", prefs.getPasswordVault());

        tap(vault.findViewById(R.id.ll_change_pass));
        Activity change = start(shadowOf(vault).getNextStartedActivity());
        type(change, "1111");
        type(change, "1111");
        assertEquals("1111", prefs.getPasswordVault());

        tap(vault.findViewById(R.id.sw_vault_pass));
        Activity remove = start(shadowOf(vault).getNextStartedActivity());
        type(remove, "1111");
        assertTrue(remove.isFinishing());
        assertEquals("", prefs.getPasswordVault());
    }

    @Test
    public void hiddenSongAndVideoLeaveTheListsMoveIntoTheVaultAndComeBack() throws Exception {
        File song = h.file("song.mp3", 100);
        File clip = h.file("clip.mp4", 100);
        MainActivity files = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(files.nvMain.getChildAt(1));
        TabLayout tabs = files.findViewById(R.id.tl_my_file);
        tabs.getTabAt(1).select();
        RecyclerView music = files.findViewById(R.id.rc_my_file_music);
        h.waitFor(() -> music.getAdapter().getItemCount() == 1);
        tap(h.row(music, 0).findViewById(R.id.img_music_more));
        tap(h.latestDialog().findViewById(R.id.ll_music_lock_vault));
        tabs.getTabAt(2).select();
        RecyclerView video = files.findViewById(R.id.rc_my_file_video);
        h.waitFor(() -> video.getAdapter().getItemCount() == 1);
        tap(h.row(video, 0).findViewById(R.id.img_music_more));
        tap(h.latestDialog().findViewById(R.id.ll_lock_vault));

        assertEquals(0, music.getAdapter().getItemCount());
        assertEquals(0, video.getAdapter().getItemCount());
        assertFalse(song.exists() || clip.exists());
        assertTrue(h.hiddenAudio(song).exists() && h.hiddenVideo(clip).exists());

        VaultActivity vault = Robolectric.buildActivity(VaultActivity.class).setup().get();
        RecyclerView vaultVideo = vault.findViewById(R.id.rc_my_file_video);
        RecyclerView vaultMusic = vault.findViewById(R.id.rc_my_file_music);
        assertEquals("clip.mp4", ((TextView) h.row(vaultVideo, 0).findViewById(R.id.txt_video_name)).getText().toString());
        assertEquals("song.mp3", ((TextView) h.row(vaultMusic, 0).findViewById(R.id.txt_music_name)).getText().toString());

        tap(h.row(vaultVideo, 0));
        h.waitFor(() -> shadowOf(vault).peekNextStartedActivity() != null);
        assertEquals(h.hiddenVideo(clip).getPath(), shadowOf(vault).getNextStartedActivity().getStringExtra("abcxyz"));

        tap(h.row(vaultMusic, 0));
        h.waitFor(MusicPlayerRemote::isPlaying);
        assertEquals(h.hiddenAudio(song).getPath(), MusicPlayerRemote.getCurrentSong().getPath());

        tap(h.row(vaultVideo, 0).findViewById(R.id.img_music_more));
        tap(h.latestDialog().findViewById(R.id.ll_lock_vault));
        tap(h.row(vaultMusic, 0).findViewById(R.id.img_music_more));
        tap(h.latestDialog().findViewById(R.id.ll_music_lock_vault));
        assertEquals(0, vaultVideo.getAdapter().getItemCount());
        assertEquals(0, vaultMusic.getAdapter().getItemCount());
        assertTrue(song.exists() && clip.exists());
        assertTrue(prefs.getHiddenAudioList().isEmpty() && prefs.getHiddenVideoList().isEmpty());

        MyFileActivity again = Robolectric.buildActivity(MyFileActivity.class).setup().get();
        ((TabLayout) again.findViewById(R.id.tl_my_file)).getTabAt(1).select();
        RecyclerView musicAgain = again.findViewById(R.id.rc_my_file_music);
        h.waitFor(() -> musicAgain.getAdapter().getItemCount() == 1);
    }

    @Test
    public void lockerCountsChosenFilesAndLocksThemAll() throws Exception {
        File a = h.file("a.mp3", 100);
        File b = h.file("b.mp3", 200);
        MyFileActivity files = Robolectric.buildActivity(MyFileActivity.class).setup().get();
        ((TabLayout) files.findViewById(R.id.tl_my_file)).getTabAt(1).select();
        RecyclerView music = files.findViewById(R.id.rc_my_file_music);
        h.waitFor(() -> music.getAdapter().getItemCount() == 2);

        LockerActivity locker = Robolectric.buildActivity(LockerActivity.class).setup().get();
        ((TabLayout) locker.findViewById(R.id.tl_locker)).getTabAt(1).select();
        RecyclerView list = locker.findViewById(R.id.rv_locker_musics);
        TextView button = locker.findViewById(R.id.tv_lock_vault);
        tap(h.row(list, 0));
        assertEquals("Lock 1 file", button.getText().toString());
        // the music tab's own select-all (the video tab has one too)
        tap(((View) list.getParent().getParent()).findViewById(R.id.ll_all_items));
        assertEquals("Lock 2 files", button.getText().toString());
        tap(locker.findViewById(R.id.ll_lock_vault));
        h.waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertFalse(a.exists() || b.exists());
        assertTrue(h.hiddenAudio(a).exists() && h.hiddenAudio(b).exists());
        assertEquals(2, prefs.getHiddenAudioList().size());
    }

    @Test
    public void aSongThatCannotMoveStaysInTheLockerList() throws Exception {
        File a = h.file("a.mp3", 100);
        File b = h.file("b.mp3", 200);
        // b's place in the vault is taken, so its copy is refused and b stays where it is
        h.hiddenAudio(b).getParentFile().mkdirs();
        Files.write(h.hiddenAudio(b).toPath(), new byte[]{1});
        MyFileActivity files = Robolectric.buildActivity(MyFileActivity.class).setup().get();
        ((TabLayout) files.findViewById(R.id.tl_my_file)).getTabAt(1).select();
        RecyclerView music = files.findViewById(R.id.rc_my_file_music);
        h.waitFor(() -> music.getAdapter().getItemCount() == 2);

        LockerActivity locker = Robolectric.buildActivity(LockerActivity.class).setup().get();
        ((TabLayout) locker.findViewById(R.id.tl_locker)).getTabAt(1).select();
        RecyclerView list = locker.findViewById(R.id.rv_locker_musics);
        tap(((View) list.getParent().getParent()).findViewById(R.id.ll_all_items));
        tap(locker.findViewById(R.id.ll_lock_vault));
        h.waitFor(() -> !prefs.getHiddenAudioList().isEmpty());
        assertTrue(b.exists() && !a.exists());
        assertEquals(1, prefs.getHiddenAudioList().size());
        assertEquals(a.getPath(), prefs.getHiddenAudioList().get(0).getPath());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void aFileThatCannotMoveBackStaysInTheVault() throws Exception {
        File song = h.file("song.mp3", 100);
        File clip = h.file("clip.mp4", 100);
        AudioEntity hiddenSong = new AudioEntity("1", "song.mp3", "", song.getPath(), "", "0:03", "", 3000);
        VideoEntity hiddenClip = new VideoEntity();
        hiddenClip.setPath(clip.getPath());
        hiddenClip.setTitle("clip.mp4");
        prefs.addHiddenAudio(hiddenSong);
        prefs.addHiddenVideo(hiddenClip);
        // the hidden copies are in the vault, while new files already hold the original places
        h.hiddenAudio(song).getParentFile().mkdirs();
        h.hiddenVideo(clip).getParentFile().mkdirs();
        Files.copy(song.toPath(), h.hiddenAudio(song).toPath());
        Files.copy(clip.toPath(), h.hiddenVideo(clip).toPath());

        VaultActivity vault = Robolectric.buildActivity(VaultActivity.class).setup().get();
        RecyclerView vaultVideo = vault.findViewById(R.id.rc_my_file_video);
        RecyclerView vaultMusic = vault.findViewById(R.id.rc_my_file_music);
        tap(h.row(vaultVideo, 0).findViewById(R.id.img_music_more));
        tap(h.latestDialog().findViewById(R.id.ll_lock_vault));
        tap(h.row(vaultMusic, 0).findViewById(R.id.img_music_more));
        tap(h.latestDialog().findViewById(R.id.ll_music_lock_vault));
        assertEquals(1, vaultVideo.getAdapter().getItemCount());
        assertEquals(1, vaultMusic.getAdapter().getItemCount());
        assertEquals(1, prefs.getHiddenAudioList().size());
        assertEquals(1, prefs.getHiddenVideoList().size());
        assertTrue(h.hiddenAudio(song).exists() && h.hiddenVideo(clip).exists());
        // and no dialog tells of a success
        assertFalse(h.latestDialog().isShowing());
    }

    @Test
    public void securityEmailFromThePickerIsSaved() {
        prefs.setPasswordVault("1234");
        VaultSecurityEmailActivity screen = Robolectric.buildActivity(VaultSecurityEmailActivity.class).setup().get();
        tap(screen.findViewById(R.id.tv_security_email));
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("authAccount", "me@example.com"));
        assertEquals("me@example.com", ((TextView) screen.findViewById(R.id.tv_security_email)).getText().toString());
        tap(screen.findViewById(R.id.tv_save_email));
        assertEquals("me@example.com", prefs.getSecurityEmail());
        assertTrue(screen.isFinishing());
    }
}
