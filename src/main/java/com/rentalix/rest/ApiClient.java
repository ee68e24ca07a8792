package com.rentalix.rest;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit clients for every host the app talks to: its own PHP back end, the cricket feed, the
 * IP lookup, the ad segments, the weather and the air-quality feed. All of them are served from
 * one base URL, the system property {@value #SERVER_PROPERTY} (default {@value #DEFAULT_SERVER},
 * the replacement server in stubs/server), read on every call so that it can be set at any time.
 */
public class ApiClient {

    public static final String SERVER_PROPERTY = "rentalix.server";
    public static final String DEFAULT_SERVER = "http://127.0.0.1:8080/";

    private static Retrofit retrofit = null;

    public static Retrofit getClient() {
        return build();
    }

    public static Retrofit getClientCricket() {
        return build();
    }

    public static Retrofit getIPAddress() {
        return build();
    }

    public static Retrofit getSegmentDetails() {
        return build();
    }

    /** Host of ApiInterface.getWeatherReport. */
    public static Retrofit getClientWeather() {
        return build();
    }

    /** Host of ApiInterface.getAirIndexReport. */
    public static Retrofit getClientAirIndex() {
        return build();
    }

    private static synchronized Retrofit build() {
        String baseUrl = System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            Retrofit.Builder builder = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create());
            Executor mainThread = mainThreadExecutor();
            if (mainThread != null) {
                builder.callbackExecutor(mainThread);
            }
            retrofit = builder.build();
        }
        return retrofit;
    }

    /**
     * Callbacks run on the main thread, as Retrofit arranges on a device; Retrofit does not
     * recognise Robolectric as Android, so it is set here. Null outside Android.
     */
    private static Executor mainThreadExecutor() {
        try {
            Looper looper = Looper.getMainLooper();
            if (looper != null) {
                final Handler handler = new Handler(looper);
                return handler::post;
            }
        } catch (Throwable notAndroid) {
            // plain JVM: Retrofit's own default executor
        }
        return null;
    }
}
