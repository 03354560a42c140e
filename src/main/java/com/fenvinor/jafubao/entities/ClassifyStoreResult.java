package com.fenvinor.jafubao.entities;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to app=apidefault&act=store: the store categories (used for the nearby tabs and when
 * applying for a store).
 */
public class ClassifyStoreResult implements Serializable {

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

        // category id, posted as scate_id / cat_id
        private String id;
        // category name
        private String value;

        /**
         * Post id and show value. Despite its field name, value is a display name and not a
         * number.
         */
        public String getId() {
            return id;
        }

        public String getValue() {
            return value;
        }
    }
}
