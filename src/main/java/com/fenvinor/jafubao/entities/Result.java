package com.fenvinor.jafubao.entities;

import java.io.Serializable;

/**
 * Reply of app=apimember&act=applogin, act=register and act=send_code (LoginWithRegisterActivity)
 * and of app=apimember&act=find_password_code and act=find_password (ForgotActivity). status 0 is
 * success. On login and register data is the user's {@link Token}; the others send no data.
 */
public class Result implements Serializable {

    private int status;
    private String msg;
    /**
     * This is null on the replies that send no data, so check status before reading the token.
     */
    private Token data;

    /**
     * Success is 0, which is also the value Gson leaves when the key is missing.
     */
    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public Token getData() {
        return data;
    }
}
