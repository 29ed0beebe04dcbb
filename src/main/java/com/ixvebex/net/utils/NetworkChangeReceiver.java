/*
 * A broadcast receiver that calls onNetworkAvailable when Wi-Fi or mobile data is reported
 * available and the application has no config loaded yet.
 */
package com.ixvebex.net.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixvebex.net.TubeAppApplication;

public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {

        // Any exception, such as a missing connectivity service, is swallowed, so the broadcast
        // then has no effect.
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            // getNetworkInfo returns null for a network type the device lacks, hence the null
            // checks, and either network being available is enough.
            NetworkInfo activeNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if ((activeNetwork != null && activeNetwork.isAvailable()) || (mobNetwork != null && mobNetwork.isAvailable()))
                if (TubeAppApplication.getInstance().getAppConfig() == null)
                    onNetworkAvailable(context);

        } catch (Exception e) {
        }
    }

    private void onNetworkAvailable(final Context context) {
    }

}
