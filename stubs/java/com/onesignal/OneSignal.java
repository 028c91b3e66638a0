// Stand-in for the OneSignal push SDK: keeps the app id and hands out this install's device state.
package com.onesignal;

import android.content.Context;

public final class OneSignal {
    private static Context appContext;
    private static String appId;

    private OneSignal() {}

    public static void initWithContext(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void setAppId(String id) {
        appId = id;
    }

    /** Null until initWithContext, as with the real SDK. */
    public static OSDeviceState getDeviceState() {
        return appContext == null ? null : new OSDeviceState(appContext);
    }
}
