/*
 * Names the keys under which PreferencesUtils saves values. A key string is only a name: isFirst
 * is the key whose text happens to be "true", and PreferencesUtils.isFirst reads it with the
 * default "true".
 */
package com.galvonor.finediner.Model.Utilities;

/**
 * These are the key to get and set in preference
 *
 */
public class PrefKeys {

    public static final String userToken = "token";
    public static final String language = "language";
    public static final String currency = "currency";
    public static final String isFirst = "true";
    public static final String lat = "lat";
    public static final String lon = "lon";

    public static final String addressname = "Select Address";
    public static final String addressID = "addressID";
    public static final String totalitemcart = "";

    public static final String username = "username";
    public static final String notificationEnabled = "enabled";
    /**
     * This is an int, so it cannot be passed where PreferencesUtils expects a String key.
     */
    public static final int totalcountitemcart = 0;
}
