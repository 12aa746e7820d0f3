/*
 * Gives the order list reply its shape: code and msg at the top, data holding a page of orders,
 * and each order holding its goods items. The order-level fields are read-only, but GoodsInfoBean
 * also has setters for order values (number, freight, payment, state, id, total price) and a
 * viewType. One list of goods items can therefore stand for goods rows, total rows and spacer rows
 * at once. Every field has no setter where the reply alone fills it, so its private field name is
 * the key the reply must use.
 */
package com.jalsator.market.bean;

import java.util.List;

/** Reply of orderListPath: a page of the user's orders, each with its goods. */
public class OrderListBean {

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
             * Both the id and the number are strings here; GoodsInfoBean keeps its own order_id
             * string and a separate int orderID, so copying the id across means parsing it.
             */
            private String order_id;
            private String order_no;
            /**
             * status and payment_status arrive as strings, while GoodsInfoBean holds orderState
             * and payment_status as ints, so moving them to a total row needs a parse, which fails
             * on null or non-numeric text.
             */
            private String status;
            private String payment_status;
            /**
             * The money fields stay as text, as the reply sends them; any sum over orders has to
             * parse them first.
             */
            private String total_fee;
            private String freight;
            private String payment_amount;
            private String category_type_name;
            /**
             * Left null when the reply has no goodsInfo key, so a caller walking it must check for
             * null as well as for an empty list.
             */
            private List<GoodsInfoBean> goodsInfo;

            public String getOrder_id() {
                return order_id;
            }

            public String getOrder_no() {
                return order_no;
            }

            public String getStatus() {
                return status;
            }

            public String getPayment_status() {
                return payment_status;
            }

            public String getTotal_fee() {
                return total_fee;
            }

            public String getFreight() {
                return freight;
            }

            public String getPayment_amount() {
                return payment_amount;
            }

            public String getCategory_type_name() {
                return category_type_name;
            }

            public List<GoodsInfoBean> getGoodsInfo() {
                return goodsInfo;
            }

            /**
             * A goods item of an order. The order list shows these as rows, together with a total
             * row and a spacer row per order made here: viewType tells the rows apart, and the
             * total row carries the order's id, state, count, price and payment.
             */
            public static class GoodsInfoBean {

                /**
                 * The fields up to default_img are read from the reply and have only getters; the
                 * fields after them are set after reading, apart from the few that also come in
                 * the reply.
                 */
                private String goods_name;
                private String quantity;
                private String price;
                private String spec_name;
                private String default_img;
                /**
                 * order_id is the reply's string id; orderID below is a separate int that only
                 * setOrderID fills, so the two can differ if only one is set.
                 */
                private String order_id;
                private String category_type_name;
                private String order_no;
                private String freight;
                private String payment_amount;
                /**
                 * The int fields start at 0 on every item built from the reply, so 0 is what a row
                 * reports for viewType, orderID, orderState and payment_status until a setter
                 * changes it.
                 */
                private int viewType;
                private int orderID;
                private int orderState;
                /**
                 * Same name as ListBean's payment_status but an int here, so the reply's string
                 * value only fits it if it is numeric text.
                 */
                private int payment_status;
                /**
                 * Null on a goods item until setTotalPrice is called, unless the reply sends a
                 * totalPrice key.
                 */
                private String totalPrice;

                public String getGoods_name() {
                    return goods_name;
                }

                public String getQuantity() {
                    return quantity;
                }

                /**
                 * The quantity setter lets a total row reuse this field for the order's count
                 * instead of a single goods quantity.
                 */
                public void setQuantity(String quantity) {
                    this.quantity = quantity;
                }

                public String getPrice() {
                    return price;
                }

                public String getSpec_name() {
                    return spec_name;
                }

                public String getDefault_img() {
                    return default_img;
                }

                public String getOrder_id() {
                    return order_id;
                }

                public String getCategory_type_name() {
                    return category_type_name;
                }

                public void setCategory_type_name(String category_type_name) {
                    this.category_type_name = category_type_name;
                }

                public String getOrder_no() {
                    return order_no;
                }

                public void setOrder_no(String order_no) {
                    this.order_no = order_no;
                }

                public String getFreight() {
                    return freight;
                }

                public void setFreight(String freight) {
                    this.freight = freight;
                }

                public String getPayment_amount() {
                    return payment_amount;
                }

                public void setPayment_amount(String payment_amount) {
                    this.payment_amount = payment_amount;
                }

                public int getViewType() {
                    return viewType;
                }

                public void setViewType(int viewType) {
                    this.viewType = viewType;
                }

                public int getOrderID() {
                    return orderID;
                }

                public void setOrderID(int orderID) {
                    this.orderID = orderID;
                }

                public int getOrderState() {
                    return orderState;
                }

                public void setOrderState(int orderState) {
                    this.orderState = orderState;
                }

                public int getPayment_status() {
                    return payment_status;
                }

                public void setPayment_status(int payment_status) {
                    this.payment_status = payment_status;
                }

                public String getTotalPrice() {
                    return totalPrice;
                }

                public void setTotalPrice(String totalPrice) {
                    this.totalPrice = totalPrice;
                }
            }
        }
    }
}
