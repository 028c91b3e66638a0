/*
 * Gson model with the review's comment, numeric rate, author and reviewed menu, each parsed from
 * its own key.
 */
package com.galvonor.finediner.Model.Beans.Review;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** One review. */
public class Datum {

    @SerializedName("comment")
    @Expose
    private String comment;
    /**
     * An Integer, so it is null when "rate" is absent. No range is enforced here.
     */
    @SerializedName("rate")
    @Expose
    private Integer rate;
    @SerializedName("user")
    @Expose
    private User user;
    @SerializedName("menu")
    @Expose
    private Menu menu;

    public String getComment() {
        return comment;
    }

    public Integer getRate() {
        return rate;
    }

    public User getUser() {
        return user;
    }

    public Menu getMenu() {
        return menu;
    }
}
