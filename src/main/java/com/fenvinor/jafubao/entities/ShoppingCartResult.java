/*
 * Holds the cart reply as Gson fills it. The top level carries status, msg and data. data holds
 * one CartsBean per store, and each store holds its GoodsBean rows. Field names must match the
 * JSON keys, because Gson maps by name: a renamed field is simply left null or zero after parsing.
 * Price and quantity arrive as text, so any arithmetic on them needs parsing first.
 */
package com.fenvinor.jafubao.entities;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of app=apicart&act=index (HttpUtils.httpForShoppingCart): the user's cart, grouped by
 * store.
 */
public class ShoppingCartResult implements Serializable {

    /**
     * With Gson a missing status stays 0, and a missing msg or data stays null.
     */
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

        /**
         * This is null when the reply has no carts key, so check it before iterating, and do the
         * same for each store's goods.
         */
        private List<CartsBean> carts;

        public List<CartsBean> getCarts() {
            return carts;
        }

        /**
         * The cart items of one store.
         */
        public static class CartsBean implements Serializable {

            private String store_id;
            private String store_name;
            private List<GoodsBean> goods;

            public String getStore_id() {
                return store_id;
            }

            public String getStore_name() {
                return store_name;
            }

            public List<GoodsBean> getGoods() {
                return goods;
            }

            public static class GoodsBean implements Serializable {

                // cart row id, used to drop the item
                private String rec_id;
                // goods spec id, used to change the quantity
                private String spec_id;
                private String goods_id;
                private String goods_name;
                // image path on the shop host
                private String goods_image;
                private String specification;
                // unit price, decimal text
                private String price;
                // integer text
                private String quantity;

                public String getRec_id() {
                    return rec_id;
                }

                public String getSpec_id() {
                    return spec_id;
                }

                public String getGoods_id() {
                    return goods_id;
                }

                public String getGoods_name() {
                    return goods_name;
                }

                public String getGoods_image() {
                    return goods_image;
                }

                public String getSpecification() {
                    return specification;
                }

                public String getPrice() {
                    return price;
                }

                public String getQuantity() {
                    return quantity;
                }

                /**
                 * This is the row's only setter, so quantity is the one field that can be changed
                 * on the parsed object in place. It takes text like the parsed value, e.g.
                 * String.valueOf(3) for three.
                 */
                public void setQuantity(String quantity) {
                    this.quantity = quantity;
                }
            }
        }
    }
}
