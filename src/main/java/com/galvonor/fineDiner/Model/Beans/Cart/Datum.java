/*
 * Gson model for cart data, holding item, delivery and total prices, the menu, and the list of
 * products in the cart, each matched to the JSON key named in its annotation.
 */
package com.galvonor.finediner.Model.Beans.Cart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Datum {

    @SerializedName("item_price")
    @Expose
    private ItemPrice itemPrice;
    @SerializedName("delivery_price")
    @Expose
    private DeliveryPrice deliveryPrice;
    @SerializedName("total_price")
    @Expose
    private TotalPrice totalPrice;
    @SerializedName("menu")
    @Expose
    private Menu menu;
    /**
     * Stays null when the JSON lacks products_cart or holds null there, so check before iterating.
     */
    @SerializedName("products_cart")
    @Expose
    private List<ProductsCart> productsCart = null;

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

    public Menu getMenu() {
        return menu;
    }

    public void setMenu(Menu menu) {
        this.menu = menu;
    }

    public List<ProductsCart> getProductsCart() {
        return productsCart;
    }

    public void setProductsCart(List<ProductsCart> productsCart) {
        this.productsCart = productsCart;
    }

}
