/*
 * Holds the reply as read-only fields: code and msg, then data.list. No code here sets them, so
 * any missing part reads as null, or as 0 for code. A caller reading the card should check for a
 * null or empty list first.
 */
package com.jalsator.market.bean;

import java.util.List;

/** Reply of bankCardListPath: the user's bank card as ChangeBankOfCardActivity sent it (at most one). */
public class BankOfCardBean {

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

            private String name;
            /**
             * Kept as a String, so leading zeros and the full run of digits are preserved.
             */
            private String card_number;
            private String bank_name;
            private String bank_branch;

            public String getName() {
                return name;
            }

            public String getCard_number() {
                return card_number;
            }

            public String getBank_name() {
                return bank_name;
            }

            public String getBank_branch() {
                return bank_branch;
            }
        }
    }
}
