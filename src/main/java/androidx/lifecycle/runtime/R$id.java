/*
 * Holds one integer resource identifier as a compile-time constant for lookups.
 */
package androidx.lifecycle.runtime;

public final class R$id {
    public static final int resourceId = 2131362976;
}
