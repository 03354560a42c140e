package com.fenvinor.jafubao.entities;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to app=apigoods&act=index (posted with goods_id): the goods item in the first data
 * entry. The app runs this reply through Html.fromHtml before parsing it, so its values carry no
 * HTML markup. Also used for the reply to app=apimember&act=applogout, of which only status and
 * msg are read.
 */
public class GoodsDetailResult implements Serializable {

    private int status;
    private String msg;
    /**
     * The goods item is data.get(0); check the list is non-null and non-empty first, since the
     * logout reply parsed into this class is read only for status and msg.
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
        // image path relative to the shop's site root
        private String store_logo;
        private String region_name;
        private String goods_name;
        /**
         * Prices are text as sent; parse them before comparing or adding, and expect null when a
         * key is absent.
         */
        private String price;
        private String market_price;
        private String shipping_name;
        // shipping fee
        private String shipping_frice;
        // number of reviews
        private String comments;
        // number sold this month
        private String sales;
        // URL of the description page, loaded into a WebView
        private String description;
        private ParameterBean parameter;
        // banner images
        private List<ImagesBean> _images;
        // buyable variants; the first is preselected
        private List<SpecsBean> _specs;

        /**
         * Values are strings even when numeric, such as store_id; compare them with equals, not
         * ==.
         */
        public String getStore_id() {
            return store_id;
        }

        public String getStore_name() {
            return store_name;
        }

        public String getStore_logo() {
            return store_logo;
        }

        public String getRegion_name() {
            return region_name;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getPrice() {
            return price;
        }

        public String getMarket_price() {
            return market_price;
        }

        public String getShipping_name() {
            return shipping_name;
        }

        /**
         * The reply key is shipping_frice, so the field keeps that name for Gson to match it.
         */
        public String getShipping_frice() {
            return shipping_frice;
        }

        public String getComments() {
            return comments;
        }

        public String getSales() {
            return sales;
        }

        public String getDescription() {
            return description;
        }

        public ParameterBean getParameter() {
            return parameter;
        }

        public List<ImagesBean> get_images() {
            return _images;
        }

        /**
         * Check for null or empty before taking the first entry as the preselected variant.
         */
        public List<SpecsBean> get_specs() {
            return _specs;
        }

        public static class ParameterBean implements Serializable {

            private String goods_name;
            private String goods_subname;
            private String brand;
            private String cate_name;
            private String tags;
            // Unix time in seconds when the goods were put on sale
            private String add_time;

            public String getGoods_name() {
                return goods_name;
            }

            public String getGoods_subname() {
                return goods_subname;
            }

            public String getBrand() {
                return brand;
            }

            public String getCate_name() {
                return cate_name;
            }

            public String getTags() {
                return tags;
            }

            /**
             * Seconds, not milliseconds: scale by 1000L before building a Date.
             */
            public String getAdd_time() {
                return add_time;
            }
        }

        /**
         * Nested types are static so Gson can create them without an outer instance; keep them
         * static.
         */
        public static class ImagesBean implements Serializable {

            // image path relative to the shop's site root
            private String image_url;

            public String getImage_url() {
                return image_url;
            }
        }

        public static class SpecsBean implements Serializable {

            // posted to app=apicart&act=add
            private String spec_id;
            private String spec_1;
            private String spec_2;
            private String price;

            public String getSpec_id() {
                return spec_id;
            }

            public String getSpec_1() {
                return spec_1;
            }

            public String getSpec_2() {
                return spec_2;
            }

            public String getPrice() {
                return price;
            }
        }
    }
}
