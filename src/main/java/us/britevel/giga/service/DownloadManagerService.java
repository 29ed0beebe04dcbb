package us.britevel.giga.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.ixvebex.net.R;
import com.ixvebex.net.base.STSharedPreferences;
import com.ixvebex.net.core.myfile.download.DownloadMissonEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;

import us.britevel.giga.get.DownloadMission;
import us.britevel.giga.io.StoredDirectoryHelper;
import us.britevel.giga.io.StoredFileHelper;
import us.britevel.giga.ui.adapter.MissionAdapter;

/**
 * Runs the downloads. Started with startMission's intent for each new mission and bound by the
 * screens that list or add missions. Audio and video are saved in the download folder of the
 * settings (STSharedPreferences.getDownloadPath).
 */
public class DownloadManagerService extends Service implements DownloadManager.MissionListener {

    private static final String ACTION_RUN = "us.britevel.giga.service.action.RUN";
    private static final String EXTRA_URLS = "DownloadManagerService.extra.urls";
    private static final String EXTRA_PATH = "DownloadManagerService.extra.path";
    private static final String EXTRA_PARENT_PATH = "DownloadManagerService.extra.parentPath";
    private static final String EXTRA_STORAGE_MIME = "DownloadManagerService.extra.storageMime";
    private static final String EXTRA_STORAGE_TAG = "DownloadManagerService.extra.storageTag";
    private static final String EXTRA_KIND = "DownloadManagerService.extra.kind";
    private static final String EXTRA_THREADS = "DownloadManagerService.extra.threads";
    private static final String EXTRA_SOURCE = "DownloadManagerService.extra.source";
    private static final String EXTRA_POSTPROCESSING_NAME = "DownloadManagerService.extra.postprocessingName";
    private static final String EXTRA_POSTPROCESSING_ARGS = "DownloadManagerService.extra.postprocessingArgs";
    private static final String EXTRA_NEAR_LENGTH = "DownloadManagerService.extra.nearLength";
    private static final String EXTRA_RECOVERY_INFO = "DownloadManagerService.extra.recoveryInfo";

    private static final int FINISHED_NOTIFICATION_ID = 1001;

    private final DownloadManagerBinder binder = new DownloadManagerBinder();
    private final ArrayList<MissionAdapter> missionListeners = new ArrayList<>();
    private DownloadManager downloadManager;
    private boolean notificationsEnabled = true;

    /**
     * Queues a download of urls into storage.
     *
     * @param kind         'a' audio or 'v' video
     * @param recoveryInfo Gson JSON of the MissionRecoveryInfo array
     */
    public static void startMission(Context context, String[] urls, StoredFileHelper storage, char kind, int threads,
                                    String source, String psName, String[] psArgs, long nearLength, String recoveryInfo) {
        Intent intent = new Intent(context, DownloadManagerService.class)
                .setAction(ACTION_RUN)
                .putExtra(EXTRA_URLS, urls)
                .putExtra(EXTRA_PATH, storage.ioFile.getPath())
                .putExtra(EXTRA_PARENT_PATH, storage.ioFile.getParent())
                .putExtra(EXTRA_STORAGE_MIME, storage.getType())
                .putExtra(EXTRA_STORAGE_TAG, storage.getTag())
                .putExtra(EXTRA_KIND, kind)
                .putExtra(EXTRA_THREADS, threads)
                .putExtra(EXTRA_SOURCE, source)
                .putExtra(EXTRA_POSTPROCESSING_NAME, psName)
                .putExtra(EXTRA_POSTPROCESSING_ARGS, psArgs)
                .putExtra(EXTRA_NEAR_LENGTH, nearLength)
                .putExtra(EXTRA_RECOVERY_INFO, recoveryInfo);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        downloadManager = new DownloadManager(this, this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_RUN.equals(intent.getAction())) {
            File file = new File(intent.getStringExtra(EXTRA_PATH));
            StoredFileHelper storage = new StoredFileHelper(Uri.fromFile(new File(intent.getStringExtra(EXTRA_PARENT_PATH))),
                    file.getName(), intent.getStringExtra(EXTRA_STORAGE_MIME), intent.getStringExtra(EXTRA_STORAGE_TAG));
            downloadManager.startMission(intent.getStringArrayExtra(EXTRA_URLS), storage,
                    intent.getCharExtra(EXTRA_KIND, '?'), intent.getIntExtra(EXTRA_THREADS, 1),
                    intent.getStringExtra(EXTRA_SOURCE), intent.getStringExtra(EXTRA_POSTPROCESSING_NAME),
                    intent.getStringArrayExtra(EXTRA_POSTPROCESSING_ARGS), intent.getLongExtra(EXTRA_NEAR_LENGTH, 0),
                    intent.getStringExtra(EXTRA_RECOVERY_INFO));
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        downloadManager.pauseAllMissions(true);
        super.onDestroy();
    }

    @Override
    public void onMissionChanged(DownloadMission mission) {
        for (MissionAdapter adapter : new ArrayList<>(missionListeners)) {
            adapter.onMissionChanged(mission);
        }
    }

    @Override
    public void onMissionFinished(DownloadMission mission) {
        // the file appears in the media lists
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, mission.storage.getUri()));
        EventBus.getDefault().post(new DownloadMissonEvent(mission));
        if (notificationsEnabled) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.notify(FINISHED_NOTIFICATION_ID, new NotificationCompat.Builder(this, "CHANNEL_ID")
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentTitle(getString(R.string.txt_download_finished))
                    .setContentText(mission.storage.getName())
                    .setAutoCancel(true)
                    .build());
        }
    }

    /**
     * The download folder as the settings hold it now: it may change while the service runs.
     */
    private StoredDirectoryHelper mainStorage(String tag) {
        return new StoredDirectoryHelper(this, Uri.fromFile(new File(new STSharedPreferences(this).getDownloadPath())), tag);
    }

    public class DownloadManagerBinder extends Binder {

        public DownloadManager getDownloadManager() {
            return downloadManager;
        }

        public StoredDirectoryHelper getMainStorageAudio() {
            return mainStorage("audio");
        }

        public StoredDirectoryHelper getMainStorageVideo() {
            return mainStorage("video");
        }

        public void addMissionEventListener(MissionAdapter adapter) {
            if (!missionListeners.contains(adapter)) missionListeners.add(adapter);
        }

        public void removeMissionEventListener(MissionAdapter adapter) {
            missionListeners.remove(adapter);
        }

        public void clearDownloadNotifications() {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(FINISHED_NOTIFICATION_ID);
        }

        /**
         * Off while the download list is on screen, which shows the same news.
         */
        public void enableNotifications(boolean enable) {
            notificationsEnabled = enable;
        }
    }
}
