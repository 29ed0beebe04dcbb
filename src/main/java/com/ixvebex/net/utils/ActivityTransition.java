/*
 * Static helpers that pass a matching pair of enter and exit animation resources to
 * overridePendingTransition on the given activity.
 */
package com.ixvebex.net.utils;

import android.app.Activity;

import com.ixvebex.net.R;

public class ActivityTransition {


    /**
     * Takes effect only when called right after startActivity or finish, because Android applies
     * it to the transition just requested.
     */
    public static void enterUp(Activity activity) {
        activity.overridePendingTransition(R.anim.enter_up, R.anim.exit_down);
    }

    public static void enterDown(Activity activity) {
        activity.overridePendingTransition(R.anim.enter_down, R.anim.exit_up);
    }
    public static void zoomOut(Activity activity) {
        activity.overridePendingTransition(R.anim.enter_zoom_out, R.anim.exit_zoom_in);
    }

    public static void cancelTransition(Activity activity) {
    }

    public static void skipTransition(Activity activity) {
    }

}
