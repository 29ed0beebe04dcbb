/*
 * Process-wide mutable flags and an index kept in static fields, plus a helper that picks the
 * overlay window type for the running Android version.
 */
package com.ixvebex.net.utils;

import android.os.Build;
import android.view.WindowManager;

public class Constant {

    public static int lastIndex = -1;
    public static boolean isPlaying = false;
    public static boolean isMusicMode = false;
    public static boolean isCached = false;
    /**
     * FileUtils raises these flags after copying media into a path without its private marker.
     */
    public static boolean audioScanNeeded = true;
    public static boolean videoScanNeeded = true;

    /**
     * API 26 (O) and later use TYPE_APPLICATION_OVERLAY, and older versions fall back to
     * TYPE_PHONE.
     */
    public static int getOverlayWindowType() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        else
            return WindowManager.LayoutParams.TYPE_PHONE;
    }

}
