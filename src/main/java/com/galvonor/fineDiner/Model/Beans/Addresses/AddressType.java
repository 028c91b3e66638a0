/*
 * Gson model of the nested "address_type" object of an address, keeping only icon and name; Gson
 * ignores any other keys.
 */
package com.galvonor.finediner.Model.Beans.Addresses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddressType {

    @SerializedName("icon")
    @Expose
    private String icon;
    @SerializedName("name")
    @Expose
    private String name;

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }
}
