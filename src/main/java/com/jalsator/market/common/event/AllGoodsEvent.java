/*
 * Holds a key, a value, an integer code and an extra string, all fixed by the single constructor
 * since there are no setters; EVENT_TAG is a shared tag string for this event kind.
 */
package com.jalsator.market.common.event;

public class AllGoodsEvent {

    public static String EVENT_TAG = "allGoodsChildFragmentEven";

    private String key = "";
    private int code = 0;
    private String value = "";
    private String extra;

    public AllGoodsEvent(String key, String value, int code, String extra) {
        this.key = key;
        this.value = value;
        this.code = code;
        this.extra = extra;
    }

    public String getValue() {
        return value;
    }

    public String getKey() {
        return key;
    }

    public int getCode() {
        return code;
    }

    public String getExtra() {
        return extra;
    }
}
