/*
 * Process-wide application object that holds shared singletons: one Gson, two HttpHelper objects
 * and a lazily built Retrofit client for RetrofitServices. onCreate publishes the instance through
 * getInstance and starts OneSignal push setup, so other code can reach these objects only after
 * onCreate has run. Every Retrofit request passes through an interceptor that adds a bearer token
 * and a language header, both read from PreferencesUtils when the request is sent.
 */
package com.galvonor.finediner.Model.Basic;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.galvonor.finediner.BuildConfig;
import com.galvonor.finediner.Controller.Networks.HttpHelper;
import com.galvonor.finediner.Controller.Networks.RetrofitServices;
import com.galvonor.finediner.Model.Utilities.AppConstants;
import com.galvonor.finediner.Model.Utilities.PreferencesUtils;
import com.google.gson.Gson;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.onesignal.OneSignal;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;

public class MyApplication extends Application {

    /**
     * Set in onCreate, so getInstance returns null if it is called before the application has been
     * created.
     */
    private static MyApplication instance;
    private Gson gson;
    private RetrofitServices httpMethods;
    private HttpHelper httpHelper;
    private HttpHelper backgroundHttpHelper;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        gson = new Gson();
        httpHelper = new HttpHelper();
        // A second, separate HttpHelper; getHttpHelper and getBackgroundHttpHelper each always
        // return their own instance.
        backgroundHttpHelper = new HttpHelper();
        // The context is handed to OneSignal before the app id is set.
        OneSignal.initWithContext(this);
        OneSignal.setAppId(BuildConfig.ONESIGNAL_APP_ID);
    }

    // The default store, which PreferencesUtils.clearDefaults empties at logout.
    public SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(this);
    }

    public Gson getGson() {
        return gson;
    }

    public HttpHelper getHttpHelper() {
        return httpHelper;
    }

    public HttpHelper getBackgroundHttpHelper() {
        return backgroundHttpHelper;
    }

    // Built on first use; the system property finediner.api_url overrides BuildConfig.API_URL.
    public synchronized RetrofitServices getHttpMethods() {
        // The synchronized method and null check build the client once, even with concurrent
        // callers; the api_url property is read only at that moment, so changing it later has no
        // effect.
        if (httpMethods == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> {
                        // Token and language are read on every request, not once, so a login,
                        // logout or language change applies to the next call without rebuilding
                        // the client.
                        Request.Builder request = chain.request().newBuilder();
                        String token = PreferencesUtils.getUserToken();
                        // A token of "-1" sends the request without an Authorization header.
                        if (!"-1".equals(token)) {
                            request.header("Authorization", "Bearer " + token);
                        }
                        // The language header is added on every request, whether or not a token is
                        // present.
                        request.header(AppConstants.LANG, PreferencesUtils.getUserlanguage());
                        return chain.proceed(request.build());
                    })
                    .build();
            // Retrofit rejects a base URL that does not end in "/", so both the property and
            // BuildConfig.API_URL must end with one.
            httpMethods = new Retrofit.Builder()
                    .baseUrl(System.getProperty("finediner.api_url", BuildConfig.API_URL))
                    .client(client)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(RetrofitServices.class);
        }
        return httpMethods;
    }
}
