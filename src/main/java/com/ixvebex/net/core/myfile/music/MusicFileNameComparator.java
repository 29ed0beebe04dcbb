/*
 * Orders two strings by handing them to MusicMyFileFragment.access$4900; the one shared instance
 * holds no state and can serve every sort.
 */
package com.ixvebex.net.core.myfile.music;

import java.util.Comparator;

public final class MusicFileNameComparator implements Comparator {
    public static final MusicFileNameComparator instance = new MusicFileNameComparator();

    private MusicFileNameComparator() {
    }

    /**
     * Both arguments must be Strings, or the cast throws ClassCastException.
     */
    public final int compare(Object first, Object second) {
        return MusicMyFileFragment.access$4900((String) first, (String) second);
    }
}
