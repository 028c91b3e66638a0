/*
 * Holds a cart price summary with item, delivery and total price objects mapped from their JSON
 * keys. Unlike the add-to-cart and promo-code versions, it imports these three types from the
 * shared Cart package.
 */
package com.galvonor.finediner.Model.Beans.Cart.delete;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galvonor.finediner.Model.Beans.Cart.DeliveryPrice;
import com.galvonor.finediner.Model.Beans.Cart.ItemPrice;
import com.galvonor.finediner.Model.Beans.Cart.TotalPrice;

public class Data {
    /**
     * ItemPrice here is the Cart package's class, so an ItemPrice from the promo-code or
     * add-to-cart package cannot be passed to setItemPrice.
     */
    @SerializedName("item_price")
    @Expose
    private ItemPrice itemPrice;
    @SerializedName("delivery_price")
    @Expose
    private DeliveryPrice deliveryPrice;


    @SerializedName("total_price")
    @Expose
    private TotalPrice totalPrice;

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

}
