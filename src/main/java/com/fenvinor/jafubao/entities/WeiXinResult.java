/*
 * Maps the WeChat Pay reply as Gson fills it. The values sit two levels down, in data.resignData,
 * and are all kept as text, ready to copy field by field into the payment request. A missing level
 * comes back null.
 */
package com.fenvinor.jafubao.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply of Pay/WePay.php (HttpUtils.httpForWinXinPay): the signed WeChat Pay request for a points
 * recharge.
 */
public class WeiXinResult implements Serializable {

    private int status;
    private String msg;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private ResignDataBean resignData;

        public ResignDataBean getResignData() {
            return resignData;
        }

        /**
         * The values for the WeChat SDK's PayReq.
         */
        public static class ResignDataBean implements Serializable {

            private String partnerid;
            private String prepayid;
            private String noncestr;
            // Unix time in seconds
            private String timestamp;
            /**
             * package is a Java keyword and cannot name a field, so this annotation maps the JSON
             * key to packageX. The field may be renamed freely, but the annotation's value must
             * stay the key the server sends.
             */
            @SerializedName("package")
            private String packageX;
            private String sign;

            public String getPartnerid() {
                return partnerid;
            }

            public String getPrepayid() {
                return prepayid;
            }

            public String getNoncestr() {
                return noncestr;
            }

            public String getTimestamp() {
                return timestamp;
            }

            public String getPackageX() {
                return packageX;
            }

            public String getSign() {
                return sign;
            }
        }
    }
}
