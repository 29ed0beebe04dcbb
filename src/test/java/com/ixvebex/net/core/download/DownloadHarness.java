package com.ixvebex.net.core.download;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvebex.net.base.STSharedPreferences;
import com.prilaTix.api.core.APIHelper;
import com.prilaTix.api.core.GetLinkAsync;
import com.prilaTix.api.model.stream.g1.StreamInfoImpl;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import host.Host;
import us.britevel.giga.service.DownloadManagerService;

/** What the download tests share: the download folder, the bound service, the extractor, a video's stream info, lists. */
public final class DownloadHarness {
    private DownloadHarness() {
    }

    /**
     * Points the download folder setting at the folder, binds the download service as Android
     * hands it to the screens, and loads the extractor.
     */
    public static ServiceController<DownloadManagerService> start(Application app, File folder) {
        new STSharedPreferences(app).setDownloadPath(folder.getPath());
        ServiceController<DownloadManagerService> service = Robolectric.buildService(DownloadManagerService.class).create();
        Host.bind(service.get());
        final boolean[] ready = new boolean[1];
        APIHelper.init(app, new APIHelper.APIServiceCallback() {
            public void notify(String message) {
            }

            public void initClassloader(boolean success) {
                ready[0] = success;
            }
        });
        assertTrue(ready[0]);
        return service;
    }

    public static StreamInfoImpl streamInfo(String url) throws Exception {
        final Object[] result = new Object[1];
        APIHelper.getLink(url, new GetLinkAsync.GetLinkCallback() {
            public void onSuccess(StreamInfoImpl info) {
                result[0] = info;
            }

            public void onError(Exception e) {
                result[0] = e;
            }

            public void onPreExecute() {
            }
        }).execute();
        waitFor(() -> result[0] != null);
        if (result[0] instanceof Exception) throw (Exception) result[0];
        return (StreamInfoImpl) result[0];
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            Thread.sleep(10);
        }
        fail("condition not reached");
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Runs what is due on the main thread, then lays the list out so that its rows exist. */
    public static void layout(RecyclerView list) {
        idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
