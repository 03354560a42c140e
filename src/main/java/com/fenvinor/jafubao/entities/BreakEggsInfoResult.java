package com.fenvinor.jafubao.entities;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to app=apiegg&act=index: the cost of breaking an egg. The first entry is the gold egg
 * (gold coins), the second the silver egg (silver coins).
 */
public class BreakEggsInfoResult implements Serializable {

    private int status;
    private String msg;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Entries are read by position, index 0 gold and index 1 silver. A reply with fewer than two
     * entries has no silver price.
     */
    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        // number of coins one try costs
        private String noun;

        public String getNoun() {
            return noun;
        }
    }
}
