/*
 * Gson model that holds the "token" string returned inside a forgot-password answer.
 */
package com.galvonor.finediner.Model.Beans.forgotPassword;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("token")
    @Expose
    private String token;

    public String getToken() {
        return token;
    }
}
