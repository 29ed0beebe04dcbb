package com.ixvebex.net.utils.setting;

import android.content.Context;
import android.os.Build;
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
     * From Android 10 on, apps reach shared storage through the Storage Access Framework; before
     * that, a plain file path is used.
     */
    public static boolean useStorageAccessFramework(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * type is one of the Environment.DIRECTORY_* names, e.g. DIRECTORY_MUSIC.
     */
    public static File getStorageDir(String type) {
        return Environment.getExternalStoragePublicDirectory(type);
    }
}
