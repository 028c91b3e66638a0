/*
 * Gson model of one product's details: name, description, icon, a rating string, a list of image
 * strings, a favourite flag and the categories it belongs to.
 */
package com.galvonor.finediner.Model.Beans.CategoryProduct;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("icon")
    @Expose
    private String icon;
    /**
     * The rating arrives as text, so callers must parse it before any numeric use.
     */
    @SerializedName("rate")
    @Expose
    private String rate;
    @SerializedName("images")
    @Expose
    private List<String> images;
    /**
     * This is a primitive boolean, so a missing or null "is_favorite" reads as false rather than
     * null.
     */
    @SerializedName("is_favorite")
    @Expose
    private boolean isFavorite;
    /**
     * Null rather than an empty list when the key is absent.
     */
    @SerializedName("categories")
    @Expose
    private List<Category> categories;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public String getRate() {
        return rate;
    }

    public List<String> getImages() {
        return images;
    }

    public boolean getIsFavorite() {
        return isFavorite;
    }

    public List<Category> getCategories() {
        return categories;
    }
}
