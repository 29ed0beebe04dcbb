/*
 * Provider wrapping a ComponentRegistrar. Each get call passes that registrar to
 * ComponentRuntime.Builder.access$4800, then returns the same registrar instance.
 */
package com.google.firebase.components;

import com.google.firebase.inject.Provider;

public final class e implements Provider {
    public final ComponentRegistrar a;

    public e(ComponentRegistrar componentRegistrar) {
        this.a = componentRegistrar;
    }

    @Override
    public final Object get() {
        ComponentRegistrar componentRegistrar = this.a;
        ComponentRuntime.Builder.access$4800(componentRegistrar);
        return componentRegistrar;
    }
}
