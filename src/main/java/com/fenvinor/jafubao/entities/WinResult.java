/*
 * Maps the prize list reply as Gson fills it. data is a JSON array read as one DataBean per
 * winner, and it is null when the key is missing.
 */
package com.fenvinor.jafubao.entities;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of app=apiegg&act=elist (HttpUtils.httpForWin): the latest egg-breaking prizes.
 */
public class WinResult implements Serializable {

    private int status;
    private String msg;
    /**
     * Gson keeps the entries in the order the server sent them.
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

        private String username;
        // name of the prize won
        private String presentname;

        public String getUsername() {
            return username;
        }

        public String getPresentname() {
            return presentname;
        }
    }
}
