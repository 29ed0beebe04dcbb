package com.ixvebex.net.core.myfile.vault.locker;

import java.util.Comparator;

/**
 * Shared stateless instance that orders String indexes from highest to lowest.
 */
public final class LockerVideoIndexDescComparator implements Comparator {
    public static final LockerVideoIndexDescComparator INSTANCE = new LockerVideoIndexDescComparator();

    private LockerVideoIndexDescComparator() {
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        // Both arguments must be Strings holding integers. Otherwise the cast or the parse throws.
        return LockerVideoFragment.compareIndexDescending((String) obj, (String) obj2);
    }
}
