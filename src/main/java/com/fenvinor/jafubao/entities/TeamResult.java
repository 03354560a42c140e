/*
 * Holds a parsed reply made of a status code and message, then a data block with paging details, a
 * block of three totals and a list of user records. Each nested static class mirrors one JSON
 * object; the fields carry no mapping annotations, so a name-based mapper such as Gson needs each
 * field name to equal its JSON key exactly. Every class implements Serializable so the whole tree
 * can be written with Java serialization, which throws NotSerializableException if any reachable
 * value is not serializable. The classes only store and return values; no field is computed or
 * checked.
 */
package com.fenvinor.jafubao.entities;

import java.io.Serializable;
import java.util.List;

/**
 * A missing key leaves status at 0 and msg and data null, and no method here treats any status
 * value as success or failure.
 */
public class TeamResult implements Serializable{

    private int status;
    private String msg;
    /**
     * Null if the reply carries no data object; paging, totals and user records are all reached
     * only through this reference.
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
     * Carries three independent parts; nothing links the number of refer_user entries to the
     * counts in page or total, so a caller showing both sees the values exactly as sent.
     */
    public static class DataBean implements Serializable{

        /**
         * Unlike the store search paging, this one has no page count or links, so a caller wanting
         * the number of pages must derive it, e.g. item_count "45" with pageper 20 gives ceil(45 /
         * 20) = 3 pages.
         */
        private PageBean page;
        private TotalBean total;
        /**
         * Null when the key is absent, which differs from an empty array that yields an empty
         * list, so callers should check both cases before iterating.
         */
        private List<ReferUserBean> refer_user;

        public TotalBean getTotal() {
            return total;
        }

        public void setTotal(TotalBean total) {
            this.total = total;
        }

        public PageBean getPage() {
            return page;
        }

        public void setPage(PageBean page) {
            this.page = page;
        }


        public List<ReferUserBean> getRefer_user() {
            return refer_user;
        }

        public void setRefer_user(List<ReferUserBean> refer_user) {
            // Stores the given list reference as is, so later changes the caller makes to that
            // list also change this record.
            this.refer_user = refer_user;
        }

        public static class PageBean implements Serializable{

            private int curr_page;
            private int pageper;
            /**
             * Kept as a String while curr_page and pageper are ints, so it must be parsed before
             * use; Integer.parseInt("45") gives 45, and a null or non-numeric value throws.
             */
            private String item_count;
            /**
             * Stored as received text; nothing here splits or interprets it.
             */
            private String limit;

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

            public String getItem_count() {
                return item_count;
            }

            public void setItem_count(String item_count) {
                this.item_count = item_count;
            }

        }

        /**
         * hy, dianpu and lianmen are Strings, so they reach the caller unparsed and may be null
         * when a key is missing; adding them up needs explicit parsing of each one.
         */
        public static class TotalBean implements Serializable{

            private String hy;
            private String dianpu;
            private String lianmen;

            public String getHy() {
                return hy;
            }

            public void setHy(String hy) {
                this.hy = hy;
            }

            public String getDianpu() {
                return dianpu;
            }

            public void setDianpu(String dianpu) {
                this.dianpu = dianpu;
            }

            public String getLianmen() {
                return lianmen;
            }

            public void setLianmen(String lianmen) {
                this.lianmen = lianmen;
            }
        }

        /**
         * Most values are kept as Strings, so ones such as reg_time, logins, integral and
         * gold_money arrive as unparsed text, and a key missing from the reply leaves its field
         * null.
         */
        public static class ReferUserBean implements Serializable{

            /**
             * user_id and referid are text, so comparisons need equals rather than ==, and an id
             * of "007" stays distinct from "7".
             */
            private String user_id;
            private String user_name;
            private String referid;
            /**
             * Declared as Object, so the stored value takes whatever JSON type arrives; with Gson
             * that is null, a String, a Double for any number, a map for an object or a list for
             * an array.
             */
            private Object con_time;
            private String email;
            private String consumer;
            private String pay_password;
            private String password;
            private String real_name;
            private String buyer_credit_value;
            private String buyer_praise_rate;
            private String gender;
            /**
             * birthday, phone_tel and the im_ fields from im_qq to im_aliww are also Object, so
             * the same runtime type check applies to each; keeping them as Object lets the parse
             * succeed whatever JSON type the reply holds there.
             */
            private Object birthday;
            private Object phone_tel;
            private String phone_mob;
            /**
             * Unlike im_qq in the store records of the search result, which is a String, this one
             * is Object, so code shared between the two cannot assume the same type.
             */
            private Object im_qq;
            private Object im_msn;
            private Object im_skype;
            private Object im_yahoo;
            private Object im_aliww;
            private String reg_time;
            private String last_login;
            private String last_ip;
            private String logins;
            private String ugrade;
            private String portrait;
            private String outer_id;
            /**
             * Also Object, so its runtime type follows the JSON value and must be checked before
             * use.
             */
            private Object activation;
            private String feed_config;
            private String growth;
            /**
             * lng, lat and zoom are Strings; Double.parseDouble on a value like "121.5" gives
             * 121.5, while a null value makes it throw NullPointerException, so parsing and null
             * handling are left to the caller.
             */
            private String lng;
            private String lat;
            private String zoom;
            /**
             * integral2, total_integral2, integral and total_integral are separate text values;
             * none is derived from another here, so a setter changing one leaves the others as
             * they were.
             */
            private String integral2;
            private String total_integral2;
            private String integral;
            private String total_integral;
            private String card;
            private String silver_money;
            private String gold_money;
            private String stock;
            /**
             * These per-user values come straight from the reply and are not summed into
             * TotalBean, which is filled independently from its own keys.
             */
            private String refer_total;
            private String dianpu_total;
            private String lianmen_total;

            public String getUser_id() {
                return user_id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public String getUser_name() {
                return user_name;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public String getEmail() {
                return email;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            public String getPay_password() {
                return pay_password;
            }

            public void setPay_password(String pay_password) {
                this.pay_password = pay_password;
            }

            public String getPassword() {
                return password;
            }

            public void setPassword(String password) {
                this.password = password;
            }

            public String getReal_name() {
                return real_name;
            }

            public void setReal_name(String real_name) {
                this.real_name = real_name;
            }

            public String getBuyer_credit_value() {
                return buyer_credit_value;
            }

            public void setBuyer_credit_value(String buyer_credit_value) {
                this.buyer_credit_value = buyer_credit_value;
            }

            public String getBuyer_praise_rate() {
                return buyer_praise_rate;
            }

            public void setBuyer_praise_rate(String buyer_praise_rate) {
                this.buyer_praise_rate = buyer_praise_rate;
            }

            public String getGender() {
                return gender;
            }

            public void setGender(String gender) {
                this.gender = gender;
            }

            /**
             * Returns the raw Object; a caller expecting text must test it with instanceof before
             * casting, or a ClassCastException follows when the reply sent a number or object.
             */
            public Object getBirthday() {
                return birthday;
            }

            public void setBirthday(Object birthday) {
                this.birthday = birthday;
            }

            public Object getPhone_tel() {
                return phone_tel;
            }

            public void setPhone_tel(Object phone_tel) {
                this.phone_tel = phone_tel;
            }

            public String getPhone_mob() {
                return phone_mob;
            }

            public void setPhone_mob(String phone_mob) {
                this.phone_mob = phone_mob;
            }

            public Object getIm_qq() {
                return im_qq;
            }

            public void setIm_qq(Object im_qq) {
                this.im_qq = im_qq;
            }

            public Object getIm_msn() {
                return im_msn;
            }

            public void setIm_msn(Object im_msn) {
                this.im_msn = im_msn;
            }

            public Object getIm_skype() {
                return im_skype;
            }

            public void setIm_skype(Object im_skype) {
                this.im_skype = im_skype;
            }

            public Object getIm_yahoo() {
                return im_yahoo;
            }

            public void setIm_yahoo(Object im_yahoo) {
                this.im_yahoo = im_yahoo;
            }

            public Object getIm_aliww() {
                return im_aliww;
            }

            public void setIm_aliww(Object im_aliww) {
                this.im_aliww = im_aliww;
            }

            public String getReg_time() {
                return reg_time;
            }

            public void setReg_time(String reg_time) {
                this.reg_time = reg_time;
            }

            public String getLast_login() {
                return last_login;
            }

            public void setLast_login(String last_login) {
                this.last_login = last_login;
            }

            public String getLast_ip() {
                return last_ip;
            }

            public void setLast_ip(String last_ip) {
                this.last_ip = last_ip;
            }

            public String getLogins() {
                return logins;
            }

            public void setLogins(String logins) {
                this.logins = logins;
            }

            public String getUgrade() {
                return ugrade;
            }

            public void setUgrade(String ugrade) {
                this.ugrade = ugrade;
            }

            public String getPortrait() {
                return portrait;
            }

            public void setPortrait(String portrait) {
                this.portrait = portrait;
            }

            public String getOuter_id() {
                return outer_id;
            }

            public void setOuter_id(String outer_id) {
                this.outer_id = outer_id;
            }

            public Object getActivation() {
                return activation;
            }

            public void setActivation(Object activation) {
                this.activation = activation;
            }

            public String getFeed_config() {
                return feed_config;
            }

            public void setFeed_config(String feed_config) {
                this.feed_config = feed_config;
            }

            public String getGrowth() {
                return growth;
            }

            public void setGrowth(String growth) {
                this.growth = growth;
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

            public String getIntegral2() {
                return integral2;
            }

            public void setIntegral2(String integral2) {
                this.integral2 = integral2;
            }

            public String getTotal_integral2() {
                return total_integral2;
            }

            public void setTotal_integral2(String total_integral2) {
                this.total_integral2 = total_integral2;
            }

            public String getIntegral() {
                return integral;
            }

            public void setIntegral(String integral) {
                this.integral = integral;
            }

            public String getTotal_integral() {
                return total_integral;
            }

            public void setTotal_integral(String total_integral) {
                this.total_integral = total_integral;
            }

            public String getCard() {
                return card;
            }

            public void setCard(String card) {
                this.card = card;
            }

            public String getSilver_money() {
                return silver_money;
            }

            public void setSilver_money(String silver_money) {
                this.silver_money = silver_money;
            }

            public String getGold_money() {
                return gold_money;
            }

            public void setGold_money(String gold_money) {
                this.gold_money = gold_money;
            }

            public String getStock() {
                return stock;
            }

            public void setStock(String stock) {
                this.stock = stock;
            }

            public String getRefer_total() {
                return refer_total;
            }

            public void setRefer_total(String refer_total) {
                this.refer_total = refer_total;
            }

            public String getDianpu_total() {
                return dianpu_total;
            }

            public void setDianpu_total(String dianpu_total) {
                this.dianpu_total = dianpu_total;
            }

            public String getLianmen_total() {
                return lianmen_total;
            }

            public void setLianmen_total(String lianmen_total) {
                this.lianmen_total = lianmen_total;
            }

            public String getReferid() {
                return referid;
            }

            public void setReferid(String referid) {
                this.referid = referid;
            }

            /**
             * Returns the raw Object as parsed; a numeric value read by Gson comes back as a
             * Double, so code expecting a whole number or a String must convert it first.
             */
            public Object getCon_time() {
                return con_time;
            }

            public void setCon_time(Object con_time) {
                this.con_time = con_time;
            }

            public String getConsumer() {
                return consumer;
            }

            public void setConsumer(String consumer) {
                this.consumer = consumer;
            }
        }
    }
}
