/*
 * Gson model of an order total that holds only the raw amount string, with no formatted text.
 */
package com.galvonor.finediner.Model.Beans.Orders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TotalPrice {

    @SerializedName("amount")
    @Expose
    private String amount;

    public String getAmount() {
        return amount;
    }
}
