package com.fenvinor.jafubao.entities;

import java.io.Serializable;

/**
 * The login of a user: data of the app=apimember&act=applogin and act=register replies (see
 * {@link Result}). Stored as JSON under the SharedPreferences key "token" and sent as user_id and
 * token with every request that needs a login.
 */
public class Token implements Serializable {

    /**
     * GsonUtils.toJson stores this object, so renaming a field stops tokens that are already saved
     * from being read back.
     */
    private String user_id;
    // session token issued at login
    private String token;

    public String getUser_id() {
        return user_id;
    }

    public String getToken() {
        return token;
    }
}
