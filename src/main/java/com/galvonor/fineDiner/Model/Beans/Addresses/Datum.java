/*
 * Gson model of an address with id and name, street and building texts, nested AddressType and
 * Area objects, an untyped "type" value and coordinates kept as strings.
 */
package com.galvonor.finediner.Model.Beans.Addresses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** One saved address. */
public class Datum {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("address_type")
    @Expose
    private AddressType addressType;
    @SerializedName("area")
    @Expose
    private Area area;
    @SerializedName("street")
    @Expose
    private String street;
    @SerializedName("building_name")
    @Expose
    private String buildingName;
    @SerializedName("building_number")
    @Expose
    private String buildingNumber;
    /**
     * Declared as Object, so Gson fills it with whatever JSON shape arrives, such as a String, a
     * Double or a map; callers must check the type before casting.
     */
    @SerializedName("type")
    @Expose
    private Object type;
    /**
     * Coordinates stay as text; turning them into numbers, for example with Double.parseDouble, is
     * left to the caller and throws on null or non-numeric values.
     */
    @SerializedName("lat")
    @Expose
    private String lat;
    @SerializedName("long")
    @Expose
    private String _long;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public AddressType getAddressType() {
        return addressType;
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

    public String getBuildingNumber() {
        return buildingNumber;
    }

    public Object getType() {
        return type;
    }

    public String getLat() {
        return lat;
    }

    public String getLong() {
        return _long;
    }
}
