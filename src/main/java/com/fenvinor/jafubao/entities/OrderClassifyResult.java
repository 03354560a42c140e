/*
 * Decodes one page of orders, where each order carries its amount, seller and goods lines, and
 * each goods line has its own image, price, quantity and specification. Every value except the
 * reply status is text, so numbers must be parsed before any arithmetic. Every nested bean is
 * Serializable, so an order can be serialized whole.
 */
package com.fenvinor.jafubao.entities;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of app=apibuyer_order&act=index (HttpUtils.httpForOrderClassify): one page of the user's
 * orders of one kind.
 */
public class OrderClassifyResult implements Serializable {

    /**
     * This is the status of the reply itself, as an int. It is separate from the order status
     * string inside each OrdersBean.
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

        // empty on a page past the last one
        private List<OrdersBean> orders;

        public List<OrdersBean> getOrders() {
            return orders;
        }

        public static class OrdersBean implements Serializable {

            private String order_id;
            // numeric text: "0" cancelled, "11" to pay, "20" to ship, "30" shipped, "40" finished
            private String status;
            // "1" once the order has been reviewed
            private String evaluation_status;
            /**
             * The amount arrives as a decimal string; parse it with new BigDecimal rather than as
             * a double to keep cents exact.
             */
            private String order_amount;
            private String goods_quantities;
            private String seller_name;
            private List<OrderGoodsBean> order_goods;

            public String getOrder_id() {
                return order_id;
            }

            /**
             * Compare it as text, e.g. "20".equals(getStatus()) for an order waiting to ship. An
             * order with status "40" and an evaluation_status other than "1" is finished but not
             * yet reviewed.
             */
            public String getStatus() {
                return status;
            }

            public String getEvaluation_status() {
                return evaluation_status;
            }

            public String getOrder_amount() {
                return order_amount;
            }

            public String getGoods_quantities() {
                return goods_quantities;
            }

            public String getSeller_name() {
                return seller_name;
            }

            /**
             * Holds one entry per goods line of the order, and may be null when the key is absent.
             */
            public List<OrderGoodsBean> getOrder_goods() {
                return order_goods;
            }

            public static class OrderGoodsBean implements Serializable {

                private String goods_id;
                private String goods_name;
                // image path on the shop host
                private String goods_image;
                private String price;
                private String quantity;
                private String specification;

                public String getGoods_id() {
                    return goods_id;
                }

                public String getGoods_name() {
                    return goods_name;
                }

                /**
                 * This is a relative path; add the shop host in front of it before loading the
                 * image.
                 */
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
    }
}
