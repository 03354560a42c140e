package com.fenvinor.jafubao.entities;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of app=apimapstore&act=index (HttpUtils.httpForNearStore): the stores of one category near
 * the posted lat/lng.
 */
public class NearStoreResult implements Serializable {

    private int status;
    private String msg;
    /**
     * data is the list of stores directly; null if the key is absent.
     */
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private String store_id;
        private String store_name;
        private String tel;
        // distance from the user in km
        private double juli;
        // the first three are shown
        private List<PicSlidesBean> pic_slides;

        public String getStore_id() {
            return store_id;
        }

        public String getStore_name() {
            return store_name;
        }

        public String getTel() {
            return tel;
        }

        /**
         * A missing key reads as 0.0, which looks like zero distance; 1.25 means 1.25 km.
         */
        public double getJuli() {
            return juli;
        }

        /**
         * Can hold fewer than three entries or be null; bound the index by size when taking the
         * first three.
         */
        public List<PicSlidesBean> getPic_slides() {
            return pic_slides;
        }

        public static class PicSlidesBean implements Serializable {

            // image path on the image host
            private String url;

            public String getUrl() {
                return url;
            }
        }
    }
}
