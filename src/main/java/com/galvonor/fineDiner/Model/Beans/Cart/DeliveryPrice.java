/*
 * Gson model of a delivery price that keeps only the server-formatted display string, with no
 * numeric amount.
 */
package com.galvonor.finediner.Model.Beans.Cart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeliveryPrice {

    @SerializedName("formatted")
    @Expose
    private String formatted;

    public String getFormatted() {
        return formatted;
    }
}
