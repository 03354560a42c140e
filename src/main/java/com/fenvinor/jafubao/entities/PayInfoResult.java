package com.fenvinor.jafubao.entities;

import java.io.Serializable;

/**
 * Reply of app=apiepay&act=czlist (HttpUtils.httpForPayInfo): the points-recharge rate.
 */
public class PayInfoResult implements Serializable {

    /**
     * Gson fills these fields by reflection, so there are no setters and the field names must
     * match the JSON keys.
     */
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

        // points given per unit of money paid
        private int epay_recharge_rate;

        /**
         * This is 0 when the reply omits the key, because Gson leaves a missing int at its
         * default.
         */
        public int getEpay_recharge_rate() {
            return epay_recharge_rate;
        }
    }
}
