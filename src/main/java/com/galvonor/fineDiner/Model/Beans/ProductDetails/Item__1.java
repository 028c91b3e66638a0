/*
 * Gson model for one option, with its id, name, price and a selection flag.
 */
package com.galvonor.finediner.Model.Beans.ProductDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** One selectable option inside an Item. */
public class Item__1 {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * A primitive boolean, so a missing "is_selected" key reads as false. It is the only field
     * with a setter, which lets the selection change in place on the parsed object.
     */
    @SerializedName("is_selected")
    @Expose
    private boolean isSelected;
    @SerializedName("price")
    @Expose
    private Price__1 price;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public Price__1 getPrice() {
        return price;
    }
}
