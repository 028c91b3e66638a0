/*
 * Gson wrapper whose "data" array lists orders as Orders.Datum entries.
 */
package com.galvonor.finediner.Model.Beans.Orders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrdersResults {

    @SerializedName("data")
    @Expose
    private List<Datum> data;

    public List<Datum> getData() {
        return data;
    }
}
