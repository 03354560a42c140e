package com.fenvinor.jafubao.entities;

import java.io.Serializable;

/**
 * Reply to app=apimember&act=deladdress (posted by AddressAdapter): status and message only.
 */
public class DeleteResult implements Serializable {

    /**
     * There is no data field, so the result of the deletion is read from status and msg alone.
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
