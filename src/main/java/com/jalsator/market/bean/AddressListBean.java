/*
 * Holds the parsed reply as read-only fields: the outer code and msg, then data with its list, and
 * one ListBean per address. No code here sets any field, so each field stays 0 or null unless it
 * is filled from outside. A reply without data or list gives null from the getters, not an empty
 * list.
 */
package com.jalsator.market.bean;

import java.util.List;

/**
 * Reply of addressListPath. A ListBean is also handed to ManagerAddressActivity as JSON and
 * kept in ApiConfig.addressItems / selectedAddress; state "1" marks the default address.
 */
public class AddressListBean {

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

    /**
     * Wraps the list of addresses. getData returns null when the reply has no data.
     */
    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One saved address. Every field, the ids included, is kept as a String, so a caller must
         * parse an id itself before using it as a number.
         */
        public static class ListBean {

            private String user_addr_id;
            private String receipt_man;
            private String receipt_tel;
            private String province_id;
            private String province_name;
            private String city_id;
            private String city_name;
            private String district_id;
            private String district_name;
            private String receipt_addr;
            /**
             * Kept as text, so the check for the default address is a string match against "1",
             * not a number test.
             */
            private String state;

            public String getUser_addr_id() {
                return user_addr_id;
            }

            public String getReceipt_man() {
                return receipt_man;
            }

            public String getReceipt_tel() {
                return receipt_tel;
            }

            public String getProvince_id() {
                return province_id;
            }

            public String getProvince_name() {
                return province_name;
            }

            public String getCity_id() {
                return city_id;
            }

            public String getCity_name() {
                return city_name;
            }

            public String getDistrict_id() {
                return district_id;
            }

            public String getDistrict_name() {
                return district_name;
            }

            public String getReceipt_addr() {
                return receipt_addr;
            }

            public String getState() {
                return state;
            }
        }
    }
}
