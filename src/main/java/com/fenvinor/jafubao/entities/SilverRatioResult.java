package com.fenvinor.jafubao.entities;

import java.io.Serializable;

/**
 * Reply of app=apisilver&act=index (HttpUtils.httpForRatio): the points-to-silver exchange ratio.
 */
public class SilverRatioResult implements Serializable {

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

        // silver coins per point, shown as "1:scale"
        private String scale;

        /**
         * This is text such as "10", shown as "1:10". Parse it before computing: 100 points then
         * give 1000 silver coins.
         */
        public String getScale() {
            return scale;
        }
    }
}
