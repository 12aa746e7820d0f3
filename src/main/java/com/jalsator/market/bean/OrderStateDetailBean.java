/*
 * Gives the reply for one order's details its shape: code and msg, then data whose list is a
 * single object. That object holds two lists, orderInfo with the order's header fields and
 * goodsInfo with its goods. Every field is read-only text, so the class only carries what the
 * reply sends; any number or flag has to be parsed or compared by the caller.
 */
package com.jalsator.market.bean;

import java.util.List;

/** Reply of orderInfoPath: one order's details and its goods. */
public class OrderStateDetailBean {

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
             * orderInfo is a list even though one order is asked for, so reading the header needs
             * a check for null or empty before taking element 0.
             */
            private List<OrderInfoBean> orderInfo;
            private List<GoodsInfoBean> goodsInfo;

            public List<OrderInfoBean> getOrderInfo() {
                return orderInfo;
            }

            public List<GoodsInfoBean> getGoodsInfo() {
                return goodsInfo;
            }

            public static class OrderInfoBean {

                /**
                 * The receipt fields are the contact, phone and address the order goes to; they
                 * are plain text and may be null if the reply leaves them out.
                 */
                private String receipt_man;
                private String receipt_tel;
                private String receipt_addr;
                /**
                 * goods_cost, total_fee, freight and payment_amount are kept as text, so comparing
                 * or adding them means parsing each one.
                 */
                private String goods_cost;
                private String total_fee;
                private String freight;
                private String create_time;
                private String order_no;
                /**
                 * The field name PV, in capitals, is the reply's key, so renaming it to match the
                 * other fields would leave it null.
                 */
                private String PV;
                private String remark;
                private String payment_amount;
                /**
                 * payment_time stays the reply's raw text; nothing here converts it to a date.
                 */
                private String payment_time;
                private String payment_status;
                private String status;
                private String order_type;
                /**
                 * is_receipt, order_type and currency_id are kept as raw strings; their meanings
                 * are not decoded here.
                 */
                private String is_receipt;
                private String currency_id;
                private String category_type_name;

                public String getReceipt_man() {
                    return receipt_man;
                }

                public String getReceipt_tel() {
                    return receipt_tel;
                }

                public String getReceipt_addr() {
                    return receipt_addr;
                }

                public String getGoods_cost() {
                    return goods_cost;
                }

                public String getTotal_fee() {
                    return total_fee;
                }

                public String getFreight() {
                    return freight;
                }

                public String getCreate_time() {
                    return create_time;
                }

                public String getOrder_no() {
                    return order_no;
                }

                public String getPV() {
                    return PV;
                }

                public String getRemark() {
                    return remark;
                }

                public String getPayment_amount() {
                    return payment_amount;
                }

                public String getPayment_time() {
                    return payment_time;
                }

                // "0": not paid.
                public String getPayment_status() {
                    return payment_status;
                }

                public String getStatus() {
                    return status;
                }

                public String getOrder_type() {
                    return order_type;
                }

                public String getIs_receipt() {
                    return is_receipt;
                }

                public String getCurrency_id() {
                    return currency_id;
                }

                public String getCategory_type_name() {
                    return category_type_name;
                }
            }

            /**
             * Unlike OrderListBean's goods item, this one carries goods_id and has no setters, so
             * it is only read, never reused as a built row.
             */
            public static class GoodsInfoBean {

                private String goods_id;
                private String goods_name;
                private String spec_name;
                private String quantity;
                private String price;
                private String default_img;

                public String getGoods_id() {
                    return goods_id;
                }

                public String getGoods_name() {
                    return goods_name;
                }

                public String getSpec_name() {
                    return spec_name;
                }

                public String getQuantity() {
                    return quantity;
                }

                public String getPrice() {
                    return price;
                }

                public String getDefault_img() {
                    return default_img;
                }
            }
        }
    }
}
