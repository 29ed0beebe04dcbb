package com.ixvebex.net.core.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvebex.net.R;
import com.ixvebex.net.core.me.setting.SettingActivity;
import com.ixvebex.net.core.myfile.MyFileActivity;
import com.ixvebex.net.core.myfile.MyFilesHarness;
import com.ixvebex.net.core.search.Screens;
import com.prilaTix.api.model.stream.g1.StreamInfoImpl;
import com.prilaTix.api.model.stream.g2.AudioStreamImpl;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import us.britevel.giga.get.DownloadMission;
import us.britevel.giga.service.DownloadManager;
import us.britevel.giga.service.DownloadManagerService;
import videosite.VideoSiteRule;

/**
 * The download sheet against the stand-in video site: qualities listed, a pick downloads that
 * stream into the download folder, a second pick of the same file is seen as downloaded, a folder
 * changed in the settings takes the next downloads.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadSheetTest {

    @ClassRule
    public static VideoSiteRule site = new VideoSiteRule();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Application app;
    private File folder;
    private ServiceController<DownloadManagerService> service;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        folder = tmp.newFolder("TubeApp");
        service = DownloadHarness.start(app, folder);
    }

    @Test
    public void pickDownloadsTheStreamAndASecondPickSeesIt() throws Exception {
        StreamInfoImpl info = DownloadHarness.streamInfo("https://www.youtube.com/watch?v=vsite000005");
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);

        BottomSheetDownloadFragment sheet = new BottomSheetDownloadFragment(info);
        sheet.show(activity.getSupportFragmentManager(), "BottomSheetDownloadFragment");
        DownloadHarness.idle();
        RecyclerView audio = sheet.getView().findViewById(R.id.rc_music_download);
        RecyclerView video = sheet.getView().findViewById(R.id.rc_video_download);
        DownloadHarness.layout(audio);
        DownloadHarness.layout(video);
        assertEquals("128kbps", DownloadHarness.text(audio.getChildAt(0), R.id.txt_name_type));
        assertEquals(info.getVideoOnlyStreams().size(), video.getChildCount());
        assertEquals(info.getVideoOnlyStreams().get(0).resolution, DownloadHarness.text(video.getChildAt(0), R.id.txt_name_type));

        // A tap on 128k: off Wi-Fi the app asks first, and the mission goes to the service
        audio.getChildAt(0).performClick();
        clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        forwardStartedService();
        DownloadManager manager = ((DownloadManagerService.DownloadManagerBinder) service.get().onBind(null)).getDownloadManager();
        DownloadMission mission = manager.getIterator().getItem(0).mission;
        DownloadHarness.waitFor(() -> mission.finished || mission.hasError());
        assertFalse("error " + mission.errCode, mission.hasError());

        AudioStreamImpl stream = info.getAudioStreams().get(0);
        File file = new File(folder, "Building a Tiny Robot (128k)." + stream.mediaFormat.suffix);
        assertTrue(file.getName(), file.isFile());
        assertArrayEquals(served(stream.url), Files.readAllBytes(file.toPath()));

        // The same video again: the 128k row is ticked, and a pick asks before overwriting
        BottomSheetDownloadFragment again = new BottomSheetDownloadFragment(info);
        again.show(activity.getSupportFragmentManager(), "again");
        DownloadHarness.idle();
        RecyclerView audio2 = again.getView().findViewById(R.id.rc_music_download);
        DownloadHarness.layout(audio2);
        assertEquals(View.VISIBLE, audio2.getChildAt(0).findViewById(R.id.im_quality_checked).getVisibility());
        assertEquals(View.GONE, audio2.getChildAt(1).findViewById(R.id.im_quality_checked).getVisibility());
        audio2.getChildAt(0).performClick();
        DownloadHarness.idle();
        AlertDialog overwrite = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(overwrite.isShowing());
        assertEquals(app.getString(R.string.overwrite), overwrite.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(1, manager.getIterator().getCount());
    }

    @Test
    public void aFolderChosenInSettingsTakesTheNextTwoDownloads() throws Exception {
        File clips = new File(folder, "Clips");
        assertTrue(clips.mkdir());
        // My files -> more -> Download settings -> Download folder -> Clips -> Confirm, while the service runs
        MyFileActivity files = Robolectric.buildActivity(MyFileActivity.class).setup().get();
        MyFilesHarness.tap(files.findViewById(R.id.img_more));
        MyFilesHarness.clickPopupItem(2);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, Screens.started(files, SettingActivity.class)).setup().get();
        Screens.click(settings.findViewById(R.id.ll_download_path));
        Screens.click(Screens.row(Screens.list(settings.getWindow().getDecorView(), R.id.rv_folders, 1), 0));
        Screens.click(settings.findViewById(R.id.tv_select_folder));
        Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_confirm));
        assertEquals(clips.getPath(), ((TextView) settings.findViewById(R.id.tv_download_path)).getText().toString());

        // an audio and a video pick: both files are written in Clips
        StreamInfoImpl info = DownloadHarness.streamInfo("https://www.youtube.com/watch?v=vsite000005");
        for (int i = 0; i < 2; i++) {
            BottomSheetDownloadFragment sheet = new BottomSheetDownloadFragment(info);
            sheet.show(files.getSupportFragmentManager(), "BottomSheetDownloadFragment");
            DownloadHarness.idle();
            RecyclerView picks = sheet.getView().findViewById(i == 0 ? R.id.rc_music_download : R.id.rc_video_download);
            DownloadHarness.layout(picks);
            picks.getChildAt(0).performClick();
            clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
            forwardStartedService();
        }
        DownloadManager manager = ((DownloadManagerService.DownloadManagerBinder) service.get().onBind(null)).getDownloadManager();
        DownloadHarness.waitFor(() -> manager.getIterator().getCount() == 2 && manager.getIterator().getItem(0).mission.finished
                && manager.getIterator().getItem(1).mission.finished);
        for (int i = 0; i < 2; i++) {
            DownloadMission mission = manager.getIterator().getItem(i).mission;
            assertEquals(clips, mission.storage.ioFile.getParentFile());
            assertArrayEquals(served(mission.urls[0]), Files.readAllBytes(mission.storage.ioFile.toPath()));
        }

        // the video, locked in the vault since, is still ticked as downloaded
        File clip = manager.getIterator().getItem(0).mission.storage.ioFile;
        if (!clip.getName().contains("p)")) clip = manager.getIterator().getItem(1).mission.storage.ioFile;
        File locked = new File("/storage/emulated/0/Download/TubeApp/.secret/.nomedia/.video", clip.getPath().replace("/", "&"));
        locked.getParentFile().mkdirs();
        Files.move(clip.toPath(), locked.toPath());
        try {
            BottomSheetDownloadFragment sheet = new BottomSheetDownloadFragment(info);
            sheet.show(files.getSupportFragmentManager(), "again");
            DownloadHarness.idle();
            RecyclerView videos = sheet.getView().findViewById(R.id.rc_video_download);
            DownloadHarness.layout(videos);
            assertEquals(View.VISIBLE, videos.getChildAt(0).findViewById(R.id.im_quality_checked).getVisibility());
        } finally {
            locked.delete();
        }
    }

    private void forwardStartedService() {
        // the sheet also starts the service bare, with no mission
        Intent intent = shadowOf(app).getNextStartedService();
        while (intent != null && intent.getAction() == null) {
            intent = shadowOf(app).getNextStartedService();
        }
        assertNotNull("no mission was started", intent);
        service.withIntent(intent).startCommand(0, 1);
    }

    private static byte[] served(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    private static void clickLatestDialog(int which) {
        DownloadHarness.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        DownloadHarness.idle();
    }
}
