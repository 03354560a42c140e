package com.fenvinor.jafubao.entities;

import java.io.Serializable;

/**
 * Reply of upacp_demo_app/demo/api_05_app/Form_6_2_AppConsume.php (HttpUtils.httpForUnionPay):
 * the UnionPay transaction number for a points recharge.
 */
public class UnionPayResult implements Serializable {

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

        // transaction number handed to the UnionPay plugin
        private String tn;

        /**
         * This is null when data is absent. Read it only after checking that getData() is not
         * null.
         */
        public String getTn() {
            return tn;
        }
    }
}
