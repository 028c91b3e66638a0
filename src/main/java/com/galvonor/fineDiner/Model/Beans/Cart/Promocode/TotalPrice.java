/*
 * Total price in the Promocode package, mapping only the formatted string; Gson ignores any amount
 * key in the JSON.
 */
package com.galvonor.finediner.Model.Beans.Cart.Promocode;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TotalPrice {

    @SerializedName("formatted")
    @Expose
    private String formatted;

    public String getFormatted() {
        return formatted;
    }
}
