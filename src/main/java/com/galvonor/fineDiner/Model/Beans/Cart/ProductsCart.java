/*
 * Gson model of a cart line: id, name and quantity, a Price for the line and a list of Attribute
 * objects, each carrying its own Price.
 */
package com.galvonor.finediner.Model.Beans.Cart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** One cart line. */
public class ProductsCart {

    @SerializedName("id")
    @Expose
    private Integer id;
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
     * Null, not an empty list, when the JSON has no "attributes" key, so callers that iterate must
     * check for null first.
     */
    @SerializedName("attributes")
    @Expose
    private List<Attribute> attributes;

    public Integer getId() {
        return id;
    }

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
