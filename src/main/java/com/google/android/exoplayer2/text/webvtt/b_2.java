/*
 * Comparator for WebvttCueInfo values that delegates each comparison to a static method on
 * WebvttSubtitle tied to getCues. A single shared instance is exposed, and the chaining methods
 * such as reversed and thenComparing are delegated to Comparator$_CC helpers.
 */
package com.google.android.exoplayer2.text.webvtt;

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
        // Both arguments are cast to WebvttCueInfo first, so any other element type throws
        // ClassCastException.
        return WebvttSubtitle._lambda$getCues$0((WebvttCueInfo) o, (WebvttCueInfo) o1);
    }

    @Override
    public Comparator reversed() {
        // Every chaining method below forwards this comparator to the corresponding Comparator$_CC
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
