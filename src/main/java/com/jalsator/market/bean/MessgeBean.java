package com.jalsator.market.bean;

/** The plain reply of the shop API: code 0 on success, -1 on failure, msg the text to show. */
public class MessgeBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
