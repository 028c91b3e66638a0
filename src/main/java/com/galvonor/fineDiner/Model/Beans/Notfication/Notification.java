/*
 * Gson wrapper exposing the "data" array as a list of Notfication.Datum entries, or null if
 * missing.
 */
package com.galvonor.finediner.Model.Beans.Notfication;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Response of the notifications list. */
public class Notification {

    @SerializedName("data")
    @Expose
    private List<Datum> data;

    public List<Datum> getData() {
        return data;
    }
}
