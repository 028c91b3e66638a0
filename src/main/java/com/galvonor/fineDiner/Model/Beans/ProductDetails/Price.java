/*
 * Gson model for a product's price with three strings: amount, currency and a ready-made display
 * text.
 */
package com.galvonor.finediner.Model.Beans.ProductDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Price {

    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("currency")
    @Expose
    private String currency;
    @SerializedName("formatted")
    @Expose
    private String formatted;

    public String getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getFormatted() {
        return formatted;
    }
}
