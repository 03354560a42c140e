/*
 * Holds a parsed reply made of a status code and message, then a data block with paging details
 * and a paged list of stores, each carrying nested lists of goods. Each nested static class
 * mirrors one JSON object, and Gson fills fields whose names equal the JSON keys, so renaming a
 * field without a @SerializedName leaves it unset. Every class implements Serializable so the
 * whole tree can go through Java serialization as one graph; a new nested type that does not
 * implement it makes writing the tree throw NotSerializableException. The classes only store and
 * return values; nothing is computed or validated.
 */
package com.fenvinor.jafubao.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * No method here treats any status value as success or failure; a key missing from the JSON leaves
 * status at 0 and msg and data at null, so callers should null-check data before drilling into it.
 */
public class SearchStoreResult implements Serializable{

    /**
     * A missing or JSON-null status key leaves this at the int default 0, which a caller cannot
     * tell apart from a real 0 sent in the reply.
     */
    private int status;
    private String msg;
    /**
     * Null when the reply has no data key; the paging details and the stores are reached only
     * through this reference.
     */
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Groups paging details with the page of stores as two independent fields, so nothing ties the
     * size of stores to the counts in page_info.
     */
    public static class DataBean implements Serializable {

        private PageInfoBean page_info;
        /**
         * Gson builds this as a mutable list when the key holds an array, and leaves it null when
         * the key is absent, so an empty page and a missing key look different to a caller.
         */
        private List<StoresBean> stores;

        public PageInfoBean getPage_info() {
            return page_info;
        }

        public void setPage_info(PageInfoBean page_info) {
            this.page_info = page_info;
        }

        public List<StoresBean> getStores() {
            return stores;
        }

        public void setStores(List<StoresBean> stores) {
            this.stores = stores;
        }

        /**
         * The values arrive already computed in the reply and are not cross-checked, so page_count
         * is not derived here from item_count and pageper.
         */
        public static class PageInfoBean implements Serializable {

            /**
             * curr_page, pageper and page_count are ints, so a quoted numeric value still parses,
             * but a non-numeric string makes Gson throw JsonSyntaxException for the whole reply.
             */
            private int curr_page;
            private int pageper;
            /**
             * Kept as a String even though it counts items, so Gson accepts either a quoted or a
             * bare JSON number; arithmetic needs parsing, e.g. Integer.parseInt("45") gives 45,
             * while null or non-numeric text throws.
             */
            private String item_count;
            private int page_count;
            /**
             * Holds at most one link, under the key "1"; other keys in the same JSON object have
             * no matching field and Gson drops them.
             */
            private PageLinksBean page_links;
            /**
             * The link and marker values from here to next_link are stored verbatim; nothing in
             * this class builds, joins or checks them.
             */
            private String first_link;
            private String first_suspen;
            private String last_link;
            private String last_suspen;
            private String prev_link;
            private String next_link;
            private String limit;

            public int getCurr_page() {
                return curr_page;
            }

            public void setCurr_page(int curr_page) {
                this.curr_page = curr_page;
            }

            public int getPageper() {
                return pageper;
            }

            public void setPageper(int pageper) {
                this.pageper = pageper;
            }

            public String getItem_count() {
                return item_count;
            }

            public void setItem_count(String item_count) {
                this.item_count = item_count;
            }

            public int getPage_count() {
                return page_count;
            }

            public void setPage_count(int page_count) {
                this.page_count = page_count;
            }

            public PageLinksBean getPage_links() {
                return page_links;
            }

            public void setPage_links(PageLinksBean page_links) {
                this.page_links = page_links;
            }

            public String getFirst_link() {
                return first_link;
            }

            public void setFirst_link(String first_link) {
                this.first_link = first_link;
            }

            public String getFirst_suspen() {
                return first_suspen;
            }

            public void setFirst_suspen(String first_suspen) {
                this.first_suspen = first_suspen;
            }

            public String getLast_link() {
                return last_link;
            }

            public void setLast_link(String last_link) {
                this.last_link = last_link;
            }

            public String getLast_suspen() {
                return last_suspen;
            }

            public void setLast_suspen(String last_suspen) {
                this.last_suspen = last_suspen;
            }

            public String getPrev_link() {
                return prev_link;
            }

            public void setPrev_link(String prev_link) {
                this.prev_link = prev_link;
            }

            public String getNext_link() {
                return next_link;
            }

            public void setNext_link(String next_link) {
                this.next_link = next_link;
            }

            public String getLimit() {
                return limit;
            }

            public void setLimit(String limit) {
                this.limit = limit;
            }

            public static class PageLinksBean implements Serializable {

                // JSON key "1" is not a valid Java identifier
                @SerializedName("1")
                private String _$1;

                /**
                 * Returns null when the page_links object has no "1" key, which a caller must
                 * handle before using the link.
                 */
                public String get_$1() {
                    return _$1;
                }

                public void set_$1(String _$1) {
                    this._$1 = _$1;
                }
            }
        }

        /**
         * Most numeric-looking values here, such as goods_count, praise_rate and credit_value, are
         * Strings and pass through as text, while store_sold is an int, so only a non-numeric
         * store_sold breaks the parse.
         */
        public static class StoresBean implements Serializable {

            private String store_name;
            private String user_name;
            private String sgrade;
            private String store_logo;
            private String praise_rate;
            private String credit_value;
            private String im_qq;
            private String im_ww;
            private String business_scope;
            private String region_name;
            /**
             * Kept as text, so ids are compared with equals rather than ==, and an id of "007"
             * stays distinct from "7".
             */
            private String store_id;
            /**
             * The only int among the store fields; a missing key reads as 0, which cannot be told
             * apart from a real 0.
             */
            private int store_sold;
            private String sgrade_name;
            private String goods_count;
            private String credit_image;
            /**
             * A JSON array of arrays: each outer element is itself a list of goods, so callers
             * need two nested loops, and either level may be null or empty depending on what the
             * reply holds.
             */
            private List<List<GoodsListBean>> goods_list;

            public String getStore_name() {
                return store_name;
            }

            public void setStore_name(String store_name) {
                this.store_name = store_name;
            }

            public String getUser_name() {
                return user_name;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public String getSgrade() {
                return sgrade;
            }

            public void setSgrade(String sgrade) {
                this.sgrade = sgrade;
            }

            public String getStore_logo() {
                return store_logo;
            }

            public void setStore_logo(String store_logo) {
                this.store_logo = store_logo;
            }

            public String getPraise_rate() {
                return praise_rate;
            }

            public void setPraise_rate(String praise_rate) {
                this.praise_rate = praise_rate;
            }

            public String getCredit_value() {
                return credit_value;
            }

            public void setCredit_value(String credit_value) {
                this.credit_value = credit_value;
            }

            public String getIm_qq() {
                return im_qq;
            }

            public void setIm_qq(String im_qq) {
                this.im_qq = im_qq;
            }

            public String getIm_ww() {
                return im_ww;
            }

            public void setIm_ww(String im_ww) {
                this.im_ww = im_ww;
            }

            public String getBusiness_scope() {
                return business_scope;
            }

            public void setBusiness_scope(String business_scope) {
                this.business_scope = business_scope;
            }

            public String getRegion_name() {
                return region_name;
            }

            public void setRegion_name(String region_name) {
                this.region_name = region_name;
            }

            public String getStore_id() {
                return store_id;
            }

            public void setStore_id(String store_id) {
                this.store_id = store_id;
            }

            public int getStore_sold() {
                return store_sold;
            }

            public void setStore_sold(int store_sold) {
                this.store_sold = store_sold;
            }

            public String getSgrade_name() {
                return sgrade_name;
            }

            public void setSgrade_name(String sgrade_name) {
                this.sgrade_name = sgrade_name;
            }

            public String getGoods_count() {
                return goods_count;
            }

            public void setGoods_count(String goods_count) {
                this.goods_count = goods_count;
            }

            public String getCredit_image() {
                return credit_image;
            }

            public void setCredit_image(String credit_image) {
                this.credit_image = credit_image;
            }

            /**
             * Returns the same list object Gson built, not a copy, so changes a caller makes to it
             * show up in this store and in any later serialization of it.
             */
            public List<List<GoodsListBean>> getGoods_list() {
                return goods_list;
            }

            public void setGoods_list(List<List<GoodsListBean>> goods_list) {
                this.goods_list = goods_list;
            }

            /**
             * All four values, including price, are Strings, so formatting or summing prices needs
             * explicit parsing by the caller, and a missing key gives null rather than a default.
             */
            public static class GoodsListBean implements Serializable {

                private String goods_id;
                private String goods_name;
                private String default_image;
                private String price;

                public String getGoods_name() {
                    return goods_name;
                }

                public void setGoods_name(String goods_name) {
                    this.goods_name = goods_name;
                }

                public String getDefault_image() {
                    return default_image;
                }

                public void setDefault_image(String default_image) {
                    this.default_image = default_image;
                }

                public String getPrice() {
                    return price;
                }

                public void setPrice(String price) {
                    this.price = price;
                }

                public String getGoods_id() {
                    return goods_id;
                }

                public void setGoods_id(String goods_id) {
                    this.goods_id = goods_id;
                }
            }
        }
    }
}
