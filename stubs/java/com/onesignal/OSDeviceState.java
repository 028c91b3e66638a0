// Stand-in for the OneSignal push SDK: the device id, made once per install and kept.
package com.onesignal;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class OSDeviceState {
    private final Context context;

    OSDeviceState(Context context) {
        this.context = context;
    }

    public String getUserId() {
        SharedPreferences prefs = context.getSharedPreferences("onesignal_stand_in", Context.MODE_PRIVATE);
        String id = prefs.getString("user_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("user_id", id).apply();
        }
        return id;
    }
}
