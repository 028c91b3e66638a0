/*
 * Gson model for one option group: id, name, icon, the bounds min and max, and its selectable
 * options as Item__1 entries.
 */
package com.galvonor.finediner.Model.Beans.ProductDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** An option group (or variant) of a product. */
public class Item {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("icon")
    @Expose
    private String icon;
    /**
     * min and max are Integer, so an absent key reads as null. Nothing in this class checks them
     * against how many options are marked selected.
     */
    @SerializedName("min")
    @Expose
    private Integer min;
    @SerializedName("max")
    @Expose
    private Integer max;
    /**
     * Null when the "items" key is absent, so check before looping over it.
     */
    @SerializedName("items")
    @Expose
    private List<Item__1> items;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public Integer getMin() {
        return min;
    }

    public Integer getMax() {
        return max;
    }

    public List<Item__1> getItems() {
        return items;
    }
}
