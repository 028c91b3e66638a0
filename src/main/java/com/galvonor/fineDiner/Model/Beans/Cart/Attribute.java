/*
 * Gson model of one attribute attached to a cart line: a name and a nested Price with amount,
 * currency and formatted text.
 */
package com.galvonor.finediner.Model.Beans.Cart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Attribute {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("price")
    @Expose
    private Price price;

    public String getName() {
        return name;
    }

    public Price getPrice() {
        return price;
    }
}
