/*
 * Gives the notice list reply its shape: code and msg at the top, data holding the list, and each
 * list entry holding one notice's text and the time it was made.
 */
package com.jalsator.market.bean;

import java.util.List;

/** Reply of noticeListPath: the notices. */
public class NoticeBean {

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
             * Kept as the reply's raw text; nothing here parses or formats it, so the format is
             * whatever the reply sends.
             */
            private String create_time;
            private String content;

            public String getCreate_time() {
                return create_time;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
