/*
 * Process-wide holder for the download queue and watch history, both keyed by video URL and loaded
 * from files once by init, which TubeAppApplication.onCreate calls. getInstance returns null until
 * then. removeWatchHistory and saveWatchTime write history changes back at once, while the queue
 * is written only by its callers.
 */
package com.ixvebex.net.base;

import android.content.Context;

import com.lorbevel.youtubeextractorhtml.model.VideoTube;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.util.Log;
import com.ixvebex.net.service.player.entity.HistoryTimeEntity;
import com.ixvebex.net.utils.FileUtils;

import java.util.HashMap;

public class Dbcontext {
    private static Dbcontext instance;
    public HashMap<String, VideoTube> downloadQueue;
    public HashMap<String, HistoryTimeEntity> watchHistory;

    private Dbcontext(Context context) {
        Object object = FileUtils.loadObject("KEY_QUEUE_SHOW_DOWNLOAD", context);
        // When nothing has been saved yet under the key, the map starts empty.
        downloadQueue = object != null ? (HashMap<String, VideoTube>) object : new HashMap<>();
        object = FileUtils.loadObject("KEY_HISTORY_WATCH", context);
        watchHistory = object != null ? (HashMap<String, HistoryTimeEntity>) object : new HashMap<>();
    }

    public static void init(Context context) {
        instance = new Dbcontext(context);
    }

    public static Dbcontext getInstance() {
        return instance;
    }

    public String getYoutubeSession(Context context) {
        return (String) FileUtils.loadObject("KEY_SESSION_YOUTUBE", context);
    }

    public void removeWatchHistory(Context context, String streamUrl) {
        // The file is rewritten only when an entry was actually removed.
        if (getInstance().watchHistory.containsKey(streamUrl)) {
            getInstance().watchHistory.remove(streamUrl);
            FileUtils.saveObject("KEY_HISTORY_WATCH", context, getInstance().watchHistory);
        }
    }

    public void saveWatchTime(Context context, String url, SimpleExoPlayer player) {
        if (player == null) return;
        // New entries are only recorded once playback has passed 45 seconds
        if (!watchHistory.containsKey(url)) {
            // For example, a URL first seen at 30 s is skipped and stored only once the position
            // passes 45 s; after that every call overwrites it, even below 45 s.
            if (player.getCurrentPosition() < 45000) {
                return;
            }
        }
        // Records position, duration and the current wall-clock time, then rewrites the whole
        // history file.
        HistoryTimeEntity timeStartEntity = new HistoryTimeEntity(player.getCurrentPosition(), player.getDuration(), System.currentTimeMillis());
        watchHistory.put(url, timeStartEntity);
        Log.e("DDD", "Save Time " + timeStartEntity.getTimeStarting() + " - " + timeStartEntity.getTotalTime() + " " + url);
        FileUtils.saveObject("KEY_HISTORY_WATCH", context, watchHistory);
    }
}
