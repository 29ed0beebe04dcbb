/*
 * Stateless singleton Provider whose get calls OptionalProvider.access$4800 and then always
 * returns null.
 */
package com.google.firebase.components;

import com.google.firebase.inject.Provider;

public final class j implements Provider {
    public static final j a;

    static {
        a = new j();
    }

    private j() {
    }

    @Override
    public final Object get() {
        OptionalProvider.access$4800();
        return null;
    }
}
