package com.fenvinor.jafubao.entities;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of app=apirefer&act=Jiedian (HttpUtils.httpForStructure): the binary placement tree below
 * a member. data is the root; each node holds up to two children.
 */
public class StructureResult implements Serializable {

    private int status;
    private String msg;
    /**
     * This is the root member of the tree. It is null when the reply carries no tree.
     */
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
     * One member of the tree.
     */
    public static class DataBean implements Serializable {

        private String user_id;
        private String user_name;
        // image path on the image host
        private String portrait;
        // null for a leaf
        private List<DataBean> child;
        // slot in its tree level, set by StructureActivity; not sent by the server
        private int index;

        public String getUser_id() {
            return user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getPortrait() {
            return portrait;
        }

        /**
         * A node has up to two entries. A leaf has null here rather than an empty list, so test
         * for null before walking down.
         */
        public List<DataBean> getChild() {
            return child;
        }

        /**
         * This is 0 until StructureActivity sets it, since Gson leaves a missing int at 0.
         */
        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }
}
