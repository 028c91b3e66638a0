/*
 * Gson model of the logout response; "data" is kept as an untyped Object.
 */
package com.galvonor.finediner.Model.Beans.Logout;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Logout {

    @SerializedName("data")
    @Expose
    private Object data;

    public Object getData() {
        return data;
    }
}
