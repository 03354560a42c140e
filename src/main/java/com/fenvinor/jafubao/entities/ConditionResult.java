package com.fenvinor.jafubao.entities;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to app=apidefault&act=condition (conditions for opening a store of the posted
 * sgrade_id).
 */
public class ConditionResult implements Serializable {

    private int status;
    private String msg;
    // the first entry is the yearly fee in points, as integer text
    private List<String> data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Entries are read by position. An empty list has no fee, so check size() before get(0).
     */
    public List<String> getData() {
        return data;
    }
}
