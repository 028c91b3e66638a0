/*
 * Gson model of an order's address: nested City and Area objects that each carry only a name, plus
 * street and building name strings; no coordinates or building number are mapped.
 */
package com.galvonor.finediner.Model.Beans.Orders.orderDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Address {

    @SerializedName("city")
    @Expose
    private City city;
    @SerializedName("area")
    @Expose
    private Area area;
    @SerializedName("street")
    @Expose
    private String street;
    @SerializedName("building_name")
    @Expose
    private String buildingName;

    public City getCity() {
        return city;
    }

    public Area getArea() {
        return area;
    }

    public String getStreet() {
        return street;
    }

    public String getBuildingName() {
        return buildingName;
    }
}
