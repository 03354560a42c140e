package com.fenvinor.jafubao.entities;

import java.io.Serializable;

/**
 * Reply of app=apirecharge&act=index (HttpUtils.httpForPayPhoneRatio; httpForOilRatio parses
 * app=apisinopec&act=index with it too): the phone top-up rate and notice.
 */
public class PayPhoneRatioResult implements Serializable {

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

    /**
     * Both the phone and the oil replies are parsed into this class, so both must send the rate
     * under the key mobile_recharge.
     */
    public static class DataBean implements Serializable {

        // points charged per unit of top-up, e.g. 1.2
        private double mobile_recharge;
        private String notice_log;

        /**
         * This is 0.0 when the key is missing. At a rate of 1.2, a top-up of 100 costs 120 points.
         */
        public double getMobile_recharge() {
            return mobile_recharge;
        }

        public String getNotice_log() {
            return notice_log;
        }
    }
}
