/*
 * Gson model for a password-reset answer that holds only an error flag and a message.
 */
package com.galvonor.finediner.Model.Beans.forgotPassword;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResetResult {

    /**
     * A primitive boolean, so a missing key reads as false, meaning no error.
     */
    @SerializedName("error")
    @Expose
    private boolean error;
    @SerializedName("message")
    @Expose
    private String message;

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }
}
