/*
 * Application object that holds app-wide state: a static self reference set in onCreate, a shared
 * AudioManager, a lazily measured screen size and a background flag. BaseActivity drives the
 * background flag: its onStart calls activityResumed and its onStop calls activityPaused, and when
 * that count returns to zero the app is marked backgrounded and the player skips forward.
 * setInBackground(false), called from onResume, clears the flag and skips back. Separately, the
 * registered lifecycle callbacks keep their own started count, reapply the saved night mode on
 * each resume and record the current activity.
 */
package com.ixvebex.net;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDexApplication;

import com.ixvebex.net.base.Dbcontext;
import com.ixvebex.net.base.STSharedPreferences;
import com.ixvebex.net.service.player.VideoPlayerUtils;
import com.ixvebex.net.utils.Utils;
import com.ixvebex.net.utils.config.AppConfig;
import com.ixvebex.net.utils.setting.SnapTubeSetting;

public class TubeAppApplication extends MultiDexApplication implements Application.ActivityLifecycleCallbacks {
    /**
     * Raised in onActivityStarted and lowered in onActivityStopped for every activity, including
     * ones that are not BaseActivity; it is kept apart from resumedActivityCount.
     */
    public static int startedActivityCount = 0;
    protected static TubeAppApplication instance = null;
    public static AudioManager audioManager;
    public Activity currentActivity;
    private STSharedPreferences prefs;
    /**
     * Counts BaseActivity screens between onStart and onStop despite its name; only
     * activityResumed and activityPaused change it.
     */
    private int resumedActivityCount = 0;
    private boolean inBackground;
    private int screenWidth = 0;
    private int screenHeight = 0;
    private boolean changingConfigurations = false;

    public static TubeAppApplication getInstance() {
        return instance;
    }

    public static void startMainTask(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void activityResumed() {
        resumedActivityCount++;
    }

    /**
     * Called at each screen's stop. Only the drop to zero marks the app as backgrounded and skips
     * the player forward; this relies on every stop pairing with an earlier activityResumed,
     * called at start.
     */
    public void activityPaused() {
        resumedActivityCount--;
        if (resumedActivityCount == 0) {
            inBackground = true;
            VideoPlayerUtils.skipToNext();
        }

    }

    public AudioManager getAudioManager() {
        if (audioManager == null) {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }
        return audioManager;
    }

    public AppConfig getAppConfig() {
        return new AppConfig();
    }

    public int getScreenWidth() {
        // Zero means not yet measured, so the first call asks Utils and later calls return the
        // cached value; a measured zero would be asked for again.
        if (screenWidth == 0) {
            screenWidth = Utils.getScreenWidth(this);
        }
        return screenWidth;
    }

    public int getScreenHeight() {
        if (screenHeight == 0) {
            screenHeight = Utils.getScreenHeight(this);
        }
        return screenHeight;
    }

    public boolean isInBackground() {
        return inBackground;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setInBackground(boolean inBackground) {
        // Only a change from backgrounded to foreground skips the player back, undoing the skip
        // made in activityPaused. For example, after the count drops to zero the flag is true, the
        // next onResume passes false and skipToPrevious runs once; passing false again does
        // nothing to the player.
        if (this.inBackground && !inBackground) {
            this.inBackground = inBackground;
            VideoPlayerUtils.skipToPrevious();
        }
        this.inBackground = inBackground;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        try {
            Log.e("FFFF", "onActivityPaused");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Reads the prefs object created in onCreate before the callbacks were registered, so it
        // exists by the time any activity resumes.
        AppCompatDelegate.setDefaultNightMode(prefs.getNightMode());

        try {
            Log.e("FFFF", "onActivityResumed");
        } catch (Exception e) {
            e.printStackTrace();
        }
        currentActivity = activity;
    }


    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivityCount++;
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        changingConfigurations = activity.isChangingConfigurations();
        startedActivityCount--;
        // A stop caused by rotation or another configuration change is not treated as the app
        // leaving the screen.
        if (startedActivityCount == 0 && !changingConfigurations) {
            Log.d("Snaptube", "Snaptube is onStop");
        }
    }

    @Override
    public synchronized void onCreate() {
        // Order matters: prefs must exist before callbacks are registered because
        // onActivityResumed reads it, and Dbcontext.init loads the saved queue and history so
        // Dbcontext.getInstance() is set before any activity runs.
        prefs = new STSharedPreferences(this);
        super.onCreate();
        registerActivityLifecycleCallbacks(this);
        instance = this;
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        SnapTubeSetting.init(this);
        Dbcontext.init(this);
    }
}
