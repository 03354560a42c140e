package com.fenvinor.jafubao.entities;

import java.io.Serializable;

/**
 * Reply of app=apistock&act=my_stock (HttpUtils.httpForStock): the user's stock holding.
 */
public class StockResult implements Serializable {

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
     * Both values are text and are shown as sent. own_rate gets a "%" appended, so "0.25" shows as
     * "0.25%".
     */
    public static class DataBean implements Serializable {

        // number of shares held
        private String my_stock;
        // share of the whole stock in percent, shown with "%"
        private String own_rate;

        public String getMy_stock() {
            return my_stock;
        }

        public String getOwn_rate() {
            return own_rate;
        }
    }
}
