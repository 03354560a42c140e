package com.fenvinor.jafubao.entities;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to app=apifavorite&act=index with type=goods: one page of the user's favourite goods.
 */
public class CollectResult implements Serializable {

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
        private List<GoodsListBean> goods_list;

        /**
         * Null and empty both mean there are no more pages. Test for both before appending the
         * page.
         */
        public List<GoodsListBean> getGoods_list() {
            return goods_list;
        }

        public static class GoodsListBean implements Serializable {

            private String goods_id;
            private String goods_name;
            // image path relative to the shop's site root
            private String default_image;
            private String price;

            public String getGoods_id() {
                return goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            /**
             * Put the site root in front before loading. On its own it is not a loadable address.
             */
            public String getDefault_image() {
                return default_image;
            }

            /**
             * Price as text; parse it before doing any arithmetic.
             */
            public String getPrice() {
                return price;
            }
        }
    }
}
