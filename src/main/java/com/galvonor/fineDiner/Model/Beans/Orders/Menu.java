/*
 * Gson model of the menu shown with an order in the list, keeping just its name and icon string,
 * with no id.
 */
package com.galvonor.finediner.Model.Beans.Orders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Menu {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("icon")
    @Expose
    private String icon;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
