/*
 * Listens for system broadcasts about the screen, the unlocked user and system dialogs closing,
 * and turns them into calls on a HardwareActionListener. The constructor builds the action filter.
 * register and unregister attach and detach this receiver on the stored context. onReceive maps
 * each handled action to one listener method.
 */
package com.ixvebex.net.service.player.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

public class HardwareReceiver extends BroadcastReceiver {
    private static final String TAG = HardwareReceiver.class.getSimpleName();
    /**
     * The close-system-dialogs broadcast carries its cause in this extra; homekey and recentapps
     * are the two values that are dispatched.
     */
    final String reasonKey = "reason";
    final String recentAppsReason = "recentapps";
    final String homeKeyReason = "homekey";
    private Context context;
    private IntentFilter intentFilter;
    private HardwareActionListener hardwareActionListener;

    public HardwareReceiver(Context context) {
        this.context = context;
        intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        intentFilter.addAction(Intent.ACTION_MEDIA_BUTTON);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_ANSWER);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
    }

    public void setHardwareActionListener(HardwareActionListener hardwareActionListener) {
        this.hardwareActionListener = hardwareActionListener;
    }

    public void register() {
        this.context.registerReceiver(this, intentFilter);
    }

    /**
     * The platform throws if this receiver is not registered, for example on a second unregister.
     * That exception is caught and printed, so teardown can call this without checking first.
     */
    public void unregister() {
        try {
            this.context.unregisterReceiver(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            // Without a listener the broadcast is dropped. A null action would throw at the equals
            // calls; that exception is caught and logged below.
            if (hardwareActionListener == null) return;
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(reasonKey);
                // A dialog close with no reason, or with any other reason value, makes no listener
                // call.
                if (reason == null) return;
                if (reason.equals(homeKeyReason)) {
                    hardwareActionListener.onHomeKey();
                } else if (reason.equals(recentAppsReason)) {
                    hardwareActionListener.onRecentApps();
                }
            } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                hardwareActionListener.onScreenOff();
            } else if (action.equals(Intent.ACTION_SCREEN_ON)) {
                hardwareActionListener.onScreenOn();
            } else if (action.equals(Intent.ACTION_USER_PRESENT)) {
                hardwareActionListener.onUserPresent();
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    public interface HardwareActionListener {
        void onScreenOn();

        void onScreenOff();

        void onUserPresent();

        void onHomeKey();

        void onRecentApps();
    }
}
