/*
 * Static helpers that each take a Player.EventListener and the arguments of one listener callback,
 * and either deliver that callback or do nothing. Only two of them reach the listener: one
 * forwards the loading flag and one forwards a timeline change. Every other method has an empty
 * body, so calling it has no effect on the listener.
 */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

public final class f0 {
    /**
     * Empty body; the listener and flag are ignored.
     */
    public static void a(Player.EventListener listener, boolean z) {}

    public static void b(Player.EventListener listener, boolean z) {
        // Passes the flag straight through with no filtering or state kept between calls.
        listener.onLoadingChanged(z);
    }

    public static void c(Player.EventListener listener, boolean z) {}

    @Deprecated
    public static void d(Player.EventListener listener, boolean z) {}

    public static void e(Player.EventListener listener, MediaItem item, int i) {}

    public static void f(Player.EventListener listener, boolean z, int i) {}

    public static void g(Player.EventListener listener, PlaybackParameters parameters) {}

    public static void h(Player.EventListener listener, int i) {}

    public static void i(Player.EventListener listener, int i) {}

    public static void j(Player.EventListener listener, ExoPlaybackException e) {}

    @Deprecated
    public static void k(Player.EventListener listener, boolean z, int i) {}

    public static void l(Player.EventListener listener, int i) {}

    public static void m(Player.EventListener listener, int i) {}

    @Deprecated
    public static void n(Player.EventListener listener) {}

    public static void o(Player.EventListener listener, boolean z) {}

    public static void p(Player.EventListener listener, Timeline timeline, int i) {
        // The manifest argument is derived from the timeline: with exactly one window, window 0 is
        // read into a fresh Window and its manifest is passed on; with 0 or 2 windows, null is
        // passed instead.
        listener.onTimelineChanged(timeline,
                timeline.getWindowCount() == 1 ? timeline.getWindow(0, new Timeline.Window()).manifest : null, i);
    }

    @Deprecated
    public static void q(Player.EventListener listener, Timeline timeline, Object o, int i) {}

    public static void r(Player.EventListener listener, TrackGroupArray array, TrackSelectionArray array1) {}
}
