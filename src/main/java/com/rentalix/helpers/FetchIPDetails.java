/*
 * Looks up the device's public IP details over the network and stores them in static fields of
 * CommonUtilities, where the analytics code reads them. Both public methods build a Retrofit call
 * from ApiClient.getIPAddress() and enqueue it, so they return before any result arrives and all
 * work happens in the callbacks. The launch method only refreshes the shared fields. The install
 * method first fills device and version fields. It then sends an install-tracking parameter map
 * through TrackFirstInstall whether the lookup succeeds or not, with location values taken from
 * the shared fields.
 */
package com.rentalix.helpers;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.util.Log;

import com.rentalix.model.IPResponse;
import com.rentalix.rest.ApiClient;
import com.rentalix.rest.ApiInterface;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FetchIPDetails {
    private static final String TAG = FetchIPDetails.class.getSimpleName();
    DbHelper mDBHelper;

    /**
     * Refreshes IP, latitude, longitude, ISP, city, zip and region in CommonUtilities when the
     * lookup succeeds. An error status or a failed call changes nothing and sends nothing. Values
     * from an earlier lookup stay in place until a later success overwrites them.
     */
    public void getIpInfoAndTrackLaunchEvent(final Context mContext) {
        ApiInterface apiService = ApiClient.getIPAddress().create(ApiInterface.class);
        mDBHelper = new DbHelper(mContext);
        Call<IPResponse> call = apiService.getIpInfo();
        call.enqueue(new Callback<IPResponse>() {
            @Override
            public void onResponse(Call<IPResponse> call, Response<IPResponse> response) {
                try {
                    if (response.isSuccessful()) {
                        IPResponse ipinfo = response.body();
                        //Auto Update IP Details
                        CommonUtilities.sIP = ipinfo.IP;
                        CommonUtilities.sLatitute = ipinfo.lat;
                        CommonUtilities.sLongtitude = ipinfo.lon;
                        CommonUtilities.sISP = ipinfo.isp;
                        CommonUtilities.sCity = ipinfo.city;
                        CommonUtilities.sZip = ipinfo.zip;
                        CommonUtilities.sRegion = ipinfo.region;
                        Log.i(TAG, "Success");
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }
            }

            @Override
            public void onFailure(Call<IPResponse> call, Throwable t) {
            }
        });

    }

    /**
     * Records one install event carrying the referrer. The ANDROID_ID and device name are stored
     * before the call is enqueued, so both callbacks find them set. The event is sent on success,
     * on an error status or empty body, and on a network failure.
     */
    public void trackFirstInstall(final Context mContext, final String referrerUrl) {
        CommonUtilities.sAndroidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        CommonUtilities.sDeviceName = Constants.getDeviceName();

        try {
            // If the package lookup throws, the error is logged and sAppVersion, sAppVersionCode
            // and sAndroidVersion keep whatever they held before. sAndroidVersion is skipped too,
            // because it is set after the lookup inside the same try.
            PackageInfo pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            CommonUtilities.sAppVersion = pInfo.versionName;
            CommonUtilities.sAppVersionCode = String.valueOf(pInfo.versionCode);
            CommonUtilities.sAndroidVersion = CommonUtilities.getAndroidVersion();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }

        ApiInterface apiService = ApiClient.getIPAddress().create(ApiInterface.class);
        Call<IPResponse> call = apiService.getIpInfo();
        call.enqueue(new Callback<IPResponse>() {
            @Override
            public void onResponse(Call<IPResponse> call, Response<IPResponse> response) {
                try {
                    // An error status or an empty body is handled as a failed lookup, so the
                    // install event is still sent.
                    if (response.isSuccessful() && response.body() != null) {
                        IPResponse ipinfo = response.body();
                        // Only IP, city, zip and region are refreshed here; latitude, longitude
                        // and ISP are left as they were.
                        CommonUtilities.sIP = ipinfo.IP;
                        CommonUtilities.sCity = ipinfo.city;
                        CommonUtilities.sZip = ipinfo.zip;
                        CommonUtilities.sRegion = ipinfo.region;
                        //Magical Parameters Setup
                        HashMap<String, String> params = new HashMap<String, String>();
                        // HashMap accepts null values, so unset fields are stored as null. If a
                        // put or the key encoding throws, the map keeps the entries added so far
                        // and is still sent below.
                        try {
                            params.put("action", "installtrack");
                            params.put("referrer", referrerUrl);
                            params.put("city", CommonUtilities.sCity);
                            params.put("zip", CommonUtilities.sZip);
                            params.put("region", CommonUtilities.sRegion);
                            params.put("androidid", CommonUtilities.sAndroidId);
                            params.put("devicename", CommonUtilities.sDeviceName);
                            params.put("androidversion", CommonUtilities.sAndroidVersion);
                            params.put("appversioncode", CommonUtilities.sAppVersionCode);
                            params.put("appversion", CommonUtilities.sAppVersion);
                            params.put("ip", CommonUtilities.sIP);
                            String apiKey = CommonUtilities.getApiKey();
                            params.put("apikey", CommonUtilities.encodeStringTwice(apiKey));
                        } catch (Exception e) {
                            Log.e(TAG, "Get parameters errors", e);
                        }
                        TrackFirstInstall trackFirstInstall = new TrackFirstInstall();
                        trackFirstInstall.trackCustomEvent(params);
                    } else {
                        // The null throwable is passed along; onFailure never reads it and builds
                        // the same map from the shared fields.
                        onFailure(call, null);
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }

            }

            @Override
            public void onFailure(Call<IPResponse> call, Throwable t) {
                call.cancel();
                //Magical Parameters Setup
                HashMap<String, String> params = new HashMap<String, String>();
                // Here city, zip, region and IP come only from earlier writes to the shared
                // fields, so they either hold a previous lookup's values or are unset.
                try {
                    params.put("action", "installtrack");
                    params.put("referrer", referrerUrl);
                    params.put("city", CommonUtilities.sCity);
                    params.put("zip", CommonUtilities.sZip);
                    params.put("region", CommonUtilities.sRegion);
                    params.put("androidid", CommonUtilities.sAndroidId);
                    params.put("devicename", CommonUtilities.sDeviceName);
                    params.put("androidversion", CommonUtilities.sAndroidVersion);
                    params.put("appversioncode", CommonUtilities.sAppVersionCode);
                    params.put("appversion", CommonUtilities.sAppVersion);
                    params.put("ip", CommonUtilities.sIP);
                    String apiKey = CommonUtilities.getApiKey();
                    params.put("apikey", CommonUtilities.encodeStringTwice(apiKey));
                } catch (Exception e) {
                    Log.e(TAG, "Get parameters errors", e);
                }
                TrackFirstInstall trackFirstInstall = new TrackFirstInstall();
                trackFirstInstall.trackCustomEvent(params);
            }
        });
    }
}
