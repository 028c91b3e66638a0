/*
 * Gson wrapper whose "data" array becomes a list of Menu.Datum entries, or null when the key is
 * absent.
 */
package com.galvonor.finediner.Model.Beans.Menu;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Menu {

    @SerializedName("data")
    @Expose
    private List<Datum> data;

    public List<Datum> getData() {
        return data;
    }
}
