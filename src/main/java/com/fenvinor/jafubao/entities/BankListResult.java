package com.fenvinor.jafubao.entities;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to app=apiepay&act=bank_list: the banks a card can be bound to.
 */
public class BankListResult implements Serializable {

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

        private List<BankListBean> bank_list;

        public List<BankListBean> getBank_list() {
            return bank_list;
        }

        /**
         * Show name and post value. Take both from the same entry when a bank is picked.
         */
        public static class BankListBean implements Serializable {

            // bank code posted when binding a card
            private String value;
            // bank name shown to the user
            private String name;

            public String getValue() {
                return value;
            }

            public String getName() {
                return name;
            }
        }
    }
}
