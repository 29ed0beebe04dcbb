/*
 * Holds four static callbacks, two of them marked deprecated, that take a notification listener,
 * an int, and in some cases a Notification or a flag. Every body is empty, so calling them has no
 * effect.
 */
package com.google.android.exoplayer2.ui;

import android.app.Notification;

public final class h0 {
    @Deprecated
    public static void d(PlayerNotificationManager.NotificationListener notificationListener, int i, Notification notification) {
    }

    @Deprecated
    public static void a(PlayerNotificationManager.NotificationListener notificationListener, int i) {
    }

    public static void c(PlayerNotificationManager.NotificationListener notificationListener, int i, Notification notification, boolean z) {
    }

    public static void b(PlayerNotificationManager.NotificationListener notificationListener, int i, boolean z) {
    }
}
