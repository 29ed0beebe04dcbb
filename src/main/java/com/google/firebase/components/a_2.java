/*
 * ComponentFactory holding one object. When it receives a container, it passes the object and the
 * container to Component.access$4800, then returns the held object itself.
 */
package com.google.firebase.components;

public final class a_2 implements ComponentFactory {
    public final Object a;

    public a_2(Object obj) {
        this.a = obj;
    }

    @Override
    public final Object a(ComponentContainer componentContainer) {
        Object obj = this.a;
        Component.access$4800(obj, componentContainer);
        return obj;
    }
}
