/*
 * Holds the login reply as code, msg and data. data has the token beside a list whose first entry
 * is the user. A reply without data, or with an empty list, leaves nothing to read at list[0], so
 * both cases need checking before get(0).
 */
package com.jalsator.market.bean;

import java.util.List;

/** Reply of loginPath: the session token and the logged-in user (list[0]). */
public class LoginBean {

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

        private String token;
        private List<ListBean> list;

        public String getToken() {
            return token;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            /**
             * An int, unlike the String ids of the other replies, so it reads 0 if the reply lacks
             * it.
             */
            private int user_id;
            private String login_name;
            private String invitation_code;
            private String headimgurl;

            public int getUser_id() {
                return user_id;
            }

            public String getLogin_name() {
                return login_name;
            }

            public String getInvitation_code() {
                return invitation_code;
            }

            // A path on the shop server, appended to ApiConfig.baseUrl.
            public String getHeadimgurl() {
                return headimgurl;
            }
        }
    }
}
