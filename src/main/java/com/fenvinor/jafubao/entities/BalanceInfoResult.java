/*
 * Holds the order-preview reply as plain data, one static nested class per level of the reply:
 * DataBean carries the store's goods and the shipping options, GoodsInfoBean carries the store
 * name and item lines, and ShippingsBean carries one delivery choice. Nothing in these classes
 * assigns a field, so each value stays null (or 0 for status) unless a reader fills the fields by
 * name, and renaming a field detaches it from its reply key.
 */
package com.fenvinor.jafubao.entities;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to app=apiorder&act=index (order preview for one store's cart): the goods to be ordered
 * and the shipping options.
 */
public class BalanceInfoResult implements Serializable {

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

    /**
     * Neither list is checked here, so callers must handle a null or empty goods list or shipping
     * list themselves.
     */
    public static class DataBean implements Serializable {

        private GoodsInfoBean goods_info;
        // the first option is the default one
        private List<ShippingsBean> shippings;

        public GoodsInfoBean getGoods_info() {
            return goods_info;
        }

        public List<ShippingsBean> getShippings() {
            return shippings;
        }

        public static class GoodsInfoBean implements Serializable {

            private String store_name;
            private List<ItemsBean> items;

            public String getStore_name() {
                return store_name;
            }

            public List<ItemsBean> getItems() {
                return items;
            }

            /**
             * Both price and quantity are text, so a line total needs both parsed first: for
             * example, "12.50" and "2" give 25.00.
             */
            public static class ItemsBean implements Serializable {

                private String goods_name;
                private String goods_image;
                // unit price, decimal text
                private String price;
                // integer text
                private String quantity;
                private String specification;

                public String getGoods_name() {
                    return goods_name;
                }

                public String getGoods_image() {
                    return goods_image;
                }

                public String getPrice() {
                    return price;
                }

                public String getQuantity() {
                    return quantity;
                }

                public String getSpecification() {
                    return specification;
                }
            }
        }

        /**
         * One entry of the shippings list; its values stay text exactly as received, so
         * first_price must be parsed before it is added to any total.
         */
        public static class ShippingsBean implements Serializable {

            private String shipping_id;
            // shown in the shipping choice list (TransportAdapter)
            private String shipping_name;
            // fee for the first unit, decimal text
            private String first_price;

            public String getShipping_id() {
                return shipping_id;
            }

            public String getShipping_name() {
                return shipping_name;
            }

            public String getFirst_price() {
                return first_price;
            }
        }
    }
}
