package com.fenvinor.jafubao.entities;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to app=apidefault&act=findstore (posted with page by FindStoreActivity, without it by
 * HomeFragment): recommended stores with a few of their goods.
 */
public class FindStoreResult implements Serializable {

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

        // empty past the last page
        private List<StoreBean> store;

        /**
         * Stop paging when this is empty. It can also be null if the key is absent, because unset
         * object fields stay null.
         */
        public List<StoreBean> getStore() {
            return store;
        }

        public static class StoreBean implements Serializable {

            private String store_id;
            private String store_name;
            // image path relative to the shop's site root
            private String store_logo;
            private String region_name;
            // the app shows the images of the first three
            private List<GoodsListBean> goods_list;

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

            /**
             * Display text only; no region id comes with it.
             */
            public String getRegion_name() {
                return region_name;
            }

            /**
             * Index only up to min(3, size()). A store with fewer goods shows fewer images.
             */
            public List<GoodsListBean> getGoods_list() {
                return goods_list;
            }

            public static class GoodsListBean implements Serializable {

                // image path relative to the shop's site root
                private String default_image;

                /**
                 * A relative path: put the site root in front before loading.
                 */
                public String getDefault_image() {
                    return default_image;
                }
            }
        }
    }
}
