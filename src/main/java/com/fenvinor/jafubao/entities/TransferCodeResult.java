package com.fenvinor.jafubao.entities;

import java.io.Serializable;

/**
 * Reply of app=apiepay&act=out_qrcode (HttpUtils.httpForTransferCode): the user's payment QR code.
 */
public class TransferCodeResult implements Serializable {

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

        // full URL of the QR code image
        private String qrcode_url;

        /**
         * This is already a full URL, so load it as is. Unlike the image paths in other replies,
         * it needs no host prefix.
         */
        public String getQrcode_url() {
            return qrcode_url;
        }
    }
}
