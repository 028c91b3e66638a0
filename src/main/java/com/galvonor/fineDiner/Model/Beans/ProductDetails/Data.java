/*
 * Holds one product as parsed by Gson: its id, texts, icon, type, one Price and a list of option
 * groups. There are no setters, so every value stays exactly as parsed. A key missing from the
 * JSON leaves its field null, since each field is an object type.
 */
package com.galvonor.finediner.Model.Beans.ProductDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Data {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("icon")
    @Expose
    private String icon;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("price")
    @Expose
    private Price price;
    /**
     * The option groups of the product. This is null, not an empty list, when the JSON has no
     * "items" key.
     */
    @SerializedName("items")
    @Expose
    private ArrayList<Item> items;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public String getType() {
        return type;
    }

    public Price getPrice() {
        return price;
    }

    public ArrayList<Item> getItems() {
        return items;
    }
}
