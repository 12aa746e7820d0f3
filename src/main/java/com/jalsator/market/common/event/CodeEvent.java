package com.jalsator.market.common.event;

public class CodeEvent {

    private int code = 0;

    /**
     * The constructor always overwrites the zero default, so getCode() returns exactly what was
     * passed.
     */
    public CodeEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
