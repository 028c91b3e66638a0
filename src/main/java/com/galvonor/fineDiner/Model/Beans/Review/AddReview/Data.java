/*
 * Gson model that wraps the "menu" object of an add-review answer.
 */
package com.galvonor.finediner.Model.Beans.Review.AddReview;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("menu")
    @Expose
    private Menu menu;

    public Menu getMenu() {
        return menu;
    }
}
