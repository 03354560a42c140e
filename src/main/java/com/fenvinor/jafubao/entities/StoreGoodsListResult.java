package com.fenvinor.jafubao.entities;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of app=apistore&act=search (HttpUtils.httpForStoreGoodsList): one page of a store's
 * goods.
 */
public class StoreGoodsListResult implements Serializable {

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

        // empty on a page past the last one
        private List<GoodsListBean> goods_list;

        public List<GoodsListBean> getGoods_list() {
            return goods_list;
        }

        public static class GoodsListBean implements Serializable {

            private String goods_id;
            private String goods_name;
            // image path on the shop host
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

            public String getDefault_image() {
                return default_image;
            }

            public String getPrice() {
                return price;
            }

            public String getMarket_price() {
                return market_price;
            }

            public String getSales() {
                return sales;
            }
        }
    }
}
