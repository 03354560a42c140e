package com.fenvinor.jafubao.entities;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to the paged coin logs app=apiepay&act=gold_logall, gold_income, gold_outlay (gold coins)
 * and act=silver_logall, silver_income, silver_outlay (silver coins).
 */
public class GoldBillResult implements Serializable {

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

        // one page of log entries; empty past the last page
        private List<IntegralLogBean> integral_log;

        /**
         * May be null if the key is absent; check for null as well as empty before ending paging.
         */
        public List<IntegralLogBean> getIntegral_log() {
            return integral_log;
        }

        public static class IntegralLogBean implements Serializable {

            // amount of coins, shown as sent (with its sign)
            private String point;
            private String remark;
            // Unix time in seconds
            private String add_time;

            /**
             * Text, not a number: parse it before any arithmetic, keeping its sign.
             */
            public String getPoint() {
                return point;
            }

            public String getRemark() {
                return remark;
            }

            /**
             * Multiply by 1000 as a long to get milliseconds for Date; in int arithmetic the
             * product overflows.
             */
            public String getAdd_time() {
                return add_time;
            }
        }
    }
}
