/*
 * Orders TrackSelectionView.TrackInfo values. Each comparison passes the wrapped comparator and
 * both items to TrackSelectionView._lambda$init$0. Like the other comparator adapters here, it
 * implements java.util.Comparator and j$.util.Comparator, and forwards reversed and the
 * thenComparing variants to Comparator$_CC defaults that wrap this instance.
 */
package com.google.android.exoplayer2.ui;

import j$.util.Comparator$_CC;
import j$.util.function.Function;
import j$.util.function.ToDoubleFunction;
import j$.util.function.ToIntFunction;
import j$.util.function.ToLongFunction;

import java.util.Comparator;

public final class f0 implements Comparator, j$.util.Comparator {
    /**
     * Comparator given at construction and passed unchanged into every compare call. It is the
     * only state the class keeps.
     */
    public final Comparator f;

    public f0(Comparator comparator) {
        this.f = comparator;
    }

    @Override
    public final int compare(Object trackInfo, Object trackInfo2) {
        // Both arguments are cast to TrackInfo, so other types throw ClassCastException.
        return TrackSelectionView._lambda$init$0(this.f, (TrackSelectionView.TrackInfo) trackInfo, (TrackSelectionView.TrackInfo) trackInfo2);
    }

    @Override
    public Comparator reversed() {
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
