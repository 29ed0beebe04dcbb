package com.ixvebex.net.utils.network;

import android.app.Activity;
import android.content.Context;

import com.ixvebex.net.utils.Utils;

/**
 * The start screen's network check: the same connectivity state and dialog as Utils.
 */
public class NetWorkUtils {

    public static boolean isNetworkAvailable(Context context) {
        return Utils.isNetworkAvailable(context);
    }

    public static void showNoNetworkDialog(Activity activity) {
        Utils.showNoConnectionDialog(activity);
    }
}
