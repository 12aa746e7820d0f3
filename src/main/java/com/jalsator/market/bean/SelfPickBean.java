/*
 * Gives the pickup point reply its shape: code and msg, then data holding a list with each shop's
 * id, name, address and contact phone.
 */
package com.jalsator.market.bean;

import java.util.List;

/** Reply of shopListPath: the pickup points (shops) an order can be collected from. */
public class SelfPickBean {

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

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            /**
             * shop_id is text, so a numeric id from the reply is kept as it is sent and compared
             * as a string.
             */
            private String shop_id;
            private String shop_name;
            private String address;
            private String contact_tel;

            public String getShop_id() {
                return shop_id;
            }

            public String getShop_name() {
                return shop_name;
            }

            public String getAddress() {
                return address;
            }

            public String getContact_tel() {
                return contact_tel;
            }
        }
    }
}
