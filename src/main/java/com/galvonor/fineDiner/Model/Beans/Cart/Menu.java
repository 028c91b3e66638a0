/*
 * Gson model of a "menu" object that keeps only its boxed id, which is null if the key is missing.
 */
package com.galvonor.finediner.Model.Beans.Cart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Menu {

    @SerializedName("id")
    @Expose
    private Integer id;

    public Integer getId() {
        return id;
    }
}
