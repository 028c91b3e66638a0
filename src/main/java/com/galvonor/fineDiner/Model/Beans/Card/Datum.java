/*
 * Gson model of one card entry: a boxed Integer id, null if absent, plus the "card_scheme" and
 * "payment_description" strings exactly as the server sends them.
 */
package com.galvonor.finediner.Model.Beans.Card;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** One saved card. */
public class Datum {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("card_scheme")
    @Expose
    private String cardScheme;
    @SerializedName("payment_description")
    @Expose
    private String paymentDescription;

    public Integer getId() {
        return id;
    }

    public String getCardScheme() {
        return cardScheme;
    }

    public String getPaymentDescription() {
        return paymentDescription;
    }
}
