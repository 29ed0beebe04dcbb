package com.ixvebex.net.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixvebex.net.service.music.MusicPlayerRemote;

/**
 * Registered by MainActivity for SCREEN_ON and SCREEN_OFF. Music goes on playing on the lock
 * screen only while the setting allows it; otherwise turning the screen off pauses it.
 */
public class ScreenStateReceiver extends BroadcastReceiver {
    private boolean playMusicLockScreen;

    public ScreenStateReceiver(boolean playMusicLockScreen) {
        this.playMusicLockScreen = playMusicLockScreen;
    }

    /**
     * The settings screen calls this when the lock-screen music switch changes, so the new value
     * holds from the next time the screen goes off.
     */
    public void setPlayMusicLockScreen(boolean playMusicLockScreen) {
        this.playMusicLockScreen = playMusicLockScreen;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())
                && !playMusicLockScreen && MusicPlayerRemote.isPlaying()) {
            MusicPlayerRemote.pauseService();
        }
    }
}
