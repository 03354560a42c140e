package com.fenvinor.jafubao.entities;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of app=apidefault&act=index (HomeFragment): the home banner ads, the four discount tiles
 * and the news headlines.
 */
public class HomeResult implements Serializable {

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
         * Null if the key is absent, so check before sizing the banner.
         */
        private List<AdsBean> ads;
        // at most four, drawn into the four discount images in order
        private List<DiscountBean> discount;
        private List<NewsBean> news;

        public List<AdsBean> getAds() {
            return ads;
        }

        /**
         * May hold fewer than four entries or be null; index it only within its size, as the tiles
         * are filled in order.
         */
        public List<DiscountBean> getDiscount() {
            return discount;
        }

        public List<NewsBean> getNews() {
            return news;
        }

        /**
         * One banner ad. search is "store" (ad_link is a store id) or "goods" (ad_link is a search
         * keyword); ad_logo is an image path on the shop host.
         */
        public static class AdsBean implements Serializable {

            private String ad_logo;
            private String search;
            private String ad_link;

            public String getAd_logo() {
                return ad_logo;
            }

            /**
             * Compare with equals; whether ad_link is a store id or a keyword depends on this
             * value, so read both together.
             */
            public String getSearch() {
                return search;
            }

            public String getAd_link() {
                return ad_link;
            }
        }

        /**
         * One discount tile, with the same keys and meaning as AdsBean.
         */
        public static class DiscountBean implements Serializable {

            private String ad_logo;
            private String search;
            private String ad_link;

            public String getAd_logo() {
                return ad_logo;
            }

            public String getSearch() {
                return search;
            }

            public String getAd_link() {
                return ad_link;
            }
        }

        public static class NewsBean implements Serializable {

            private String article_id;
            private String title;

            public String getArticle_id() {
                return article_id;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
