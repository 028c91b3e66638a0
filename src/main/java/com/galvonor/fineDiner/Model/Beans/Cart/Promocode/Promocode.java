/*
 * Gson model of the promo-code response, whose "data" object is parsed into Promocode.Data.
 */
package com.galvonor.finediner.Model.Beans.Cart.Promocode;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Promocode {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }
}
