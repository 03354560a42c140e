package com.fenvinor.jafubao.entities;

import java.io.Serializable;

/**
 * Reply of app=apistore&act=qrcode (HttpUtils.httpForStoreCode); only status and msg are read.
 */
public class StoreCodeResult implements Serializable {

    /**
     * There is no data field, so Gson drops anything else the reply sends.
     */
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
