/*
 * Gson model for a profile response. It reuses the login User type for "data" and adds a server
 * "message" string.
 */
package com.galvonor.finediner.Model.Beans.Profile;

import com.galvonor.finediner.Model.Beans.Login.User;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProfileResult {

    @SerializedName("data")
    @Expose
    private User data;
    @SerializedName("message")
    @Expose
    private String message;

    public User getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
