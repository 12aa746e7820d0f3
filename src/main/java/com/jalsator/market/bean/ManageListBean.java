/*
 * Holds one page of admins as code, msg and data.list, with one ListBean per admin. No code here
 * sets a field, so a missing part reads as null, or as 0 for code.
 */
package com.jalsator.market.bean;

import java.util.List;

/** Reply of adminUserPath: a page of the admins a member can be placed under. */
public class ManageListBean {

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
         * One admin entry. All six fields are Strings read only through getters, so any of them is
         * null when the reply leaves it out.
         */
        public static class ListBean {

            /**
             * user_id is a String here while LoginBean keeps it as an int, so the two can be
             * compared only after converting one side.
             */
            private String user_id;
            private String real_name;
            private String login_name;
            private String invitation_code;
            private String describe;
            private String role;

            public String getUser_id() {
                return user_id;
            }

            public String getReal_name() {
                return real_name;
            }

            public String getLogin_name() {
                return login_name;
            }

            public String getInvitation_code() {
                return invitation_code;
            }

            public String getDescribe() {
                return describe;
            }

            public String getRole() {
                return role;
            }
        }
    }
}
