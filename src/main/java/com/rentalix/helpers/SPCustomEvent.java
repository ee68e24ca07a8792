package com.rentalix.helpers;

import android.content.Context;
import android.util.Log;

import com.rentalix.rest.ApiClient;
import com.rentalix.rest.ApiInterface;

import org.json.JSONArray;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Uploads the queued custom events (tbl_custom_event) as one JSON array to "remote/" and deletes
 * the events that were sent once the server accepts them. One upload at a time.
 */
public class SPCustomEvent {

    private final static String TAG = "SPDB";

    private boolean isSending = false;

    public SPCustomEvent() {
    }

    public void sendEvents(Context mContext) {
        if (isSending) {
            return;
        }
        try {
            final DbHelper mDbHelper = new DbHelper(mContext);
            final JSONArray events = mDbHelper.fn_get_custom_event();
            if (events.length() == 0) {
                return;
            }
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), events.toString());
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            isSending = true;
            apiService.insertCustomEvent(body).enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    try {
                        // Only the events of this upload are deleted; newer ones wait for the
                        // next one.
                        if (response.isSuccessful()) {
                            for (int i = 0; i < events.length(); i++) {
                                mDbHelper.fn_Delete_Custom_Event(events.getJSONObject(i).getString("timestamp"));
                            }
                        }
                    } catch (Exception e) {
                        Log.e(TAG, e.toString());
                    }
                    isSending = false;
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    Log.e(TAG, "failure");
                    isSending = false;
                }
            });
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            isSending = false;
        }
    }
}
