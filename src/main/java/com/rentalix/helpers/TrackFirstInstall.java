/*
 * Posts a map of install data to the firstInsertInstall endpoint through Retrofit,
 * fire-and-forget. trackCustomEvent returns at once, and the outcome only reaches the log under
 * the SPDB tag.
 */
package com.rentalix.helpers;

import android.util.Log;

import com.rentalix.model.InstallResponse;
import com.rentalix.rest.ApiClient;
import com.rentalix.rest.ApiInterface;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TrackFirstInstall {

    private final static String TAG = "SPDB";

    public TrackFirstInstall() {
    }

    public void trackCustomEvent(HashMap<String, String> data){

        try {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            Call<InstallResponse> call = apiService.firstInsertInstall(data);
            // enqueue sends the request asynchronously. Exceptions thrown while building the
            // client or call are caught by the outer try, and network failures arrive in
            // onFailure; neither path retries.
            call.enqueue(new Callback<InstallResponse>() {
                @Override
                public void onResponse(Call<InstallResponse> call, Response<InstallResponse> response) {
                    try {
                        if (response.isSuccessful()) {
                            Log.e(TAG, "Success");
                        }
                    } catch (Exception e) {
                        Log.e(TAG, e.toString());
                    }
                }
                @Override
                public void onFailure(Call<InstallResponse> call, Throwable t) {
                    Log.e(TAG, "failure");
                    call.cancel();
                }
            });
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }


    }
}
