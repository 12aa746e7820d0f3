/*
 * Gives the user profile reply its shape: code and msg, then data whose list holds the user in its
 * first entry. All profile fields are strings, including role, active time and mobile, so any
 * number or date has to be parsed by the caller, and an empty list leaves no profile to read.
 */
package com.jalsator.market.bean;

import java.util.List;

/** Reply of userInfoPath: the user's profile in list[0]. */
public class PersonInfomationBean {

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
             * headimgurl is the avatar address as sent; it may be null when the user has none.
             */
            private String headimgurl;
            private String role;
            private String active_time;
            private String mobile;
            private String invitation_code;
            private String real_name;
            /**
             * id_card and real_name are passed on as text with no checks or masking here.
             */
            private String id_card;

            public String getHeadimgurl() {
                return headimgurl;
            }

            // "0".."3": ordinary, silver, gold, diamond member.
            public String getRole() {
                return role;
            }

            // Unix time in seconds.
            public String getActive_time() {
                return active_time;
            }

            public String getMobile() {
                return mobile;
            }

            public String getInvitation_code() {
                return invitation_code;
            }

            public String getReal_name() {
                return real_name;
            }

            public String getId_card() {
                return id_card;
            }
        }
    }
}
