package com.fenvinor.jafubao.entities;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to app=apigift_card&act=my_card (posted with page): one page of the gift cards the user
 * has bought.
 */
public class GiftCardsResult implements Serializable {

    /**
     * Gson fills each field from the JSON key of the same name, so field names must match the
     * reply keys; status stays 0 when the key is missing.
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

        // empty past the last page
        private List<ProductsBean> products;

        /**
         * Null when the key is absent, which differs from the empty list sent past the last page.
         */
        public List<ProductsBean> getProducts() {
            return products;
        }

        public static class ProductsBean implements Serializable {

            private String card_name;
            // face value of the card
            private String price;
            private String card_no;
            // the card's password
            private String card_pwd;

            public String getCard_name() {
                return card_name;
            }

            public String getPrice() {
                return price;
            }

            public String getCard_no() {
                return card_no;
            }

            public String getCard_pwd() {
                return card_pwd;
            }
        }
    }
}
