/*
 * Holds one page of introduced members as code, msg and data.list, with one ListBean per member.
 * Nothing here sets a field, so a missing part reads as null, or as 0 for code.
 */
package com.jalsator.market.bean;

import java.util.List;

/** Reply of userListPath: a page of the members the user has introduced. */
public class IntroduceBean {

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

            private String login_name;
            private String invitation_code;
            /**
             * Kept as the text the reply sends, with no date type, so sorting or formatting it
             * means parsing it first.
             */
            private String create_time;
            private String mobile;
            private String role;

            public String getLogin_name() {
                return login_name;
            }

            public String getInvitation_code() {
                return invitation_code;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getMobile() {
                return mobile;
            }

            public String getRole() {
                return role;
            }
        }
    }
}
