/*
 * Gson model of one attribute on an ordered product, mapping only its name, with no price.
 */
package com.galvonor.finediner.Model.Beans.Orders.orderDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Attribute {

    @SerializedName("name")
    @Expose
    private String name;

    public String getName() {
        return name;
    }
}
