/*
 * Shows a splash screen and moves on to MainActivity after whichever comes first: the API helper
 * reporting the result of its class-loader setup, or a four-second timer posted in onCreate. Both
 * paths call startMainActivity. Its static navigated flag lets only the first call start
 * MainActivity and finish this screen. onCreate clears the flag for each new splash, and onDestroy
 * drops the pending timer.
 */
package com.ixvebex.net;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.prilaTix.api.core.APIHelper;
import com.prilaTix.api.core.APIService;
import com.ixvebex.net.utils.FirebaseEventUtils;

public class SplashActivity extends AppCompatActivity {
    /**
     * Static, so it is shared by every splash instance; onCreate has to reset it, or a second
     * launch in the same process would never navigate.
     */
    private static boolean navigated = false;

    private Handler handler;

    private void initApi() {
        APIHelper.init(this, new APIHelper.APIServiceCallback() {
            @Override
            public void notify(String notify) {
            }

            @Override
            public void initClassloader(boolean success) {
                // A failed setup is only logged as an event, and navigation still goes ahead.
                if (!success) {
                    FirebaseEventUtils.getInstance().logEvent(
                            SplashActivity.this,
                            "KEY_INIT_CLASSLOADER_FAILED",
                            APIService.get().getMessageInitLibFailed()
                    );
                }
                startMainActivity();
            }
        });
    }

    private void startMainActivity() {
        // Tránh bắt đầu MainActivity nhiều lần
        if (navigated) return;

        try {
            navigated = true; // Đánh dấu đã chuyển màn hình
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigated = false; // Reset trạng thái mỗi lần splash được mở
        initApi();

        // Delay 4 giây rồi start MainActivity
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startMainActivity();
            }
        }, 4000);
    }

    @Override
    protected void onDestroy() {
        if (handler != null) handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
