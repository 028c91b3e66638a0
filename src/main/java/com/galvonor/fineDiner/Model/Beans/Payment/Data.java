/*
 * Holds a payment transaction record parsed by Gson: a transaction reference and type, a trace
 * value, the cart id, description, currency and amount, callback, return and redirect strings, and
 * a service id. Every field is a plain pass-through with a getter and setter and no checks.
 */
package com.galvonor.finediner.Model.Beans.Payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {
    @SerializedName("tran_ref")
    @Expose
    private String tranRef;
    @SerializedName("trace")
    @Expose
    private String trace;
    @SerializedName("cart_id")
    @Expose
    private String cartId;
    @SerializedName("cart_description")
    @Expose
    private String cartDescription;
    @SerializedName("cart_currency")
    @Expose
    private String cartCurrency;
    /**
     * The amount arrives as a String, so any arithmetic or comparison needs an explicit parse by
     * the caller, for example turning "12.50" into a BigDecimal first.
     */
    @SerializedName("cart_amount")
    @Expose
    private String cartAmount;
    @SerializedName("callback")
    @Expose
    private String callback;
    @SerializedName("redirect_url")
    @Expose
    private String redirectUrl;
    @SerializedName("return")
    @Expose
    private String _return;

    /**
     * Unlike the snake_case keys around it, this key is camelCase and must match exactly. It is a
     * boxed Integer, so it is null when the key is missing, and unboxing it to int then throws
     * NullPointerException.
     */
    @SerializedName("serviceId")
    @Expose
    private Integer serviceId;

    @SerializedName("tran_type")
    @Expose
    private String tranType;


    public String getTranRef() {
        return tranRef;
    }

    public void setTranRef(String tranRef) {
        this.tranRef = tranRef;
    }

    public String getTranType() {
        return tranType;
    }

    public void setTranType(String tranType) {
        this.tranType = tranType;
    }

    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public String getCartDescription() {
        return cartDescription;
    }

    public void setCartDescription(String cartDescription) {
        this.cartDescription = cartDescription;
    }

    public String getCartCurrency() {
        return cartCurrency;
    }

    public void setCartCurrency(String cartCurrency) {
        this.cartCurrency = cartCurrency;
    }

    public String getCartAmount() {
        return cartAmount;
    }

    public void setCartAmount(String cartAmount) {
        this.cartAmount = cartAmount;
    }

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public String getReturn() {
        return _return;
    }

    public void setReturn(String _return) {
        this._return = _return;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public Integer getServiceId() {
        return serviceId;
    }

    public void setServiceId(Integer serviceId) {
        this.serviceId = serviceId;
    }

    public String getTrace() {
        return trace;
    }

    public void setTrace(String trace) {
        this.trace = trace;
    }
}
