/*
 * Gson wrapper whose "data" array becomes a list of id and name pairs in City.Datum; it can serve
 * either kind of list.
 */
package com.galvonor.finediner.Model.Beans.City;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** List of cities or of areas. */
public class City {

    @SerializedName("data")
    @Expose
    private List<Datum> data;

    public List<Datum> getData() {
        return data;
    }
}
