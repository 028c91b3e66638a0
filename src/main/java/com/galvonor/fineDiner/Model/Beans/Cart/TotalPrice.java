/*
 * Gson model of a cart total with the raw amount and the formatted text; toString yields the raw
 * amount, so the object can serve as a numeric string.
 */
package com.galvonor.finediner.Model.Beans.Cart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TotalPrice {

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

    // CartFragment reads the cart's value for analytics as Double.parseDouble(getTotalPrice().toString()).
    @Override
    public String toString() {
        // Returns null when "amount" was absent, and parsing that result as a number then throws.
        return amount;
    }
}
