package com.jalsator.market.common.event;

public class CarUpdateEvent {
    /**
     * Not final; reassigning it changes the tag for every sender and receiver.
     */
    public static String EVENT_TAG = "carFragmentDataUpdate";

    private String data = "";

    public CarUpdateEvent(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
