/*
 * Decodes the fuel-card notice reply, whose data holds only sinopec_add_log. OilInfoResult's data
 * carries the same key, holding the notice shown under the top-up form.
 */
package com.fenvinor.jafubao.entities;

import java.io.Serializable;

/**
 * Reply of app=apisinopec&act=notice (HttpUtils.httpForPayOilMsg): the notice shown on the
 * fuel-card binding screen.
 */
public class OilMsgResult implements Serializable {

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

        private String sinopec_add_log;

        public String getSinopec_add_log() {
            return sinopec_add_log;
        }
    }
}
