/*
 * Gives the WeChat pay reply its shape: code and msg, then data whose list is one object holding
 * the fields a WeChat pay request needs. Gson fills the fields by name, and one key gets its own
 * mapping because it cannot be a Java field name.
 */
package com.jalsator.market.bean;

import com.google.gson.annotations.SerializedName;

/** Reply of wechatPath: data.list holds the fields of the WeChat pay request. */
public class WinxinPayBean {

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

        private ListBean list;

        public ListBean getList() {
            return list;
        }

        public static class ListBean {

            private String appid;
            private String partnerid;
            /**
             * package is a reserved word in Java, so the field is named packageX and Gson maps it
             * to the key package through this annotation.
             */
            @SerializedName("package")
            private String packageX;
            /**
             * timestamp, sign and noncestr are kept as the exact strings sent, as the signed
             * request needs them unchanged.
             */
            private String timestamp;
            private String sign;
            private String prepay_id;
            private String noncestr;

            public String getAppid() {
                return appid;
            }

            public String getPartnerid() {
                return partnerid;
            }

            public String getPackageX() {
                return packageX;
            }

            public String getTimestamp() {
                return timestamp;
            }

            public String getSign() {
                return sign;
            }

            public String getPrepay_id() {
                return prepay_id;
            }

            public String getNoncestr() {
                return noncestr;
            }
        }
    }
}
