/*
 * Holds a single integer code, fixed at construction, with no setter.
 */
package com.jalsator.market.common.event;

public class CodeEvent {

    private int code = 0;

    public CodeEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
