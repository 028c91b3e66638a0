/*
 * Gson model that parses a top-level "data" array into a list of Datum. The list is null when the
 * key is absent.
 */
package com.galvonor.finediner.Model.Beans.Products;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductList {

    @SerializedName("data")
    @Expose
    private List<Datum> data;

    public List<Datum> getData() {
        return data;
    }
}
