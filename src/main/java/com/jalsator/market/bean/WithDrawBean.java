/*
 * Gives the withdrawal history reply its shape: code and msg, then data holding a page of entries,
 * each with the amount taken out, the money left and the time.
 */
package com.jalsator.market.bean;

import java.util.List;

/** Reply of cashWithdrawListPath: a page of the user's withdrawals. */
public class WithDrawBean {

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
             * money and surplus_money are both text, and nothing here checks that they agree.
             */
            private String money;
            private String surplus_money;
            /**
             * update_time stays raw reply text and is not parsed here.
             */
            private String update_time;

            public String getMoney() {
                return money;
            }

            public String getSurplus_money() {
                return surplus_money;
            }

            public String getUpdate_time() {
                return update_time;
            }
        }
    }
}
