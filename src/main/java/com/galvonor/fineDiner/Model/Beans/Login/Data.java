/*
 * Gson model of the login payload, holding the User object and the token string returned by the
 * server.
 */
package com.galvonor.finediner.Model.Beans.Login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("user")
    @Expose
    private User user;
    @SerializedName("token")
    @Expose
    private String token;

    public User getUser() {
        return user;
    }

    public String getToken() {
        return token;
    }
}
