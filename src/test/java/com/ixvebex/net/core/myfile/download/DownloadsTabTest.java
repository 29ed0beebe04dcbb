package com.ixvebex.net.core.myfile.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvebex.net.MainActivity;
import com.ixvebex.net.R;
import com.ixvebex.net.core.download.DownloadHarness;
import com.ixvebex.net.core.myfile.MyFileActivity;
import com.ixvebex.net.core.myfile.VideoLocalActivity;
import com.ixvebex.net.utils.FilePickerActivityHelper;
import com.nononsenseapps.filepicker.FilePickerActivity;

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
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

import us.britevel.giga.get.DownloadMission;
import us.britevel.giga.io.StoredFileHelper;
import us.britevel.giga.service.DownloadManager;
import us.britevel.giga.service.DownloadManagerService;
import videosite.VideoSite;
import videosite.VideoSiteRule;

/**
 * The Downloads tab of My files: finished and failed missions listed, retry (in place or through
 * the picker), open, delete, pause and resume; the banner that offers a downloaded update package.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTabTest {

    @ClassRule
    public static VideoSiteRule site = new VideoSiteRule();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Application app;
    private ServiceController<DownloadManagerService> service;
    private DownloadManager manager;
    private File folder;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        folder = tmp.newFolder("TubeApp");
        service = DownloadHarness.start(app, folder);
        manager = ((DownloadManagerService.DownloadManagerBinder) service.get().onBind(null)).getDownloadManager();
        MainActivity.myFileFragment = null;
    }

    @Test
    public void listRetryOpenAndDelete() throws Exception {
        String url = DownloadHarness.streamInfo("https://www.youtube.com/watch?v=vsite000002").getVideoOnlyStreams().get(0).url;
        File video = new File(folder, "Morning Coffee Jazz (144p).mp4");
        start(url, video, 'v');
        // this one fails: its folder is gone when it starts
        File lost = new File(folder, "gone/Morning Coffee Jazz (360p).mp4");
        start(url, lost, 'v');
        DownloadHarness.waitFor(() -> manager.getIterator().getCount() == 2 && !manager.getIterator().getItem(0).mission.running
                && !manager.getIterator().getItem(1).mission.running);

        MyFileActivity activity = Robolectric.buildActivity(MyFileActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.mission_recycler);
        DownloadHarness.waitFor(() -> list.getAdapter() != null);
        DownloadHarness.layout(list);
        // pending missions first, then finished ones
        assertEquals(lost.getName(), DownloadHarness.text(list.getChildAt(0), R.id.item_name));
        assertTrue(DownloadHarness.text(list.getChildAt(0), R.id.item_status).startsWith(app.getString(R.string.mission_failed, 1001)));
        assertEquals(app.getString(R.string.mission_retry), DownloadHarness.text(list.getChildAt(0), R.id.item_action));
        assertEquals(video.getName(), DownloadHarness.text(list.getChildAt(1), R.id.item_name));
        assertTrue(DownloadHarness.text(list.getChildAt(1), R.id.item_status).startsWith(app.getString(R.string.mission_finished)));
        assertArrayEquals(served(url), Files.readAllBytes(video.toPath()));

        // retry: the folder is made again and the download completes
        list.getChildAt(0).findViewById(R.id.item_action).performClick();
        DownloadHarness.waitFor(() -> manager.getIterator().getCount() == 2 && manager.getIterator().getItem(1).mission.finished
                && manager.getIterator().getItem(0).mission.finished);
        assertArrayEquals(served(url), Files.readAllBytes(lost.toPath()));
        DownloadHarness.layout(list);
        assertTrue(DownloadHarness.text(list.getChildAt(0), R.id.item_status).startsWith(app.getString(R.string.mission_finished)));

        // a tap on a finished video opens it in the local player
        list.getChildAt(1).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoLocalActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(video.getPath(), opened.getStringExtra("abcxyz"));

        // delete: file and entry
        list.getChildAt(1).findViewById(R.id.item_delete).performClick();
        DownloadHarness.idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.txt_delete).performClick();
        DownloadHarness.idle();
        assertFalse(video.exists());
        assertEquals(1, manager.getIterator().getCount());
        DownloadHarness.layout(list);
        assertEquals(1, list.getChildCount());

        // the list outlives the service
        DownloadManagerService again = Robolectric.buildService(DownloadManagerService.class).create().get();
        DownloadManager restored = ((DownloadManagerService.DownloadManagerBinder) again.onBind(null)).getDownloadManager();
        assertEquals(1, restored.getIterator().getCount());
        assertTrue(restored.getIterator().getItem(0).mission.finished);
        assertEquals(lost.getPath(), restored.getIterator().getItem(0).mission.storage.ioFile.getPath());
    }

    @Test
    public void pauseAndResume() throws Exception {
        String url = DownloadHarness.streamInfo("https://www.youtube.com/watch?v=vsite000002").getVideoOnlyStreams().get(0).url;
        File video = new File(folder, "Morning Coffee Jazz (144p).mp4");
        RecyclerView list;
        // the site holds its answer, so the download stays running until it is paused
        VideoSite.mediaHold = new CountDownLatch(1);
        try {
            start(url, video, 'v');
            list = Robolectric.buildActivity(MyFileActivity.class).setup().get().findViewById(R.id.mission_recycler);
            DownloadHarness.waitFor(() -> list.getAdapter() != null);
            DownloadHarness.layout(list);
            assertEquals(app.getString(R.string.mission_pause), DownloadHarness.text(list.getChildAt(0), R.id.item_action));
            list.getChildAt(0).findViewById(R.id.item_action).performClick();
            DownloadHarness.waitFor(() -> {
                DownloadHarness.layout(list);
                return DownloadHarness.text(list.getChildAt(0), R.id.item_status).startsWith(app.getString(R.string.mission_paused));
            });
            assertEquals(app.getString(R.string.mission_resume), DownloadHarness.text(list.getChildAt(0), R.id.item_action));
        } finally {
            VideoSite.mediaHold.countDown();
            VideoSite.mediaHold = null;
        }
        // resume: the download goes on to the whole file
        list.getChildAt(0).findViewById(R.id.item_action).performClick();
        DownloadHarness.waitFor(() -> manager.getIterator().getItem(0).mission.finished);
        assertArrayEquals(served(url), Files.readAllBytes(video.toPath()));
    }

    @Test
    public void updateBannerOpensTheInstallView() throws Exception {
        // as on Android, Download is a folder of the external storage (Robolectric keeps the two apart)
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "downloads/Click_me_to_install_DemoApp_organic_search.apk");
        assertTrue(apk.getParentFile().mkdirs() && apk.createNewFile());
        // a file that isn't a package signed like the app gets no banner
        MyFileActivity activity = Robolectric.buildActivity(MyFileActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.rl_update).getVisibility());

        // a package signed with the app's own certificate is offered
        Signature certificate = new Signature(new byte[]{1, 2, 3});
        PackageManager packageManager = app.getPackageManager();
        shadowOf(packageManager).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{certificate};
        PackageInfo update = new PackageInfo();
        update.packageName = app.getPackageName();
        update.signatures = new Signature[]{certificate};
        shadowOf(packageManager).setPackageArchiveInfo(apk.getPath(), update);
        activity = Robolectric.buildActivity(MyFileActivity.class).setup().get();
        View banner = activity.findViewById(R.id.rl_update);
        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.performClick();
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("content://com.ixvebex.net/downloads/" + apk.getName(), install.getData().toString());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void retryPicksANewPlaceWhenTheOldCannotBeWritten() throws Exception {
        String url = DownloadHarness.streamInfo("https://www.youtube.com/watch?v=vsite000002").getAudioStreams().get(0).url;
        // a file holds the folder's name, so the folder can't be made
        assertTrue(new File(folder, "blocked").createNewFile());
        start(url, new File(folder, "blocked/Morning Coffee Jazz (128k).m4a"), 'a');
        DownloadMission audio = manager.getIterator().getItem(0).mission;
        DownloadHarness.waitFor(audio::hasError);
        start(url, new File(folder, "blocked/Morning Coffee Jazz (360p).mp4"), 'v');
        DownloadHarness.waitFor(() -> manager.getIterator().getItem(0).mission.hasError());
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "Saved");
        assertTrue(saved.mkdirs());

        MyFileActivity activity = Robolectric.buildActivity(MyFileActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.mission_recycler);
        DownloadHarness.waitFor(() -> list.getAdapter() != null);
        DownloadHarness.layout(list);
        // a video's picker opens in the Movies folder
        list.getChildAt(0).findViewById(R.id.item_action).performClick();
        DownloadHarness.idle();
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "Morning Coffee Jazz (360p).mp4").getPath(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra(FilePickerActivity.EXTRA_START_PATH));
        list.getChildAt(1).findViewById(R.id.item_action).performClick();
        DownloadHarness.idle();
        // the app's own picker opens (Android 10+ too) in the Music folder: Saved, then OK
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(FilePickerActivityHelper.class.getName(), pick.getComponent().getClassName());
        FilePickerActivityHelper picker = Robolectric.buildActivity(FilePickerActivityHelper.class, pick).setup().get();
        ViewGroup screen = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Morning Coffee Jazz (128k).m4a", ((TextView) screen.getChildAt(2)).getText().toString());
        ListView folders = (ListView) screen.getChildAt(1);
        assertEquals("Saved", folders.getItemAtPosition(1));
        folders.performItemClick(null, 1, 1);
        screen.getChildAt(3).performClick();
        shadowOf(activity).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        DownloadHarness.waitFor(() -> audio.finished);
        assertArrayEquals(served(url), Files.readAllBytes(new File(saved, "Morning Coffee Jazz (128k).m4a").toPath()));
    }

    private void start(String url, File file, char kind) {
        String tag = kind == 'a' ? "audio" : "video";
        StoredFileHelper storage = new StoredFileHelper(Uri.fromFile(file.getParentFile()), file.getName(), tag + "/mp4", tag);
        DownloadManagerService.startMission(app, new String[]{url}, storage, kind, 4, "https://www.youtube.com/watch?v=vsite000002",
                null, null, 0, "[]");
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
    }

    private static byte[] served(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
