/*
 * Gson model in which message and data are left as Object, so Gson builds strings, numbers, maps
 * or lists as they arrive; error is a primitive that defaults to false.
 */
package com.galvonor.finediner.Model.Beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** Generic {error, message, data} response. */
public class General {

    @SerializedName("error")
    @Expose
    private boolean error;
    @SerializedName("message")
    @Expose
    private Object message;
    @SerializedName("data")
    @Expose
    private Object data;

    public boolean getError() {
        return error;
    }

    public Object getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }
}
