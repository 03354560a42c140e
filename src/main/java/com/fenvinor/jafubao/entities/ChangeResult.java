package com.fenvinor.jafubao.entities;

import java.io.Serializable;

/**
 * Reply to app=apimember&act=editaddress (posted by ChangeAddressActivity): status and message
 * only.
 */
public class ChangeResult implements Serializable {

    /**
     * There is no data field, so the outcome is read from status and msg alone.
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
