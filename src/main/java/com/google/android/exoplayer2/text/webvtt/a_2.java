/*
 * Comparator for WebvttCueParser.Element values that hands each comparison to a static method on
 * that class. One shared instance is exposed, and the chaining methods are delegated to
 * Comparator$_CC helpers so the class satisfies both comparator interfaces.
 */
package com.google.android.exoplayer2.text.webvtt;

import j$.util.Comparator$_CC;
import j$.util.function.Function;
import j$.util.function.ToDoubleFunction;
import j$.util.function.ToIntFunction;
import j$.util.function.ToLongFunction;

import java.util.Comparator;

public final class a_2 implements Comparator, j$.util.Comparator {
    /**
     * Shared single instance; the private constructor below stops any others being created.
     */
    public static final a_2 f = new a_2();

    private a_2() {}

    @Override
    public final int compare(Object o, Object o1) {
        // Both arguments are cast before the call, so passing anything other than an Element
        // throws ClassCastException.
        return WebvttCueParser.Element._lambda$static$0((WebvttCueParser.Element) o, (WebvttCueParser.Element) o1);
    }

    @Override
    public Comparator reversed() {
        // Each chaining method passes this comparator to the matching Comparator$_CC helper rather
        // than building the combined comparator itself.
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
