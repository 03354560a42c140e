package com.fenvinor.jafubao.entities;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to app=apibuyer_order&act=evaluate_info (posted with order_id): the order to be rated and
 * its goods. Each goods entry names the form fields under which app=apibuyer_order&act=evaluate
 * takes that item's ratings.
 */
public class EvaluateInfoResult implements Serializable {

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

        private OrderBean order;
        private List<GoodsListBean> goods_list;

        public OrderBean getOrder() {
            return order;
        }

        /**
         * One entry per goods line in the order. Each line has its own field names, so each item
         * is rated on its own.
         */
        public List<GoodsListBean> getGoods_list() {
            return goods_list;
        }

        public static class OrderBean implements Serializable {

            private String order_id;

            public String getOrder_id() {
                return order_id;
            }
        }

        /**
         * To build the evaluate request, use each evaluation_* value as a parameter name and the
         * user's input as its value, e.g. the name from evaluation_desc → "5".
         */
        public static class GoodsListBean implements Serializable {

            private String goods_name;
            // image path relative to the shop's site root
            private String goods_image;
            private String specification;
            private String price;
            private String quantity;
            // The evaluation_* values are form field names for this item, not ratings:
            // field for the description rating (1-5)
            private String evaluation_desc;
            // field for the service rating (1-5)
            private String evaluation_service;
            // field for the delivery speed rating (1-5)
            private String evaluation_speed;
            // field for the comment text
            private String evaluation_comment;
            // field for the overall verdict, a radio choice "1", "2" or "3"
            private String evaluation_evaluation;

            public String getGoods_name() {
                return goods_name;
            }

            public String getGoods_image() {
                return goods_image;
            }

            public String getSpecification() {
                return specification;
            }

            /**
             * Price and quantity are text; parse them before multiplying, e.g. "9.90" × "3" =
             * 29.70.
             */
            public String getPrice() {
                return price;
            }

            public String getQuantity() {
                return quantity;
            }

            /**
             * Use this as a request key. Posting it as a rating would send a field name as the
             * score.
             */
            public String getEvaluation_desc() {
                return evaluation_desc;
            }

            public String getEvaluation_service() {
                return evaluation_service;
            }

            public String getEvaluation_speed() {
                return evaluation_speed;
            }

            public String getEvaluation_comment() {
                return evaluation_comment;
            }

            public String getEvaluation_evaluation() {
                return evaluation_evaluation;
            }
        }
    }
}
