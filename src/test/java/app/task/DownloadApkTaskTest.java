package app.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadApkTaskTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aFailedDownloadIsReportedOnceOnTheMainThread() throws Exception {
        List<Thread> reports = Collections.synchronizedList(new ArrayList<>());
        String missing = new File(tmp.getRoot(), "missing.apk").toURI().toString();
        DownloadApkTask task = new DownloadApkTask(missing, new File(tmp.getRoot(), "update.apk").getPath(),
                new DownloadApkTask.DownloadCallback() {
                    @Override
                    public void onSuccess() {
                        fail("nothing was downloaded");
                    }

                    @Override
                    public void onError(Exception e) {
                        reports.add(Thread.currentThread());
                    }
                });
        task.execute();
        for (int i = 0; i < 500 && task.getStatus() != AsyncTask.Status.FINISHED; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(Collections.singletonList(Looper.getMainLooper().getThread()), reports);
    }
}
