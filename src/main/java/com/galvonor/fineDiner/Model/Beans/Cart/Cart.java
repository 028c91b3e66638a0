/*
 * Gson model of the cart response, whose single "data" object is parsed into Cart.Datum.
 */
package com.galvonor.finediner.Model.Beans.Cart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Cart {

    @SerializedName("data")
    @Expose
    private Datum data;

    public Datum getData() {
        return data;
    }
}
