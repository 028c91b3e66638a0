/*
 * Holds the parsed promo-code result: item, delivery and total price blocks plus the coupon block,
 * each a nested object that Gson fills from the JSON key named in its annotation.
 */
package com.galvonor.finediner.Model.Beans.Cart.Promocode;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("item_price")
    @Expose
    private ItemPrice itemPrice;
    @SerializedName("delivery_price")
    @Expose
    private DeliveryPrice deliveryPrice;

    @SerializedName("total_price")
    @Expose
    private TotalPrice totalPrice;
    /**
     * The JSON key is "coupon" and it is read with the ItemPrice shape, so only the fields that
     * ItemPrice declares are kept from that block.
     */
    @SerializedName("coupon")
    @Expose
    private ItemPrice couponPrice;

    public ItemPrice getItemPrice() {
        return itemPrice;
    }

    public void setItemPrice(ItemPrice itemPrice) {
        this.itemPrice = itemPrice;
    }

    public DeliveryPrice getDeliveryPrice() {
        return deliveryPrice;
    }

    public void setDeliveryPrice(DeliveryPrice deliveryPrice) {
        this.deliveryPrice = deliveryPrice;
    }

    public TotalPrice getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(TotalPrice totalPrice) {
        this.totalPrice = totalPrice;
    }

    public ItemPrice getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(ItemPrice couponPrice) {
        this.couponPrice = couponPrice;
    }
}
