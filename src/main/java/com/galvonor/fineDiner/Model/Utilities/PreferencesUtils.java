/*
 * Reads and writes app settings as strings, ints and booleans through the application's
 * preferences, with getters that supply a default for each known key. The signed-in user is stored
 * separately, as JSON under "user", in the default shared preferences reached through a Context
 * via setDefaults and getDefaults. Writes use apply(), so they are queued and return before
 * reaching disk, while clearDefaults uses commit() and waits.
 */
package com.galvonor.finediner.Model.Utilities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import com.google.gson.GsonBuilder;
import com.galvonor.finediner.Model.Basic.MyApplication;
import com.galvonor.finediner.Model.Beans.Login.User;

import java.util.Locale;

public class PreferencesUtils {
    private Activity activity;

    public PreferencesUtils(Activity activity) {
        this.activity = activity;
    }

    public static void putString(String key, String value) {
        MyApplication.getInstance().getPreferences().edit().putString(key, value).apply();
        AppConstants.Trace("Saveing " + key, value + "");
    }

    /**
     * The int key is turned into a String, so putInt(5, 3) stores 3 under "5", and getInt("5", 0)
     * reads it back as 3.
     */
    public static void putInt(int key, int value) {
        MyApplication.getInstance().getPreferences().edit().putInt(key + "", value).apply();
    }

    public static String getUserlanguage() {
        return getString(PrefKeys.language, "En");
    }

    public static void putBoolean(String key, boolean value) {
        MyApplication.getInstance().getPreferences().edit().putBoolean(key, value).apply();
    }


    public static String getString(String key, String defaultValue) {
        AppConstants.Trace("getString " + key, defaultValue + " Default");
        return MyApplication.getInstance().getPreferences().getString(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return MyApplication.getInstance().getPreferences().getInt(key, defaultValue);
    }


    public static boolean getBoolean(String key, boolean defaultValue) {
        return MyApplication.getInstance().getPreferences().getBoolean(key, defaultValue);
    }

    public static boolean getNotificationEnabled() {
        return getBoolean(PrefKeys.notificationEnabled, true);
    }


    /**
     * Returns "-1" when no token has been stored under "token".
     */
    public static String getUserToken() {
        return getString(PrefKeys.userToken, "-1");
    }

    public static void setUserToken(String token) {
        putString(PrefKeys.userToken, token);
    }

    /**
     * Returns a String, not a boolean, and returns "true" when nothing is stored, so callers
     * compare text.
     */
    public static String isFirst() {
        return getString(PrefKeys.isFirst, "true");
    }


    public static String addressid() {
        return getString(PrefKeys.addressID, "-1");
    }
    public static String gettotalcart() {
        return getString(PrefKeys.totalitemcart, "-1");
    }

    /**
     * A missing "user" entry reads as "-1", which Gson cannot parse into a User and throws on, so
     * this returns null. A saved null user was stored as "null" and also comes back as null.
     */
    public static User getUser(Context context) {
        try {
            return new GsonBuilder().create().fromJson(getDefaults("user", context), User.class);
        } catch (Exception e) {
            e.printStackTrace();
            AppConstants.Trace("getting user ", "");
            return null;
        }
    }

    public static void setUser(User user, Context context) {
        String json = "";
        try {
            // Gson writes a null user as the text "null", and that text is still stored.
            json = new GsonBuilder().create().toJson(user);
            setDefaults("user", json, context);
        } catch (Exception e) {
            e.printStackTrace();
            AppConstants.Trace("setting user", json);
        }
    }

    /**
     * Only changes the configuration of this activity's Resources and does not save the language.
     * Store it with putString under PrefKeys.language so that getUserlanguage sees it.
     */
    public static void setLocale(String lang, Activity activity) {

        Locale myLocale = new Locale(lang);
        Resources res = activity.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
    }

    /**
     * set defaults
     *
     * @param key  defaults (key)
     * @param data data to save
     */
    public static void setDefaults(String key, String data, Context context) {
        try {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putString(key, data);
            editor.apply();
            AppConstants.Trace("Set Default: " + key, data + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * get defaults
     *
     * @param key defaults (key)
     * @return the stored value, or "-1" when missing
     */
    public static String getDefaults(String key, Context context) {
        // "-1" is the fallback, so callers cannot tell a missing key from a stored "-1".
        String data = PreferenceManager.getDefaultSharedPreferences(context).getString(key, "-1");
        AppConstants.Trace("Get Defaults", "" + data);
        return data;
    }

    /**
     * Removes every key in the default shared preferences, including "user", and commit() blocks
     * until the change is written.
     */
    public static void clearDefaults(Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.clear();
        editor.commit();
    }


}
