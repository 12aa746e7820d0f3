/*
 * Holds one page of the goods list as read-only fields: code and msg, then data.list with one
 * ListBean per goods. Nothing here assigns a field, so any part missing from the reply reads as
 * null, or as 0 for code.
 */
package com.jalsator.market.bean;

import java.util.List;

/** Reply of goodsListPath: a page of goods. */
public class AllGoodsBean {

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

        /**
         * One goods entry. price, sales_volume, PV and off_sale are all kept as strings, so a
         * caller must parse them before doing arithmetic or comparing amounts.
         */
        public static class ListBean {

            private String goods_id;
            private String goods_name;
            private String sales_volume;
            private String price;
            private String PV;
            private String off_sale;
            private String default_url;

            public String getGoods_id() {
                return goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getSales_volume() {
                return sales_volume;
            }

            public String getPrice() {
                return price;
            }

            public String getPV() {
                return PV;
            }

            public String getOff_sale() {
                return off_sale;
            }

            // The full address of the goods image.
            public String getDefault_url() {
                return default_url;
            }
        }
    }
}
