/*
 * Static helper whose a method ignores both the adapter and the player and always returns null.
 */
package com.google.android.exoplayer2.ui;

import com.google.android.exoplayer2.Player;

public final class g0 {
    public static CharSequence a(PlayerNotificationManager.MediaDescriptionAdapter mediaDescriptionAdapter, Player player) {
        return null;
    }
}
