package com.galvonor.finediner;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.galvonor.finediner";

  public static final String BUILD_TYPE = "release";

  public static final int VERSION_CODE = 18;

  public static final String VERSION_NAME = "2.18";

  public static final String API_URL = "https://backend.example/api/";

  public static final String ONESIGNAL_APP_ID = "YOUR_ONESIGNAL_APP_ID";

}
