package com.ixvebex.net.utils.setting;

import android.content.Context;
import android.os.Environment;

import com.ixvebex.net.base.STSharedPreferences;

import java.io.File;

/**
 * Storage settings read by the download screens. init runs once from the Application, before any
 * screen starts.
 */
public class SnapTubeSetting {

    /**
     * Makes sure the download folder chosen in the settings exists. mkdirs returns false when it
     * already exists or cannot be made; either way a later download reports its own error.
     */
    public static void init(Context context) {
        String downloadPath = new STSharedPreferences(context).getDownloadPath();
        new File(downloadPath).mkdirs();
    }

    /**
     * The app keeps its downloads as file paths (StoredFileHelper takes file: uris only), so its
     * own folder picker is used on every Android version, never the system file creator.
     */
    public static boolean useStorageAccessFramework(Context context) {
        return false;
    }

    /**
     * type is one of the Environment.DIRECTORY_* names, e.g. DIRECTORY_MUSIC.
     */
    public static File getStorageDir(String type) {
        return Environment.getExternalStoragePublicDirectory(type);
    }
}
