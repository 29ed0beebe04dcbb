/*
 * Process-wide accessor for playback settings in the default SharedPreferences, created on the
 * first getInstance call and reused afterwards. Each getter reads one key with its own default,
 * and change listeners can be registered and removed.
 */
package com.ixvebex.net.service.music;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class PreferenceUtil {

    private static PreferenceUtil instance;

    private final SharedPreferences preferences;

    private PreferenceUtil(final Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static PreferenceUtil getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so passing an Activity or Service does not hold
            // that component; later calls ignore their context argument.
            instance = new PreferenceUtil(context.getApplicationContext());
        }
        return instance;
    }

    public final boolean isAudioDucking() {
        // Defaults when a key is unset: audio_ducking true, classic_notification false,
        // colored_notification true, gapless_playback false, remember_shuffle true.
        return preferences.getBoolean("audio_ducking", true);
    }

    public final boolean isClassicNotification() {
        return preferences.getBoolean("classic_notification", false);
    }

    public final boolean isColoredNotification() {
        return preferences.getBoolean("colored_notification", true);
    }

    public final boolean isGaplessPlayback() {
        return preferences.getBoolean("gapless_playback", false);
    }

    public void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        preferences.registerOnSharedPreferenceChangeListener(listener);
    }

    public final boolean isRememberShuffle() {
        // MusicPlayerRemote resets the queue position to 0 after opening a queue only when this
        // returns false.
        return preferences.getBoolean("remember_shuffle", true);
    }

    public void unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        preferences.unregisterOnSharedPreferenceChangeListener(listener);
    }
}
