/*
 * Gson model of one order's full record: status, payment text, date and start and end times, the
 * menu, a structured address, the ordered products, and three Price objects for subtotal, delivery
 * and total.
 */
package com.galvonor.finediner.Model.Beans.Orders.orderDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Order details. */
public class Data {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * A plain string, not an enum, so any value the server sends is accepted unchanged.
     */
    @SerializedName("payment")
    @Expose
    private String payment;
    @SerializedName("date_order")
    @Expose
    private String dateOrder;
    /**
     * The time window is kept as two separate, unparsed strings.
     */
    @SerializedName("start_time")
    @Expose
    private String startTime;
    @SerializedName("end_time")
    @Expose
    private String endTime;
    @SerializedName("menu")
    @Expose
    private Menu menu;
    @SerializedName("address")
    @Expose
    private Address address;
    @SerializedName("products")
    @Expose
    private List<Product> products;
    /**
     * All three prices share the orderDetails Price type, which keeps only formatted text, so
     * totals cannot be recomputed here without parsing those strings.
     */
    @SerializedName("sub_price")
    @Expose
    private Price subPrice;
    @SerializedName("delivery_price")
    @Expose
    private Price deliveryPrice;
    @SerializedName("total_price")
    @Expose
    private Price totalPrice;

    public Integer getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getPayment() {
        return payment;
    }

    public String getDateOrder() {
        return dateOrder;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public Menu getMenu() {
        return menu;
    }

    public Address getAddress() {
        return address;
    }

    public List<Product> getProducts() {
        return products;
    }

    public Price getSubPrice() {
        return subPrice;
    }

    public Price getDeliveryPrice() {
        return deliveryPrice;
    }

    public Price getTotalPrice() {
        return totalPrice;
    }
}
