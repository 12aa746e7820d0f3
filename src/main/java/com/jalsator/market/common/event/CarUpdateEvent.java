/*
 * Carries one data string, fixed at construction; EVENT_TAG is a shared tag string for this event
 * kind.
 */
package com.jalsator.market.common.event;

public class CarUpdateEvent {
    public static String EVENT_TAG = "carFragmentDataUpdate";

    private String data = "";

    public CarUpdateEvent(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
