/*
 * Gives the pay options reply its shape: code and msg, then data holding one list entry per
 * payment currency with its id, unit name and balance. Each entry also carries a check box flag
 * that the reply does not set, so one list serves as both the data and the state of the pay list
 * rows.
 */
package com.jalsator.market.bean;

import java.util.List;

/** Reply of currencyListPath: the ways to pay and the balance of each stored currency. */
public class PayListBean {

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
             * id and currency_id are separate keys, so the entry's own id and the currency it pays
             * in can differ.
             */
            private String id;
            private String currency_id;
            private String currency_unit_name;
            /**
             * money is the balance as text; comparing it with an order amount needs a parse.
             */
            private String money;
            // Local: the row ticked in the pay list.
            private boolean checkBoxSelected;

            public String getId() {
                return id;
            }

            public String getCurrency_id() {
                return currency_id;
            }

            public String getCurrency_unit_name() {
                return currency_unit_name;
            }

            public String getMoney() {
                return money;
            }

            public boolean isCheckBoxSelected() {
                return checkBoxSelected;
            }

            /**
             * Each flag is separate: setting one entry does not clear the others, so keeping a
             * single row ticked is left to the caller.
             */
            public void setCheckBoxSelected(boolean checkBoxSelected) {
                this.checkBoxSelected = checkBoxSelected;
            }
        }
    }
}
