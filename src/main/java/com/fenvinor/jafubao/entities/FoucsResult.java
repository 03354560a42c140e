package com.fenvinor.jafubao.entities;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to app=apifavorite&act=index with type=store: one page of the stores the user follows.
 */
public class FoucsResult implements Serializable {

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

        // empty or missing past the last page
        private List<StoreListBean> store_list;

        /**
         * Null and empty both end paging. Check for both before appending the page to the list.
         */
        public List<StoreListBean> getStore_list() {
            return store_list;
        }

        /**
         * Its fields match a store entry elsewhere, but it is a separate class, so changes here do
         * not reach FindStoreResult.
         */
        public static class StoreListBean implements Serializable {

            private String store_id;
            private String store_name;
            // image path relative to the shop's site root
            private String store_logo;

            public String getStore_id() {
                return store_id;
            }

            public String getStore_name() {
                return store_name;
            }

            /**
             * A relative path: put the site root in front before loading.
             */
            public String getStore_logo() {
                return store_logo;
            }
        }
    }
}
