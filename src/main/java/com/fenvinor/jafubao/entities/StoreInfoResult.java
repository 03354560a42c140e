package com.fenvinor.jafubao.entities;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of app=apistore&act=index (HttpUtils.httpForStoreInfo): the store's info as a list whose
 * first entry is used.
 */
public class StoreInfoResult implements Serializable {

    private int status;
    private String msg;
    /**
     * data is a list, not an object, and callers read get(0). That call throws on an empty list,
     * so check its size first.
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

        private String tel;
        // image path on the shop image host
        private String store_banner;

        public String getTel() {
            return tel;
        }

        public String getStore_banner() {
            return store_banner;
        }
    }
}
