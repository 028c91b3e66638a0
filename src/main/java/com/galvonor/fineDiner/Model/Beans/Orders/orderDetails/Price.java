/*
 * Gson model of a price in order details that keeps only the formatted display string, with no raw
 * amount.
 */
package com.galvonor.finediner.Model.Beans.Orders.orderDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Price {

    @SerializedName("formatted")
    @Expose
    private String formatted;

    public String getFormatted() {
        return formatted;
    }
}
