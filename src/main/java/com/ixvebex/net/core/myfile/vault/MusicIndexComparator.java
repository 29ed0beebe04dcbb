/*
 * Singleton comparator: compare casts both arguments to String and returns
 * VaultMusicFragment.compareIndexDescending on them, so a non-String argument fails with
 * ClassCastException.
 */
package com.ixvebex.net.core.myfile.vault;

import java.util.Comparator;

/* Compares position strings through VaultMusicFragment. */
public final class MusicIndexComparator implements Comparator {
    public static final MusicIndexComparator instance = new MusicIndexComparator();

    private MusicIndexComparator() {
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        return VaultMusicFragment.compareIndexDescending((String) obj, (String) obj2);
    }
}
