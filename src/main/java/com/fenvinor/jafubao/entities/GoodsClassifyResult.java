package com.fenvinor.jafubao.entities;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to app=apistore&act=scategory (posted with store_id): the goods categories of one store.
 */
public class GoodsClassifyResult implements Serializable {

    private int status;
    private String msg;
    /**
     * A list, not an object: the categories sit directly under data, and it is null if the key is
     * missing.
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

        // category id, returned to StoreActivity as cate_id
        private String id;
        // category name, shown by GoodsClassifyAdapter
        private String value;

        public String getId() {
            return id;
        }

        public String getValue() {
            return value;
        }
    }
}
