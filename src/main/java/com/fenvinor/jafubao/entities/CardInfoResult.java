package com.fenvinor.jafubao.entities;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to app=apiepay&act=withdraw_data: the user's bound bank cards and the withdrawal fee
 * rate.
 */
public class CardInfoResult implements Serializable {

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

        // withdrawal fee in percent, e.g. "0.6"
        private String withdraw_rate;
        private List<BankListsBean> bank_lists;

        /**
         * Percent, not a fraction: fee = amount × rate / 100, so "0.6" on 100.00 withdrawn is
         * 0.60.
         */
        public String getWithdraw_rate() {
            return withdraw_rate;
        }

        public List<BankListsBean> getBank_lists() {
            return bank_lists;
        }

        public static class BankListsBean implements Serializable {

            // id of the bound card, posted to withdraw and to delete the card
            private String bank_id;
            private String bank_name;
            // full card number; the app shows the last four digits
            private String bank_num;

            public String getBank_id() {
                return bank_id;
            }

            public String getBank_name() {
                return bank_name;
            }

            /**
             * Check the length before cutting out the last four digits. With fewer than four
             * characters, substring(length - 4) throws.
             */
            public String getBank_num() {
                return bank_num;
            }
        }
    }
}
