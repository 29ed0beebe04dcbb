package us.britevel.giga.service;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import us.britevel.giga.get.DownloadMission;
import us.britevel.giga.io.StoredFileHelper;

/**
 * Holds the missions: pending ones (running, paused or failed), newest first, then finished ones.
 * The list is written to a file in the app's files folder on every change, so it outlives the
 * process; a mission that was running comes back paused, a finished one whose file is gone is
 * dropped.
 */
public class DownloadManager {

    private static final String MISSIONS_FILE = "download_missions.json";

    private final Context context;
    private final File missionsFile;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<DownloadMission> pending = new ArrayList<>();
    private final List<DownloadMission> finished = new ArrayList<>();
    private final MissionListener listener;

    /**
     * Told on the main thread.
     */
    interface MissionListener {
        void onMissionChanged(DownloadMission mission);

        void onMissionFinished(DownloadMission mission);
    }

    DownloadManager(Context context, MissionListener listener) {
        this.context = context;
        this.listener = listener;
        this.missionsFile = new File(context.getFilesDir(), MISSIONS_FILE);
        loadMissions();
    }

    void startMission(String[] urls, StoredFileHelper storage, char kind, int threads, String source,
                      String psName, String[] psArgs, long nearLength, String recoveryInfo) {
        synchronized (this) {
            DownloadMission mission = new DownloadMission(urls, storage, kind, threads, source, psName, psArgs,
                    nearLength, recoveryInfo, System.currentTimeMillis());
            mission.setListener(this::onMissionStopped);
            pending.add(0, mission);
            mission.start();
            saveMissions();
            listener.onMissionChanged(mission);
        }
    }

    private void onMissionStopped(DownloadMission mission) {
        handler.post(() -> {
            synchronized (this) {
                if (mission.finished && pending.remove(mission)) {
                    finished.add(0, mission);
                    saveMissions();
                    listener.onMissionFinished(mission);
                } else {
                    saveMissions();
                }
            }
            listener.onMissionChanged(mission);
        });
    }

    public synchronized MissionState checkForExistingMission(StoredFileHelper storage) {
        DownloadMission mission = getMissionByFile(storage);
        if (mission == null) return MissionState.None;
        if (mission.finished) return MissionState.Finished;
        return mission.running ? MissionState.PendingRunning : MissionState.Pending;
    }

    /**
     * Drops the mission of this file from the list; the file stays.
     */
    public synchronized void forgetMission(StoredFileHelper storage) {
        DownloadMission mission = getMissionByFile(storage);
        if (mission == null) return;
        mission.pause();
        mission.setListener(null);
        pending.remove(mission);
        finished.remove(mission);
        saveMissions();
    }

    /**
     * Drops the mission and deletes its file.
     */
    public synchronized void deleteMission(DownloadMission mission) {
        mission.pause();
        mission.setListener(null);
        pending.remove(mission);
        finished.remove(mission);
        mission.storage.delete();
        saveMissions();
    }

    public synchronized void forgetFinishedDownloads(boolean delete) {
        for (DownloadMission mission : finished) {
            if (delete) mission.storage.delete();
        }
        finished.clear();
        saveMissions();
    }

    public synchronized void pauseMission(DownloadMission mission) {
        mission.pause();
    }

    public synchronized void resumeMission(DownloadMission mission) {
        if (!pending.contains(mission)) return;
        mission.start();
        listener.onMissionChanged(mission);
    }

    public synchronized void pauseAllMissions(boolean force) {
        for (DownloadMission mission : pending) {
            mission.pause();
        }
    }

    public synchronized void startAllMissions() {
        for (DownloadMission mission : pending) {
            if (!mission.running) {
                mission.start();
                listener.onMissionChanged(mission);
            }
        }
    }

    public synchronized MissionIterator getIterator() {
        return new MissionIterator(pending, finished);
    }

    private DownloadMission getMissionByFile(StoredFileHelper storage) {
        for (DownloadMission mission : pending) {
            if (mission.storage.ioFile.equals(storage.ioFile)) return mission;
        }
        for (DownloadMission mission : finished) {
            if (mission.storage.ioFile.equals(storage.ioFile)) return mission;
        }
        return null;
    }

    // ---- kept across restarts

    /**
     * What is written for one mission.
     */
    private static class SavedMission {
        String path, mime, tag, source, psName, recoveryInfo;
        String[] urls, psArgs;
        char kind;
        int threads, errCode;
        long nearLength, length, done, timestamp;
        boolean finished;
    }

    private void saveMissions() {
        List<SavedMission> saved = new ArrayList<>();
        for (List<DownloadMission> list : new List[]{pending, finished}) {
            for (DownloadMission mission : list) {
                SavedMission item = new SavedMission();
                item.path = mission.storage.ioFile.getPath();
                item.mime = mission.storage.getType();
                item.tag = mission.storage.getTag();
                item.urls = mission.urls;
                item.kind = mission.kind;
                item.threads = mission.threadCount;
                item.source = mission.source;
                item.psName = mission.psName;
                item.psArgs = mission.psArgs;
                item.nearLength = mission.nearLength;
                item.recoveryInfo = mission.recoveryInfo;
                item.length = mission.length;
                item.done = mission.done;
                item.timestamp = mission.timestamp;
                item.finished = mission.finished;
                item.errCode = mission.errCode;
                saved.add(item);
            }
        }
        try (Writer writer = new FileWriter(missionsFile)) {
            new Gson().toJson(saved, writer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadMissions() {
        if (!missionsFile.exists()) return;
        try (Reader reader = new FileReader(missionsFile)) {
            List<SavedMission> saved = new Gson().fromJson(reader, new TypeToken<List<SavedMission>>() {
            }.getType());
            if (saved == null) return;
            for (SavedMission item : saved) {
                File file = new File(item.path);
                StoredFileHelper storage = new StoredFileHelper(Uri.fromFile(file.getParentFile()), file.getName(), item.mime, item.tag);
                DownloadMission mission = new DownloadMission(item.urls, storage, item.kind, item.threads, item.source,
                        item.psName, item.psArgs, item.nearLength, item.recoveryInfo, item.timestamp);
                mission.length = item.length;
                mission.done = item.done;
                mission.finished = item.finished;
                mission.errCode = item.errCode;
                mission.setListener(this::onMissionStopped);
                if (!mission.finished) {
                    pending.add(mission);
                } else if (file.exists()) {
                    finished.add(mission);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A snapshot of the list: pending missions first, then finished ones.
     */
    public static class MissionIterator {
        private final List<MissionItem> items = new ArrayList<>();

        MissionIterator(List<DownloadMission> pending, List<DownloadMission> finished) {
            for (DownloadMission mission : pending) items.add(new MissionItem(mission));
            for (DownloadMission mission : finished) items.add(new MissionItem(mission));
        }

        public int getCount() {
            return items.size();
        }

        public MissionItem getItem(int position) {
            return items.get(position);
        }
    }

    public static class MissionItem {
        public final DownloadMission mission;

        MissionItem(DownloadMission mission) {
            this.mission = mission;
        }
    }
}
