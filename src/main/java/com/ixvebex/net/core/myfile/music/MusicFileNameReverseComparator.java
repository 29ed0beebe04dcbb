/*
 * Compares two strings through MusicMyFileFragment.access$4800, the counterpart of
 * MusicFileNameComparator; the single shared instance holds no state.
 */
package com.ixvebex.net.core.myfile.music;

import java.util.Comparator;

public final class MusicFileNameReverseComparator implements Comparator {
    public static final MusicFileNameReverseComparator instance = new MusicFileNameReverseComparator();

    private MusicFileNameReverseComparator() {
    }

    /**
     * Both arguments must be Strings, or the cast throws ClassCastException.
     */
    public final int compare(Object first, Object second) {
        return MusicMyFileFragment.access$4800((String) first, (String) second);
    }
}
