package com.ixvebex.net.core.myfile.vault.locker;

import java.util.Comparator;

/**
 * Shared stateless instance that orders String indexes from highest to lowest.
 */
public final class LockerIndexDescComparator implements Comparator {
    public static final LockerIndexDescComparator INSTANCE = new LockerIndexDescComparator();

    private LockerIndexDescComparator() {
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        // Both arguments must be Strings holding integers. Otherwise the cast or the parse throws.
        return LockerMusicFragment.compareIndexDescending((String) obj, (String) obj2);
    }
}
