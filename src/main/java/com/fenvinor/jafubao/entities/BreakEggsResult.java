package com.fenvinor.jafubao.entities;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to app=apiegg&act=eggact_ajax (break an egg, eggid 1 = gold, 2 = silver): the prize
 * won is in the first entry.
 */
public class BreakEggsResult implements Serializable {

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
     * Only index 0 holds the prize. Check for a null or empty list before calling get(0).
     */
    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        // text describing the prize, shown in BreakEggsDialog
        private String content;

        public String getContent() {
            return content;
        }
    }
}
