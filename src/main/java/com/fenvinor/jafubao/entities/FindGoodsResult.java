package com.fenvinor.jafubao.entities;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to app=apidefault&act=findgoods (posted by HomeFragment with size and page): the ads of
 * the home page's "find goods" grid.
 */
public class FindGoodsResult implements Serializable {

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

        private List<AdsBean> ads;

        public List<AdsBean> getAds() {
            return ads;
        }

        public static class AdsBean implements Serializable {

            // image path relative to the shop's site root
            private String ad_logo;
            // target kind: "store" or "goods"
            private String search;
            // a store id when search is "store", a search keyword when it is "goods"
            private String ad_link;

            /**
             * A relative path: put the site root in front before loading.
             */
            public String getAd_logo() {
                return ad_logo;
            }

            public String getSearch() {
                return search;
            }

            /**
             * What this means depends on search, so read search first and then treat this as a
             * store id or a keyword. Any other search value matches neither kind.
             */
            public String getAd_link() {
                return ad_link;
            }
        }
    }
}
