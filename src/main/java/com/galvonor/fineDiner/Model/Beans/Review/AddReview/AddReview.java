/*
 * Gson model for the answer to posting a review: a message string plus a Data that wraps the
 * reviewed menu.
 */
package com.galvonor.finediner.Model.Beans.Review.AddReview;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddReview {

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private Data data;

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }
}
