/*
 * Carries one data string, fixed at construction; EVENT_TAG is a shared tag string for this event
 * kind.
 */
package com.jalsator.market.common.event;

public class PersonUpdateEvent {

    public static String EVENT_TAG = "personFragmentDataUpdate";

    private String data = "";

    public PersonUpdateEvent(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
