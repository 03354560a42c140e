package com.fenvinor.jafubao.entities;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to app=apisearch&act=index (goods search, posted with optional cate_id, page, keyword,
 * price "start-end", type and order): one page of matching goods.
 */
public class GoodsListResult implements Serializable {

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
        private List<GoodsListBean> goods_list;

        /**
         * Null if the key is missing and empty past the last page; treat both as the end of
         * results.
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
            private String market_price;
            // number sold
            private String sales;

            public String getGoods_id() {
                return goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            /**
             * Relative path: prefix the shop's site root before loading the image.
             */
            public String getDefault_image() {
                return default_image;
            }

            public String getPrice() {
                return price;
            }

            public String getMarket_price() {
                return market_price;
            }

            /**
             * Text, so "0" is a value rather than missing data; null means the key was absent.
             */
            public String getSales() {
                return sales;
            }
        }
    }
}
