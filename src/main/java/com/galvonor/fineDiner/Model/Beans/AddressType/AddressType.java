/*
 * Gson model of a response whose "data" array holds id, name and icon entries parsed as Datum.
 */
package com.galvonor.finediner.Model.Beans.AddressType;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AddressType {

    @SerializedName("data")
    @Expose
    private List<Datum> data;

    public List<Datum> getData() {
        return data;
    }
}
