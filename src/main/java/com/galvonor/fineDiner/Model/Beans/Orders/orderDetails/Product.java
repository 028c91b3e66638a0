/*
 * Gson model of one ordered product: name, boxed quantity, a Price holding only formatted text,
 * and a list of Attribute objects that carry just their names.
 */
package com.galvonor.finediner.Model.Beans.Orders.orderDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Product {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("quantity")
    @Expose
    private Integer quantity;
    @SerializedName("price")
    @Expose
    private Price price;
    /**
     * Null rather than an empty list when the product has no "attributes" key.
     */
    @SerializedName("attributes")
    @Expose
    private List<Attribute> attributes;

    public String getName() {
        return name;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public Price getPrice() {
        return price;
    }

    public List<Attribute> getAttributes() {
        return attributes;
    }
}
