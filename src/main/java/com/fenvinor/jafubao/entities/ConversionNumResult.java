package com.fenvinor.jafubao.entities;

import java.io.Serializable;

/**
 * Reply to app=apistock&act=index: how many shares the user can convert from gold or silver
 * coins.
 */
public class ConversionNumResult implements Serializable {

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

        // shares convertible from gold coins, integer text
        private String gold_stocks;
        // shares convertible from silver coins, integer text
        private String silver_stocks;

        /**
         * Integer text. Parse it before comparing with the number the user enters, e.g. "3" caps
         * the gold conversion at 3 shares.
         */
        public String getGold_stocks() {
            return gold_stocks;
        }

        public String getSilver_stocks() {
            return silver_stocks;
        }
    }
}
