/*
 * Gives the trade record reply its shape: code and msg, then data holding two parts, a money
 * object with the account's totals and a list with a page of records. The totals come once per
 * reply, beside the list, not inside each record.
 */
package com.jalsator.market.bean;

import java.util.List;

/** Reply of tradeLogListPath: the account's totals and a page of its trade records. */
public class WaterCourseBean {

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

        /**
         * money is an object, not a list, so it is null if the reply leaves it out.
         */
        private MoneyBean money;
        private List<ListBean> list;

        public MoneyBean getMoney() {
            return money;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class MoneyBean {

            /**
             * total and balance are text; any arithmetic on them needs a parse first.
             */
            private String total;
            private String balance;

            public String getTotal() {
                return total;
            }

            public String getBalance() {
                return balance;
            }
        }

        public static class ListBean {

            private String desc;
            private String create_time;
            /**
             * trade_money stays a string, and nothing here marks it as money in or out.
             */
            private String trade_money;
            private String trade_type;

            public String getDesc() {
                return desc;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getTrade_money() {
                return trade_money;
            }

            // "1".."4": order payment, pickup commission, member transfer, settlement.
            public String getTrade_type() {
                return trade_type;
            }
        }
    }
}
