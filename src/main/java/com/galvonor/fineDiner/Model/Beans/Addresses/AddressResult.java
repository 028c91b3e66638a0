/*
 * Gson model of a response carrying one address object under "data", parsed into Addresses.Datum.
 */
package com.galvonor.finediner.Model.Beans.Addresses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddressResult {

    @SerializedName("data")
    @Expose
    private Datum data;

    public Datum getData() {
        return data;
    }
}
