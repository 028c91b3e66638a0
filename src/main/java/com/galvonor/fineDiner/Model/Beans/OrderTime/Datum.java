/*
 * Gson model that holds start_time and end_time as the server sends them, with no parsing and no
 * check that the end follows the start.
 */
package com.galvonor.finediner.Model.Beans.OrderTime;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** One delivery time slot. */
public class Datum {

    @SerializedName("start_time")
    @Expose
    private String startTime;
    @SerializedName("end_time")
    @Expose
    private String endTime;

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
