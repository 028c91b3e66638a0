/*
 * Gson model of the cart-delete response, with its "data" object parsed into the delete package's
 * Data.
 */
package com.galvonor.finediner.Model.Beans.Cart.delete;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CartDelete {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }
}
