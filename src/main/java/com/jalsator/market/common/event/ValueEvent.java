/*
 * Mutable holder of a list position, set at construction, and an optional payload that stays null
 * until setPayload is called.
 */
package com.jalsator.market.common.event;

public class ValueEvent {

    private int position;
    private Object payload;

    public ValueEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public Object getPayload() {
        return payload;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }
}
