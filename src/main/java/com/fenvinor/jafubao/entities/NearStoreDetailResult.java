/*
 * Decodes one union store's detail reply into a single DataBean plus a list of slide images. Every
 * value is kept as text, including the coordinates and the opening hours, so callers parse what
 * they need. Every nested class is Serializable, so the bean can be serialized whole.
 */
package com.fenvinor.jafubao.entities;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of app=apistore&act=lminfo (HttpUtils.httpForNearStoredetail and
 * httpForNearStoreComment): the details of one union store.
 */
public class NearStoreDetailResult implements Serializable {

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

        private String store_name;
        private String region_id;
        private String region_name;
        private String address;
        private String tel;
        // HTML text
        private String description;
        // opening and closing hour
        private String service_begin;
        private String service_end;
        /**
         * The coordinates arrive as text, so turn them into numbers with Double.parseDouble. That
         * call throws on empty or null text, so check these fields before parsing.
         */
        private String lat;
        private String lng;
        private List<PicSlidesBean> pic_slides;

        public String getStore_name() {
            return store_name;
        }

        public String getRegion_id() {
            return region_id;
        }

        public String getRegion_name() {
            return region_name;
        }

        public String getAddress() {
            return address;
        }

        public String getTel() {
            return tel;
        }

        public String getDescription() {
            return description;
        }

        public String getService_begin() {
            return service_begin;
        }

        public String getService_end() {
            return service_end;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }

        /**
         * Each url is a relative path that must be joined to the API host before loading. The list
         * may be null when the reply sends no slides.
         */
        public List<PicSlidesBean> getPic_slides() {
            return pic_slides;
        }

        public static class PicSlidesBean implements Serializable {

            // image path on the API host
            private String url;

            public String getUrl() {
                return url;
            }
        }
    }
}
