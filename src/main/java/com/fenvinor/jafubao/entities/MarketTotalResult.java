package com.fenvinor.jafubao.entities;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of app=apirefer&act=showmarket (HttpUtils.httpForMarketTotal): the totals of the user's
 * left and right market. Only the first entry of data is shown.
 */
public class MarketTotalResult implements Serializable {

    private int status;
    private String msg;
    /**
     * The totals are in data.get(0); check the list is non-null and non-empty before reading it.
     */
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        // left market total and what is left over of it
        private String left;
        private String lover;
        // right market total and what is left over of it
        private String right;
        private String rover;
        // number of the member placed directly on the left / right
        private String left_son;
        private String right_son;
        // director application: 0 not allowed, 1 may apply, 2 already applied
        private int operate;

        public String getLeft() {
            return left;
        }

        /**
         * Totals are text; parse them before any arithmetic.
         */
        public String getLover() {
            return lover;
        }

        public String getRight() {
            return right;
        }

        public String getRover() {
            return rover;
        }

        public String getLeft_son() {
            return left_son;
        }

        public String getRight_son() {
            return right_son;
        }

        /**
         * An int, unlike the other fields; a missing key reads as 0, the same as not allowed.
         */
        public int getOperate() {
            return operate;
        }
    }
}
