/*
 * Gives the reply for the order being put together its shape: code and msg, then data whose list
 * is one object with a goodsInfo list and an orderInfo list. GoodsInfoBean has setters for
 * goods_id, quantity and goods_spec_id, so the same class can be filled locally and written out as
 * request items. OrderInfoBean is read-only and carries the totals as text.
 */
package com.jalsator.market.bean;

import java.util.List;

/** Reply of orderBriefPath: the goods of the order being put together and its totals. */
public class OrderSubmitDetailBean {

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

        // An object here, not a list.
        private ListBean list;

        public ListBean getList() {
            return list;
        }

        public static class ListBean {

            /**
             * Both lists may be null if the reply leaves the key out; neither is created here.
             */
            private List<GoodsInfoBean> goodsInfo;
            private List<OrderInfoBean> orderInfo;

            public List<GoodsInfoBean> getGoodsInfo() {
                return goodsInfo;
            }

            public List<OrderInfoBean> getOrderInfo() {
                return orderInfo;
            }

            /** A goods item: read from the reply, and also the item of the goods_info request. */
            public static class GoodsInfoBean {

                private String goods_id;
                private String goods_name;
                private String goods_profile;
                private String quantity;
                private String price;
                /**
                 * The image key here is default_url, not default_img as in the other goods beans.
                 */
                private String default_url;
                /**
                 * goods_spec_id has a setter and no getter: it is only filled to go out with the
                 * request and is never read back through this class.
                 */
                private String goods_spec_id;

                public String getGoods_id() {
                    return goods_id;
                }

                /**
                 * The setters for goods_id and quantity let a request item be built without a
                 * reply; its other fields then stay null.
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

                public String getQuantity() {
                    return quantity;
                }

                public void setQuantity(String quantity) {
                    this.quantity = quantity;
                }

                public String getPrice() {
                    return price;
                }

                public String getDefault_url() {
                    return default_url;
                }

                public void setGoods_spec_id(String goods_spec_id) {
                    this.goods_spec_id = goods_spec_id;
                }
            }

            public static class OrderInfoBean {

                private String category_type_name;
                /**
                 * total_price, price and freight are separate strings, and nothing here checks
                 * that they add up.
                 */
                private String total_price;
                private String price;
                private String freight;
                /**
                 * PV is in capitals because the reply's key is, so renaming it would leave it
                 * unfilled.
                 */
                private String PV;

                public String getCategory_type_name() {
                    return category_type_name;
                }

                public String getTotal_price() {
                    return total_price;
                }

                public String getPrice() {
                    return price;
                }

                public String getFreight() {
                    return freight;
                }

                public String getPV() {
                    return PV;
                }
            }
        }
    }
}
