package com.fenvinor.jafubao.entities;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of app=apimember&act=getuserinfo (HttpUtils.httpForUserInfo, MyFragment): the logged-in
 * user's profile, balances and order counts. Kept in BaseApplication and posted with key 289.
 */
public class UserResult implements Serializable {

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
     * Every count and balance is numeric text.
     */
    public static class DataBean implements Serializable {

        /**
         * Parse these values before doing arithmetic with them.
         */
        private String user_id;
        // nickname
        private String user_name;
        private String real_name;
        // ID card number
        private String card;
        private String phone_mob;
        // image path on the shop host
        private String portrait;
        // points balance, of which money_zy are self-run points
        private String money;
        /**
         * This is a part of money, not an addition to it. With money "100" and money_zy "30", 70
         * points are not self-run.
         */
        private String money_zy;
        // gold coins
        private String integral;
        // silver coins
        private String integral2;
        private String fav_store_num;
        private String fav_goods_num;
        private String new_messages;
        // orders to pay, to ship, shipped and to review
        private String order_pending;
        private String order_accepted;
        private String order_shipped;
        private String order_finished;
        // "消费商" for a consumer member
        private String consumer;
        // the user's agencies; null when the user is no agent
        private List<DailiBean> daili;

        public String getUser_id() {
            return user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getCard() {
            return card;
        }

        public String getPhone_mob() {
            return phone_mob;
        }

        public String getPortrait() {
            return portrait;
        }

        public String getMoney() {
            return money;
        }

        public String getMoney_zy() {
            return money_zy;
        }

        public String getIntegral() {
            return integral;
        }

        public String getIntegral2() {
            return integral2;
        }

        public String getFav_store_num() {
            return fav_store_num;
        }

        public String getFav_goods_num() {
            return fav_goods_num;
        }

        public String getNew_messages() {
            return new_messages;
        }

        public String getOrder_pending() {
            return order_pending;
        }

        public String getOrder_accepted() {
            return order_accepted;
        }

        public String getOrder_shipped() {
            return order_shipped;
        }

        public String getOrder_finished() {
            return order_finished;
        }

        /**
         * Compare the value with equals("消费商"); any other value means the user is not a consumer
         * member.
         */
        public String getConsumer() {
            return consumer;
        }

        public List<DailiBean> getDaili() {
            return daili;
        }

        public static class DailiBean implements Serializable {

            // ends in "区域代理" (regional agent) or "行业代理" (trade agent)
            private String daili_name;

            public String getDaili_name() {
                return daili_name;
            }
        }
    }
}
