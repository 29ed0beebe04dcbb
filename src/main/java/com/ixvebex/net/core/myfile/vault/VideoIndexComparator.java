/*
 * Singleton comparator that casts both arguments to String and returns
 * VaultVideoFragment.compareIndexDescending on them. unlockSelectedVideos uses it to sort the
 * selected positions before a batch unlock.
 */
package com.ixvebex.net.core.myfile.vault;

import java.util.Comparator;

/* Sorts position strings from highest to lowest. */
public final class VideoIndexComparator implements Comparator {
    public static final VideoIndexComparator instance = new VideoIndexComparator();

    private VideoIndexComparator() {
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        return VaultVideoFragment.compareIndexDescending((String) obj, (String) obj2);
    }
}
