/*
 * Pairs a string naming where the event should be received with an untyped payload that the
 * receiver must cast itself.
 */
package com.ixvebex.net.core.myfile.entity;

public class ConvertEvent {
    private String whereReceive;

    private Object payload;

    public ConvertEvent(String whereReceive, Object payload) {
        this.whereReceive = whereReceive;
        this.payload = payload;
    }

    /**
     * Accessor for the payload field; setO replaces it.
     */
    public Object getO() {
        return this.payload;
    }

    public String getWhereReceive() {
        return this.whereReceive;
    }

    public void setO(Object payload) {
        this.payload = payload;
    }

    public void setWhereReceive(String whereReceive) {
        this.whereReceive = whereReceive;
    }
}
