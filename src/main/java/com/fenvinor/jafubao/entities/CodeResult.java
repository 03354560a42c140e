package com.fenvinor.jafubao.entities;

import java.io.Serializable;

/**
 * Reply to app=apimember&act=getrefer (posted by PersonActivity): the user's referral code and
 * its QR image.
 */
public class CodeResult implements Serializable {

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

        // the referral code text
        private String refer;
        // full URL of the referral QR code image
        private String code;

        public String getRefer() {
            return refer;
        }

        /**
         * Despite its name, this is the image URL and not the code itself; the code text is in
         * refer. Load it as it is, with no site root added.
         */
        public String getCode() {
            return code;
        }
    }
}
