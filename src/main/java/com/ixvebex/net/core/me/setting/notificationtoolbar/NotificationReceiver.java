/*
 * Handles taps from the notification's tool areas: the broadcast action holds the tapped view id
 * as a number, which picks the branch. Search opens SearchHistoryActivity, the file area shows
 * MainActivity's item 1, and clean and speedup only close dialogs. Each handled branch sends
 * ACTION_CLOSE_SYSTEM_DIALOGS, which collapses the notification shade.
 */
package com.ixvebex.net.core.me.setting.notificationtoolbar;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixvebex.net.MainActivity;
import com.ixvebex.net.R;
import com.ixvebex.net.TubeAppApplication;
import com.ixvebex.net.core.search.SearchHistoryActivity;
import com.ixvebex.net.utils.Constant;

@SuppressLint("NonConstantResourceId")
public class NotificationReceiver extends BroadcastReceiver {

    Intent closeDialogIntent;

    public void closeSystemDialogs(Context context) {
        closeDialogIntent = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.sendBroadcast(closeDialogIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        switch (Integer.parseInt(action)) {
            case R.id.ll_minitool_search:
                Intent searchIntent = new Intent(context, SearchHistoryActivity.class);
                // Starting an activity from a receiver's context needs FLAG_ACTIVITY_NEW_TASK.
                searchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(searchIntent);
                closeSystemDialogs(context);
                break;
            case R.id.ll_minitool_myfile:
                TubeAppApplication tubeAppApplication = TubeAppApplication.getInstance();

                // If MainActivity is the current activity, its nvMain is switched in place instead
                // of relaunching it.
                if (tubeAppApplication.currentActivity instanceof MainActivity) {
                    ((MainActivity) tubeAppApplication.currentActivity).nvMain.setCurrentItem(1);
                } else {
                    Intent launchIntent = new Intent(context, MainActivity.class);
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The launch intent carries no extra; index 1 goes into the shared static
                    // Constant.lastIndex, set before the launch.
                    Constant.lastIndex = 1;
                    context.startActivity(launchIntent);
                }
                closeSystemDialogs(context);
                break;
            case R.id.ll_minitool_clean:
            case R.id.ll_minitool_speedup:
                closeSystemDialogs(context);
                break;
        }
    }
}
