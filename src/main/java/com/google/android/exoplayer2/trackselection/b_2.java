/*
 * Comparator for Integer values that delegates to one of DefaultTrackSelector's static comparison
 * methods. A single shared instance is exposed, and reversed and the thenComparing variants are
 * forwarded to Comparator$_CC helpers.
 */
package com.google.android.exoplayer2.trackselection;

import j$.util.Comparator$_CC;
import j$.util.function.Function;
import j$.util.function.ToDoubleFunction;
import j$.util.function.ToIntFunction;
import j$.util.function.ToLongFunction;

import java.util.Comparator;

public final class b_2 implements Comparator, j$.util.Comparator {
    /**
     * Shared single instance; the private constructor prevents creating more.
     */
    public static final b_2 f = new b_2();

    private b_2() {}

    @Override
    public final int compare(Object o, Object o1) {
        // Differs from the comparator in class c only in calling the second static method instead
        // of the first; the casts throw ClassCastException for non-Integer elements.
        return DefaultTrackSelector._lambda$static$1((Integer) o, (Integer) o1);
    }

    @Override
    public Comparator reversed() {
        // Every chaining method below forwards this comparator to the matching Comparator$_CC
        // helper.
        return Comparator$_CC.$default$reversed(this);
    }

    @Override
    public Comparator thenComparing(Function function) {
        return Comparator$_CC.$default$thenComparing(this, function);
    }

    @Override
    public Comparator thenComparing(Function function, Comparator comparator) {
        return Comparator$_CC.$default$thenComparing(this, function, comparator);
    }

    @Override
    public Comparator thenComparing(Comparator comparator) {
        return Comparator$_CC.$default$thenComparing(this, comparator);
    }

    @Override
    public Comparator thenComparingDouble(ToDoubleFunction function) {
        return Comparator$_CC.$default$thenComparingDouble(this, function);
    }

    @Override
    public Comparator thenComparingInt(ToIntFunction function) {
        return Comparator$_CC.$default$thenComparingInt(this, function);
    }

    @Override
    public Comparator thenComparingLong(ToLongFunction function) {
        return Comparator$_CC.$default$thenComparingLong(this, function);
    }
}
