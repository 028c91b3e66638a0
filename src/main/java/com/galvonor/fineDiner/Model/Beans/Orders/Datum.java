/*
 * Gson model of one order in a list: id, status, a flat address string, item count, order date, a
 * nested Menu with name and icon, and a TotalPrice with only the raw amount.
 */
package com.galvonor.finediner.Model.Beans.Orders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * A single string here, unlike the structured Address object in the order-details model.
     */
    @SerializedName("address")
    @Expose
    private String address;
    /**
     * A boxed Integer, so it is null, not zero, when "count_items" is missing.
     */
    @SerializedName("count_items")
    @Expose
    private Integer countItems;
    @SerializedName("date_order")
    @Expose
    private String dateOrder;
    @SerializedName("menu")
    @Expose
    private Menu menu;
    @SerializedName("total_price")
    @Expose
    private TotalPrice totalPrice;

    public Integer getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getAddress() {
        return address;
    }

    public Integer getCountItems() {
        return countItems;
    }

    public String getDateOrder() {
        return dateOrder;
    }

    public Menu getMenu() {
        return menu;
    }

    public TotalPrice getTotalPrice() {
        return totalPrice;
    }
}
