package com.ixvebex.net.core.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvebex.net.MainActivity;
import com.ixvebex.net.R;
import com.ixvebex.net.base.Dbcontext;
import com.ixvebex.net.service.music.MusicService;
import com.lorbevel.youtubeextractorhtml.model.VideoTube;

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
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import host.Host;
import us.britevel.giga.service.DownloadManager;
import us.britevel.giga.service.DownloadManagerService;
import videosite.VideoSiteRule;

/**
 * The multi-download queue: videos added and removed from the main screen (badge), and the queue
 * screen downloading each one after another in the chosen quality.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiDownloadTest {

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
        // the main screen binds the music service too
        Host.bind(Robolectric.buildService(MusicService.class).create().get());
        Dbcontext.getInstance().downloadQueue.clear();
    }

    @Test
    public void addRemoveAndDownloadTheQueue() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView badge = main.findViewById(R.id.txt_multi_download);
        for (String id : new String[]{"vsite000002", "vsite000005", "vsite000009"}) {
            main.toggleQueueItem(video(id), badge);
        }
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", badge.getText().toString());
        // removed from the queue by a second toggle on the main screen
        main.toggleQueueItem(video("vsite000009"), badge);
        assertEquals("2", badge.getText().toString());
        String removed = "Video vsite000009";

        // the badge opens the queue screen, which the manifest declares
        shadowOf(app).checkActivities(true);
        badge.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(DownloadMultiFileActivity.class.getName(), opened.getComponent().getClassName());
        DownloadMultiFileActivity queue = Robolectric.buildActivity(DownloadMultiFileActivity.class, opened).setup().get();
        DownloadHarness.idle();
        RecyclerView rows = queue.findViewById(R.id.rc_video_select_download);
        DownloadHarness.layout(rows);
        assertEquals(2, rows.getChildCount());

        // music at 160k for all: a video with no 160k stream still gets an audio file
        ViewGroup music = queue.findViewById(R.id.fl_music_quality);
        music.getChildAt(1).performClick();
        queue.findViewById(R.id.txt_start_download).performClick();
        DownloadManager manager = ((DownloadManagerService.DownloadManagerBinder) service.get().onBind(null)).getDownloadManager();
        runQueueUntil(() -> manager.getIterator().getCount() >= 2);
        assertEquals(2, manager.getIterator().getCount());
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (manager.getIterator().getItem(0).mission.finished && manager.getIterator().getItem(1).mission.finished) break;
            Thread.sleep(10);
        }
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            assertTrue(manager.getIterator().getItem(i).mission.finished);
            assertEquals('a', manager.getIterator().getItem(i).mission.kind);
            names.add(manager.getIterator().getItem(i).mission.storage.getName());
        }
        for (String name : names) {
            assertTrue(name, new File(folder, name).length() > 0);
            assertTrue(name, !name.startsWith(removed));
        }
        // the queue is done and emptied
        assertTrue(queue.isFinishing());
        assertEquals(0, Dbcontext.getInstance().downloadQueue.size());
    }

    @Test
    public void aVideoWhoseLookupFailsIsSkippedAndTheQueueStillFinishes() throws Exception {
        for (String id : new String[]{"vsite000005", "vsite999999"}) {
            VideoTube v = video(id);
            Dbcontext.getInstance().downloadQueue.put(v.url, v);
        }
        DownloadMultiFileActivity queue = Robolectric.buildActivity(DownloadMultiFileActivity.class).setup().get();
        queue.findViewById(R.id.txt_start_download).performClick();
        DownloadManager manager = ((DownloadManagerService.DownloadManagerBinder) service.get().onBind(null)).getDownloadManager();
        runQueueUntil(() -> queue.isFinishing() && manager.getIterator().getCount() == 1);
        // the unknown video is skipped: the other one is handed to the service and the screen closes
        assertTrue(queue.isFinishing());
        assertEquals(1, manager.getIterator().getCount());
    }

    private static VideoTube video(String id) {
        return new VideoTube(id, "Video " + id, new ArrayList<>(), new ArrayList<>(), "", "1:00", "", "", "", "", null, "", 0, "", "");
    }

    /**
     * Runs the looper until done holds (at most 16 s): confirms each download prompt (off Wi-Fi
     * each pick asks first) and hands the service the intents that the screen starts.
     */
    private void runQueueUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 800 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof AlertDialog && dialog.isShowing()) {
                    ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                }
            }
            Intent started;
            while ((started = shadowOf(app).getNextStartedService()) != null) {
                if (started.getAction() != null) service.withIntent(started).startCommand(0, 1);
            }
            Thread.sleep(10);
        }
    }
}
