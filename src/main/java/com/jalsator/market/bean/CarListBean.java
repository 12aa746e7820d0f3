/*
 * Holds the cart reply as code, msg and data.list, with one ListBean per cart line. Unlike the
 * other replies, these entries are also changed on the device: the count, the goods id and the
 * spec id can be set. Two further fields hold local state, and on each new entry they start at 0
 * and false.
 */
package com.jalsator.market.bean;

import java.util.List;

/** Reply of cartListPath: the goods in the user's cart. */
public class CarListBean {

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
         * One cart line. quantity stays a String even after setQuantity, so a caller changing the
         * count must turn it back into text; for example, 2 + 1 is stored as "3".
         */
        public static class ListBean {

            private String cart_id;
            private String goods_id;
            private String goods_name;
            private String goods_profile;
            private String price;
            private String PV;
            private String quantity;
            private String default_url;
            private String nember_type;
            private String orders_type;
            private String goods_spec_id;
            // The count bought, set when the order is put together.
            private int selected;
            // Local: the item's box is ticked in the cart.
            private boolean choosed;

            public String getCart_id() {
                return cart_id;
            }

            public String getGoods_id() {
                return goods_id;
            }

            /**
             * Changes in place the goods this line points at. The same object is seen by every
             * holder of a reference to it.
             */
            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getGoods_profile() {
                return goods_profile;
            }

            public String getPrice() {
                return price;
            }

            public String getPV() {
                return PV;
            }

            public String getQuantity() {
                return quantity;
            }

            public void setQuantity(String quantity) {
                this.quantity = quantity;
            }

            public String getDefault_url() {
                return default_url;
            }

            public String getNember_type() {
                return nember_type;
            }

            public String getOrders_type() {
                return orders_type;
            }

            public String getGoods_spec_id() {
                return goods_spec_id;
            }

            public void setGoods_spec_id(String goods_spec_id) {
                this.goods_spec_id = goods_spec_id;
            }

            /**
             * Starts at 0 on each entry until it is set.
             */
            public void setSelected(int selected) {
                this.selected = selected;
            }

            /**
             * False on each entry until setChoosed is called, since a boolean field starts false.
             */
            public boolean isChoosed() {
                return choosed;
            }

            public void setChoosed(boolean choosed) {
                this.choosed = choosed;
            }
        }
    }
}
