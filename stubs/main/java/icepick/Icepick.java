package icepick;

import android.os.Bundle;

/**
 * Stand-in for Icepick (frankiesardo/icepick), which is not served for this build: only the two
 * calls ShareAppActivity makes. The library saves and restores the fields a screen marks with
 * its @State annotation; no class in this app marks any field, so there is nothing to carry
 * across re-creation and both calls leave the bundle and the target as they are.
 */
public class Icepick {

    public static void saveInstanceState(Object target, Bundle state) {
    }

    public static void restoreInstanceState(Object target, Bundle state) {
    }
}
