/*
 * Describes a paged list of user records as nested Serializable beans: the data part holds one
 * PageBean and a refer_user list of ReferUserBean entries. Each bean stores what its setters
 * receive and returns it unchanged, leaving unset ints at 0 and references at null. Its shape
 * parallels OnlineStoreResult, but its nested classes are distinct types. A page or record object
 * from one therefore cannot be assigned to a field of the other.
 */
package com.fenvinor.jafubao.entities;

import java.io.Serializable;
import java.util.List;

/**
 * Same outer layout as the store result: status, msg and data.
 */
public class RecomMemberResult implements Serializable {

    /**
     * Reads 0 both when never set and when explicitly set to 0.
     */
    private int status;
    private String msg;
    /**
     * Null until set, so check it before reading page or refer_user.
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
     * Declared static, so it carries no reference to an outer RecomMemberResult and can be built
     * or deserialized alone.
     */
    public static class DataBean implements Serializable {

        private PageBean page;
        /**
         * Stored by reference: the list passed to setRefer_user is the one getRefer_user returns,
         * so edits through either are shared. For serialization, that list instance must itself be
         * serializable.
         */
        private List<ReferUserBean> refer_user;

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
            this.refer_user = refer_user;
        }

        /**
         * Adds item_count compared with the store page bean. Here item_count and limit are
         * Strings, while pageper and curr_page are ints.
         */
        public static class PageBean implements Serializable {

            /**
             * Page arithmetic needs parsing first, e.g. Integer.parseInt("25") gives 25; null or
             * non-digit text throws NumberFormatException.
             */
            private String item_count;
            private int pageper;
            private int curr_page;
            private String limit;

            public String getItem_count() {
                return item_count;
            }

            public void setItem_count(String item_count) {
                this.item_count = item_count;
            }

            public int getPageper() {
                return pageper;
            }

            public void setPageper(int pageper) {
                this.pageper = pageper;
            }

            public int getCurr_page() {
                return curr_page;
            }

            public void setCurr_page(int curr_page) {
                this.curr_page = curr_page;
            }

            public String getLimit() {
                return limit;
            }

            public void setLimit(String limit) {
                this.limit = limit;
            }
        }

        /**
         * Flat user record: most fields are Strings, several contact and date fields are untyped
         * Objects, and none is validated or converted.
         */
        public static class ReferUserBean implements Serializable {

            private String user_id;
            private String user_name;
            private String email;
            /**
             * Neither this field nor password is transient, so both are written out whenever the
             * bean is serialized, and their getters return them as plain Strings.
             */
            private String pay_password;
            private String password;
            private String real_name;
            private String buyer_credit_value;
            private String buyer_praise_rate;
            private String gender;
            /**
             * Object-typed, like phone_tel, the im_ fields and activation; check the runtime type
             * before casting to avoid ClassCastException.
             */
            private Object birthday;
            private Object phone_tel;
            private String phone_mob;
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
            private Object activation;
            private String feed_config;
            private String growth;
            /**
             * lng, lat and zoom are text; parse them before computing. Double.parseDouble throws
             * NullPointerException on null and NumberFormatException on non-numeric text.
             */
            private String lng;
            private String lat;
            private String zoom;
            /**
             * Kept as Strings, like the integral, money and total fields below, so adding two of
             * them concatenates text unless they are parsed: "3" + "4" gives "34", not 7.
             */
            private String integral2;
            private String total_integral2;
            private String integral;
            private String total_integral;
            private String con_time;
            private String consumer;
            private String referid;
            private String card;
            private String silver_money;
            private String gold_money;
            private String stock;
            /**
             * Unlike the int totals in the store record, these totals are Strings and read null,
             * not 0, when never set.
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
             * Returns the raw Object with no date conversion; callers handle null and type checks.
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

            /**
             * reg_time and last_login are text. Comparing them as Strings orders them character by
             * character, which matches time order only when both use one fixed-width format.
             */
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

            /**
             * A count kept as a String, so incrementing it means parsing, adding and converting
             * back: "4" becomes "5".
             */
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

            public String getCon_time() {
                return con_time;
            }

            public void setCon_time(String con_time) {
                this.con_time = con_time;
            }

            public String getConsumer() {
                return consumer;
            }

            public void setConsumer(String consumer) {
                this.consumer = consumer;
            }

            /**
             * Returned as stored; matching it against another record's user_id needs equals, since
             * both are Strings.
             */
            public String getReferid() {
                return referid;
            }

            public void setReferid(String referid) {
                this.referid = referid;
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

            /**
             * Accepts any String, including null or non-numeric text; nothing here checks it.
             */
            public void setLianmen_total(String lianmen_total) {
                this.lianmen_total = lianmen_total;
            }
        }
    }
}
