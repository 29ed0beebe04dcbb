/*
 * Holds one static method taking a renderer and a float that does nothing.
 */
package com.google.android.exoplayer2;

public final class g0 {
    public static void a(Renderer renderer, float f) {}
}
