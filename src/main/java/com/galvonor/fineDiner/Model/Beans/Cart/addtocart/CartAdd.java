/*
 * Gson model of the add-to-cart response, whose "data" object is parsed into the addtocart
 * package's Data.
 */
package com.galvonor.finediner.Model.Beans.Cart.addtocart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CartAdd {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }
}
