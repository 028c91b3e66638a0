/*
 * Gson model that parses the reviews response's "data" array into a list of Datum. The list is
 * null when the key is absent.
 */
package com.galvonor.finediner.Model.Beans.Review;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Review {

    @SerializedName("data")
    @Expose
    private List<Datum> data;

    public List<Datum> getData() {
        return data;
    }
}
