/*
 * Gson model for a forgot-password answer: an error flag, a message and a Data that carries a
 * token.
 */
package com.galvonor.finediner.Model.Beans.forgotPassword;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ForgotPasswordResult {

    /**
     * A primitive boolean, so if the answer lacks an "error" key, isError returns false.
     */
    @SerializedName("error")
    @Expose
    private boolean error;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private Data data;

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }
}
