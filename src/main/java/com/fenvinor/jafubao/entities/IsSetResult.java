package com.fenvinor.jafubao.entities;

import java.io.Serializable;

/**
 * Reply of app=apimember&act=ispay (HttpUtils.httpForIsSet, PayPasswordActivity): whether the
 * user has set a payment password.
 */
public class IsSetResult implements Serializable {

    private int status;
    private String msg;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Null when the key is absent; check before reading is_pay.
     */
    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        // 1 when a payment password is set, 0 when not
        private int is_pay;

        /**
         * A missing is_pay key reads as 0, the same as no password set.
         */
        public int getIs_pay() {
            return is_pay;
        }
    }
}
