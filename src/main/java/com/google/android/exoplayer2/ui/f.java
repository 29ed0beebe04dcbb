/*
 * Orders SpannedToHtmlConverter.SpanInfo values by handing each pair to SpanInfo._lambda$static$0,
 * through one shared instance kept in f. The class implements both java.util.Comparator and
 * j$.util.Comparator, so the default chaining methods (reversed and the thenComparing family) are
 * forwarded to Comparator$_CC helpers, which build composite comparators around this one.
 */
package com.google.android.exoplayer2.ui;

import j$.util.Comparator$_CC;
import j$.util.function.Function;
import j$.util.function.ToDoubleFunction;
import j$.util.function.ToIntFunction;
import j$.util.function.ToLongFunction;

import java.util.Comparator;

public final class f implements Comparator, j$.util.Comparator {
    /**
     * The only instance. The constructor is private and the class holds no state, so callers reuse
     * it.
     */
    public static final f f;

    static {
        f = new f();
    }

    private f() {
    }

    @Override
    public final int compare(Object o, Object obj) {
        // Both arguments are cast to SpanInfo, so any other type throws ClassCastException.
        return SpannedToHtmlConverter.SpanInfo._lambda$static$0((SpannedToHtmlConverter.SpanInfo) o, (SpannedToHtmlConverter.SpanInfo) obj);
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
