/*
 * Maps the order-submit reply as Gson fills it, with the new order nested under data.order_info.
 * Either level comes back null when its key is missing, so check getData() and getOrder_info()
 * before reading the id.
 */
package com.fenvinor.jafubao.entities;

import java.io.Serializable;

/**
 * Reply of app=apiorder&act=order_submit (HttpUtils.httpForSubmitOrder): the order just created,
 * to be paid next.
 */
public class SubmitOrderResult implements Serializable {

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

        private OrderInfoBean order_info;

        public OrderInfoBean getOrder_info() {
            return order_info;
        }

        public static class OrderInfoBean implements Serializable {

            private String order_id;
            /**
             * The amount is text and must be parsed before any sum.
             */
            private String order_amount;

            public String getOrder_id() {
                return order_id;
            }

            public String getOrder_amount() {
                return order_amount;
            }
        }
    }
}
