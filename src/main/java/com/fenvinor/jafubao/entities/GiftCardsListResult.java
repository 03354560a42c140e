package com.fenvinor.jafubao.entities;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to app=apigift_card&act=index (posted with page): one page of the gift cards on sale.
 */
public class GiftCardsListResult implements Serializable {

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
        private List<ProductsBean> products;

        public List<ProductsBean> getProducts() {
            return products;
        }

        /**
         * num is not transient, so it is serialized with the rest and a card passed on keeps the
         * picked quantity.
         */
        public static class ProductsBean implements Serializable {

            private String card_id;
            private String product_id;
            private String card_name;
            // face value of the card
            private String price;
            // selling price in points
            private String sell_price;
            // quantity picked in the app, not part of the reply; starts at 1
            private int num = 1;

            public String getCard_id() {
                return card_id;
            }

            public String getProduct_id() {
                return product_id;
            }

            public String getCard_name() {
                return card_name;
            }

            /**
             * The face value, not the charge; the charge is sell_price in points.
             */
            public String getPrice() {
                return price;
            }

            public String getSell_price() {
                return sell_price;
            }

            public int getNum() {
                return num;
            }

            /**
             * Accepts any int, including zero and negatives. Total points = sell_price × num, e.g.
             * "50" × 3 = 150.
             */
            public void setNum(int num) {
                this.num = num;
            }
        }
    }
}
