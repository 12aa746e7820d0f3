/*
 * Gives the reply to placing an order its shape: code and msg, then data whose list holds the new
 * order's id and number in its first entry.
 */
package com.jalsator.market.bean;

import java.util.List;

/** Reply of orderAddPath: the order just made, in list[0]. */
public class OrderSubmitBean {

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
             * The order id is an int here, while the other order replies keep it as a string, so
             * the reply must send a number for it.
             */
            private int order_id;
            private String order_no;

            public int getOrder_id() {
                return order_id;
            }

            public String getOrder_no() {
                return order_no;
            }
        }
    }
}
