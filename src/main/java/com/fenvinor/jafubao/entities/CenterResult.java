package com.fenvinor.jafubao.entities;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to app=apirefer&act=index (personal centre): the user's member level in the first entry.
 */
public class CenterResult implements Serializable {

    private int status;
    private String msg;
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

        // member level as integer text: "0" ordinary member, "1" supervisor, "2" director
        private String consumer;

        /**
         * Integer text: compare with equals("1") or parse it first. A null or unknown level needs
         * its own branch.
         */
        public String getConsumer() {
            return consumer;
        }
    }
}
