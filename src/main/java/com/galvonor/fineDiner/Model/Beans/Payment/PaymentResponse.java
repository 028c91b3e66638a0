/*
 * Gson model that holds the response's top-level "data" object as a Data instance, read only
 * through getData.
 */
package com.galvonor.finediner.Model.Beans.Payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentResponse {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }
}
