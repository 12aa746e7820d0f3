/*
 * Gives the waiting members reply its shape: code and msg, then data holding a page of users, each
 * with id, login name, invitation code, mobile, role and time of creation, all as strings.
 */
package com.jalsator.market.bean;

import java.util.List;

/** Reply of waitingUserPath: a page of members waiting to be placed under an admin. */
public class WaitManageBean {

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
             * user_id is a string, so passing it on in a later request keeps the reply's own text.
             */
            private String user_id;
            private String login_name;
            private String invitation_code;
            private String mobile;
            /**
             * role stays a raw string code; nothing here maps it to a name.
             */
            private String role;
            /**
             * create_time stays raw reply text and is not parsed here.
             */
            private String create_time;

            public String getUser_id() {
                return user_id;
            }

            public String getLogin_name() {
                return login_name;
            }

            public String getInvitation_code() {
                return invitation_code;
            }

            public String getMobile() {
                return mobile;
            }

            public String getRole() {
                return role;
            }

            public String getCreate_time() {
                return create_time;
            }
        }
    }
}
