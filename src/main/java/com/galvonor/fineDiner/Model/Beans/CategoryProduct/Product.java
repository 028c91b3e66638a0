/*
 * Gson wrapper that exposes the single "data" object as CategoryProduct.Data and nothing else.
 */
package com.galvonor.finediner.Model.Beans.CategoryProduct;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** Response of menu/{id}/show. */
public class Product {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }
}
