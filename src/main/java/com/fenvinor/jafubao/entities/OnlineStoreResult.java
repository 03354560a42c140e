/*
 * Describes a paged result as a tree of plain Serializable beans: the outer object wraps a
 * DataBean, which holds one PageBean and a list of ShangpuBean records. Every class stores what
 * its setters receive and returns it unchanged. There is no validation and there are no defaults
 * beyond Java's: 0 for int and null for references. Each nested class must implement Serializable
 * for Java serialization of the outer object to succeed. At runtime, the list placed in shangpu
 * must also be a serializable implementation.
 */
package com.fenvinor.jafubao.entities;

import java.io.Serializable;
import java.util.List;

/**
 * Top-level response with status, message and data.
 */
public class OnlineStoreResult implements Serializable{

    /**
     * This class reserves no status value; a bean that was never filled reads 0, the same as one
     * that was explicitly given 0.
     */
    private int status;
    private String msg;
    /**
     * Null until setData is called, so readers must check it before reaching into page or shangpu.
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
     * Declared static, so it holds no hidden reference to an enclosing OnlineStoreResult and can
     * be created or deserialized on its own.
     */
    public static class DataBean implements Serializable {

        private PageBean page;
        /**
         * The setter stores the caller's list reference and the getter hands back that same
         * reference, so edits made through either side change this bean's contents.
         */
        private List<ShangpuBean> shangpu;

        public PageBean getPage() {
            return page;
        }

        public void setPage(PageBean page) {
            this.page = page;
        }

        public List<ShangpuBean> getShangpu() {
            return shangpu;
        }

        public void setShangpu(List<ShangpuBean> shangpu) {
            this.shangpu = shangpu;
        }

        /**
         * Types are mixed here: limit is a String while curr_page and pageper are ints. Any
         * arithmetic on limit has to parse it first, and Integer.parseInt throws
         * NumberFormatException if limit is null or not digits.
         */
        public static class PageBean implements Serializable {

            private String limit;
            private int curr_page;
            private int pageper;

            public String getLimit() {
                return limit;
            }

            public void setLimit(String limit) {
                this.limit = limit;
            }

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
        }

        /**
         * Flat record in which almost every field is a String, even where the name suggests a
         * number. It also has five untyped Object fields and three trailing ints, and nothing here
         * converts or validates any value.
         */
        public static class ShangpuBean implements Serializable {

            /**
             * Because the id is a String, two records must be compared with equals rather than ==.
             * Ordering by id needs parsing: as text "10" sorts before "9".
             */
            private String store_id;
            private String store_name;
            private String owner_name;
            private String owner_card;
            private String region_id;
            private String region_name;
            private String address;
            private String zipcode;
            private String tel;
            private String sgrade;
            private String apply_remark;
            private String credit_value;
            private String evaluation_desc;
            private String evaluation_service;
            private String evaluation_speed;
            private String praise_rate;
            /**
             * Declared as Object, so it accepts any value. Callers must check the runtime type
             * with instanceof before casting, or a ClassCastException follows.
             */
            private Object domain;
            private String state;
            private String close_reason;
            private String add_time;
            private String end_time;
            /**
             * Untyped like domain, description, service_begin and service_end; the same instanceof
             * check applies before any cast.
             */
            private Object certification;
            private String sort_order;
            private String recommended;
            private String theme;
            private String store_banner;
            private String store_logo;
            private Object description;
            private String image_1;
            private String image_2;
            private String image_3;
            private String im_qq;
            private String im_ww;
            private String im_msn;
            private String hot_search;
            private String business_scope;
            private String online_service;
            private String hotline;
            private String pic_slides;
            private String enable_groupbuy;
            private String enable_radar;
            private String waptheme;
            private String pic_slides_wap;
            /**
             * lng, lat and zoom are kept as text. Numeric use needs parsing, e.g.
             * Double.parseDouble("1.5") gives 1.5. A null value throws NullPointerException, and
             * non-numeric text throws NumberFormatException.
             */
            private String lng;
            private String lat;
            private String zoom;
            private Object service_begin;
            private Object service_end;
            private String service_arrive;
            private String service_consumption;
            private String amount_for_free_fee;
            /**
             * A separate field from amount_for_free_fee with its own getter and setter; setting
             * one never changes the other.
             */
            private String acount_for_free_fee;
            private String pre_connects;
            private String after_connects;
            /**
             * The three counters are ints, not Strings, so they read 0 rather than null when never
             * set and can be summed directly. A sum above Integer.MAX_VALUE (2147483647) wraps to
             * a negative number.
             */
            private int all_total;
            private int year_total;
            private int mouth_total;

            /**
             * Accessors use get/set naming, so JavaBeans introspection derives the property name
             * store_id from getStore_id, matching the field name; renaming a field without its
             * accessors breaks that match.
             */
            public String getStore_id() {
                return store_id;
            }

            public void setStore_id(String store_id) {
                this.store_id = store_id;
            }

            public String getStore_name() {
                return store_name;
            }

            public void setStore_name(String store_name) {
                this.store_name = store_name;
            }

            public String getOwner_name() {
                return owner_name;
            }

            public void setOwner_name(String owner_name) {
                this.owner_name = owner_name;
            }

            public String getOwner_card() {
                return owner_card;
            }

            public void setOwner_card(String owner_card) {
                this.owner_card = owner_card;
            }

            public String getRegion_id() {
                return region_id;
            }

            public void setRegion_id(String region_id) {
                this.region_id = region_id;
            }

            public String getRegion_name() {
                return region_name;
            }

            public void setRegion_name(String region_name) {
                this.region_name = region_name;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getZipcode() {
                return zipcode;
            }

            public void setZipcode(String zipcode) {
                this.zipcode = zipcode;
            }

            public String getTel() {
                return tel;
            }

            public void setTel(String tel) {
                this.tel = tel;
            }

            public String getSgrade() {
                return sgrade;
            }

            public void setSgrade(String sgrade) {
                this.sgrade = sgrade;
            }

            public String getApply_remark() {
                return apply_remark;
            }

            public void setApply_remark(String apply_remark) {
                this.apply_remark = apply_remark;
            }

            public String getCredit_value() {
                return credit_value;
            }

            public void setCredit_value(String credit_value) {
                this.credit_value = credit_value;
            }

            public String getEvaluation_desc() {
                return evaluation_desc;
            }

            public void setEvaluation_desc(String evaluation_desc) {
                this.evaluation_desc = evaluation_desc;
            }

            public String getEvaluation_service() {
                return evaluation_service;
            }

            public void setEvaluation_service(String evaluation_service) {
                this.evaluation_service = evaluation_service;
            }

            public String getEvaluation_speed() {
                return evaluation_speed;
            }

            public void setEvaluation_speed(String evaluation_speed) {
                this.evaluation_speed = evaluation_speed;
            }

            public String getPraise_rate() {
                return praise_rate;
            }

            public void setPraise_rate(String praise_rate) {
                this.praise_rate = praise_rate;
            }

            /**
             * Returns the stored Object as is, with no conversion to String. Display code has to
             * handle null and non-String values itself.
             */
            public Object getDomain() {
                return domain;
            }

            public void setDomain(Object domain) {
                this.domain = domain;
            }

            /**
             * state is raw text whose values this class gives no meaning to; compare it with
             * equals.
             */
            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }

            public String getClose_reason() {
                return close_reason;
            }

            public void setClose_reason(String close_reason) {
                this.close_reason = close_reason;
            }

            /**
             * add_time and end_time are returned unparsed; any date handling belongs to the
             * caller.
             */
            public String getAdd_time() {
                return add_time;
            }

            public void setAdd_time(String add_time) {
                this.add_time = add_time;
            }

            public String getEnd_time() {
                return end_time;
            }

            public void setEnd_time(String end_time) {
                this.end_time = end_time;
            }

            public Object getCertification() {
                return certification;
            }

            public void setCertification(Object certification) {
                this.certification = certification;
            }

            public String getSort_order() {
                return sort_order;
            }

            public void setSort_order(String sort_order) {
                this.sort_order = sort_order;
            }

            public String getRecommended() {
                return recommended;
            }

            public void setRecommended(String recommended) {
                this.recommended = recommended;
            }

            public String getTheme() {
                return theme;
            }

            public void setTheme(String theme) {
                this.theme = theme;
            }

            public String getStore_banner() {
                return store_banner;
            }

            public void setStore_banner(String store_banner) {
                this.store_banner = store_banner;
            }

            public String getStore_logo() {
                return store_logo;
            }

            public void setStore_logo(String store_logo) {
                this.store_logo = store_logo;
            }

            /**
             * Another untyped value that is returned unchanged, so the same null and type checks
             * apply before using it as text.
             */
            public Object getDescription() {
                return description;
            }

            public void setDescription(Object description) {
                this.description = description;
            }

            public String getImage_1() {
                return image_1;
            }

            public void setImage_1(String image_1) {
                this.image_1 = image_1;
            }

            public String getImage_2() {
                return image_2;
            }

            public void setImage_2(String image_2) {
                this.image_2 = image_2;
            }

            public String getImage_3() {
                return image_3;
            }

            public void setImage_3(String image_3) {
                this.image_3 = image_3;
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

            public String getIm_msn() {
                return im_msn;
            }

            public void setIm_msn(String im_msn) {
                this.im_msn = im_msn;
            }

            public String getHot_search() {
                return hot_search;
            }

            public void setHot_search(String hot_search) {
                this.hot_search = hot_search;
            }

            public String getBusiness_scope() {
                return business_scope;
            }

            public void setBusiness_scope(String business_scope) {
                this.business_scope = business_scope;
            }

            public String getOnline_service() {
                return online_service;
            }

            public void setOnline_service(String online_service) {
                this.online_service = online_service;
            }

            public String getHotline() {
                return hotline;
            }

            public void setHotline(String hotline) {
                this.hotline = hotline;
            }

            public String getPic_slides() {
                return pic_slides;
            }

            public void setPic_slides(String pic_slides) {
                this.pic_slides = pic_slides;
            }

            public String getEnable_groupbuy() {
                return enable_groupbuy;
            }

            public void setEnable_groupbuy(String enable_groupbuy) {
                this.enable_groupbuy = enable_groupbuy;
            }

            public String getEnable_radar() {
                return enable_radar;
            }

            public void setEnable_radar(String enable_radar) {
                this.enable_radar = enable_radar;
            }

            public String getWaptheme() {
                return waptheme;
            }

            public void setWaptheme(String waptheme) {
                this.waptheme = waptheme;
            }

            public String getPic_slides_wap() {
                return pic_slides_wap;
            }

            public void setPic_slides_wap(String pic_slides_wap) {
                this.pic_slides_wap = pic_slides_wap;
            }

            public String getLng() {
                return lng;
            }

            public void setLng(String lng) {
                this.lng = lng;
            }

            public String getLat() {
                return lat;
            }

            public void setLat(String lat) {
                this.lat = lat;
            }

            public String getZoom() {
                return zoom;
            }

            public void setZoom(String zoom) {
                this.zoom = zoom;
            }

            /**
             * Object-typed, unlike service_arrive and service_consumption, which are Strings. Code
             * that handles the service fields together cannot treat them all the same way.
             */
            public Object getService_begin() {
                return service_begin;
            }

            public void setService_begin(Object service_begin) {
                this.service_begin = service_begin;
            }

            public Object getService_end() {
                return service_end;
            }

            public void setService_end(Object service_end) {
                this.service_end = service_end;
            }

            public String getService_arrive() {
                return service_arrive;
            }

            public void setService_arrive(String service_arrive) {
                this.service_arrive = service_arrive;
            }

            public String getService_consumption() {
                return service_consumption;
            }

            public void setService_consumption(String service_consumption) {
                this.service_consumption = service_consumption;
            }

            /**
             * Returned as text; comparing the amount to a number needs parsing, and "100" compared
             * as a String to "99" sorts lower.
             */
            public String getAmount_for_free_fee() {
                return amount_for_free_fee;
            }

            public void setAmount_for_free_fee(String amount_for_free_fee) {
                this.amount_for_free_fee = amount_for_free_fee;
            }

            public String getAcount_for_free_fee() {
                return acount_for_free_fee;
            }

            public void setAcount_for_free_fee(String acount_for_free_fee) {
                this.acount_for_free_fee = acount_for_free_fee;
            }

            public String getPre_connects() {
                return pre_connects;
            }

            public void setPre_connects(String pre_connects) {
                this.pre_connects = pre_connects;
            }

            public String getAfter_connects() {
                return after_connects;
            }

            public void setAfter_connects(String after_connects) {
                this.after_connects = after_connects;
            }

            /**
             * Returns 0 for a record whose total was never set, which cannot be told apart from a
             * real zero.
             */
            public int getAll_total() {
                return all_total;
            }

            public void setAll_total(int all_total) {
                this.all_total = all_total;
            }

            public int getYear_total() {
                return year_total;
            }

            public void setYear_total(int year_total) {
                this.year_total = year_total;
            }

            public int getMouth_total() {
                return mouth_total;
            }

            /**
             * Accepts any int, negative values included; none of the three totals is
             * range-checked.
             */
            public void setMouth_total(int mouth_total) {
                this.mouth_total = mouth_total;
            }
        }
    }
}
