/*
 * Gson model for an option's price, with amount and display text only and no currency field,
 * unlike the product-level Price.
 */
package com.galvonor.finediner.Model.Beans.ProductDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Price__1 {

    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("formatted")
    @Expose
    private String formatted;

    public String getAmount() {
        return amount;
    }

    public String getFormatted() {
        return formatted;
    }
}
