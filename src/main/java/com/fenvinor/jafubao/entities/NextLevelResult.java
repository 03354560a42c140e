package com.fenvinor.jafubao.entities;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of app=apirefer&act=nextregion (HttpUtils.httpForNextLevel): the agents of the regions
 * below the user's. data is a list of lists; only data[0] is shown.
 */
public class NextLevelResult implements Serializable {

    private int status;
    private String msg;
    /**
     * Gson reads this as nested arrays; check the outer list and data.get(0) for null or empty
     * before showing it.
     */
    private List<List<DataBean>> data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<List<DataBean>> getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        // image path on the image host
        private String portrait;
        private String user_name;
        private String daili_name;
        private String phone_mob;

        /**
         * Relative path; join it to the image host before loading.
         */
        public String getPortrait() {
            return portrait;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getDaili_name() {
            return daili_name;
        }

        public String getPhone_mob() {
            return phone_mob;
        }
    }
}
