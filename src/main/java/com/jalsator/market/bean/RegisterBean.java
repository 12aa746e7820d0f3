/*
 * Gives the register reply its shape: code and msg, then data whose list is a single object
 * carrying the new user's invitation code.
 */
package com.jalsator.market.bean;

/** Reply of registerPath; here data.list is one object: the new user's invitation code. */
public class RegisterBean {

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
         * Typed as one object, so a reply sending an array under list would not fit this class.
         */
        private ListBean list;

        public ListBean getList() {
            return list;
        }

        public static class ListBean {

            private String invitation_code;

            public String getInvitation_code() {
                return invitation_code;
            }
        }
    }
}
