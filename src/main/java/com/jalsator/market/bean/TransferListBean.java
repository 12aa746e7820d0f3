/*
 * Gives the transfer history reply its shape: code and msg, then data holding a page of entries.
 * Each entry has the amount, the names, invitation code and number of the other party, the time
 * and a description, all as text.
 */
package com.jalsator.market.bean;

import java.util.List;

/** Reply of attornLogPath: a page of the transfers the user made or received. */
public class TransferListBean {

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
             * trade_money stays a string; a sum over entries must parse each value.
             */
            private String trade_money;
            /**
             * referee_name and referee_number sit next to real_name and invitation_code, so each
             * entry carries two people's details.
             */
            private String referee_name;
            private String invitation_code;
            private String real_name;
            private String referee_number;
            /**
             * update_time is raw reply text; nothing here turns it into a date.
             */
            private String update_time;
            private String desc;

            public String getTrade_money() {
                return trade_money;
            }

            public String getReferee_name() {
                return referee_name;
            }

            public String getInvitation_code() {
                return invitation_code;
            }

            public String getReal_name() {
                return real_name;
            }

            public String getReferee_number() {
                return referee_number;
            }

            public String getUpdate_time() {
                return update_time;
            }

            public String getDesc() {
                return desc;
            }
        }
    }
}
