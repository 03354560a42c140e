package com.fenvinor.jafubao.entities;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to the paged account logs app=apiepay&act=logall (all), act=logall_outlay (spending) and
 * act=logall_income (income).
 */
public class AllBillResult implements Serializable {

    /**
     * Field names follow the reply's keys, underscores included, so a renamed field is left
     * unfilled.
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

    /**
     * Implements Serializable because the outer object holds it, and Java serialization fails if
     * any field's class does not.
     */
    public static class DataBean implements Serializable {

        // one page of log entries; empty past the last page
        private List<EpaylogListsBean> epaylog_lists;

        public List<EpaylogListsBean> getEpaylog_lists() {
            return epaylog_lists;
        }

        public static class EpaylogListsBean implements Serializable {

            // "1" when the transaction is completed
            private String complete;
            // "income" or "outlay"
            private String money_flow;
            /**
             * Amount as text; money_flow gives its direction.
             */
            private String money;
            private String log_text;
            // Unix time in seconds
            private String add_time;

            public String getComplete() {
                return complete;
            }

            public String getMoney_flow() {
                return money_flow;
            }

            public String getMoney() {
                return money;
            }

            public String getLog_text() {
                return log_text;
            }

            /**
             * Seconds, so multiply by 1000 as a long for Java time APIs: "1500000000" gives
             * 1500000000000 ms, which is past the int range.
             */
            public String getAdd_time() {
                return add_time;
            }
        }
    }
}
