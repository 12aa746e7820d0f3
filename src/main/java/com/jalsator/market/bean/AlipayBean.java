package com.jalsator.market.bean;

/** Reply of alipayPath: data.list is the signed order string handed to Alipay. */
public class AlipayBean {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String list;

        public String getList() {
            return list;
        }
    }
}
