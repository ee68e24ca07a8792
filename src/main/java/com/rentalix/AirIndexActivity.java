/*
 * Shows an air quality report for one coordinate. onCreate binds the views and starts
 * getAirIndexReport. That method picks the coordinate and calls the air index endpoint through
 * Retrofit; on an "ok" status it passes the data to showAirIndex, and getLevel maps the AQI number
 * to a band label. Any failure hides the progress bar and shows the error view instead.
 */
package com.rentalix;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.rentalix.helpers.CommonUtilities;
import com.rentalix.helpers.LocaleHelper;
import com.rentalix.helpers.LocationTrack;
import com.rentalix.model.AirIndexResponse;
import com.rentalix.rest.ApiClient;
import com.rentalix.rest.ApiInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Air quality at the user's place (the device location, else the IP lookup's coordinates): the
 * AQI with its level, the dominant pollutant and the pollutant readings.
 */
public class AirIndexActivity extends AppCompatActivity {

    private static final String TAG = AirIndexActivity.class.getSimpleName();

    private TextView tv_location, tv_aqi, tv_level, tv_pollutants, tv_time, tv_error;
    private ProgressBar pb_progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(CommonUtilities.getThemeResId(this));
        setContentView(R.layout.air_index_activity);
        CommonUtilities.changeStatusbarColor(getWindow());

        TextView tv_title = findViewById(R.id.tv_title);
        tv_location = findViewById(R.id.tv_location);
        tv_aqi = findViewById(R.id.tv_aqi);
        tv_level = findViewById(R.id.tv_level);
        tv_pollutants = findViewById(R.id.tv_pollutants);
        tv_time = findViewById(R.id.tv_time);
        tv_error = findViewById(R.id.tv_error);
        pb_progress = findViewById(R.id.pb_progress);
        ImageButton ib_back = findViewById(R.id.ib_back);
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Only the title is read through a context set to the app's chosen language, so it follows
        // that choice rather than the device locale.
        Context context = LocaleHelper.setLocale(this, CommonUtilities.sLanguage);
        tv_title.setText(context.getResources().getString(R.string.pollution));

        getAirIndexReport();
    }

    private void getAirIndexReport() {
        double latitude = CommonUtilities.sLatitute;
        double longitude = CommonUtilities.sLongtitude;
        LocationTrack locationTrack = new LocationTrack(this);
        // A reading of exactly 0,0 counts as no fix. For example, a tracker reporting 0.0 and 0.0
        // leaves the stored sLatitute and sLongtitude in use.
        if (locationTrack.canGetLocation() && (locationTrack.getLatitude() != 0 || locationTrack.getLongitude() != 0)) {
            latitude = locationTrack.getLatitude();
            longitude = locationTrack.getLongitude();
        }
        try {
            ApiInterface apiInterface = ApiClient.getClientAirIndex().create(ApiInterface.class);
            // Newlines are removed from the key before it is sent as a query value.
            String token = CommonUtilities.getApiKey().replaceAll("\n", "");
            apiInterface.getAirIndexReport(String.valueOf(latitude), String.valueOf(longitude), token).enqueue(new Callback<AirIndexResponse>() {
                @Override
                public void onResponse(Call<AirIndexResponse> call, Response<AirIndexResponse> response) {
                    // The progress bar is hidden on every outcome, before the body is examined.
                    pb_progress.setVisibility(View.GONE);
                    try {
                        // A null body throws a NullPointerException here and lands in the same
                        // catch as a non-"ok" status, so any unusable answer shows the error view.
                        if (!"ok".equals(response.body().status)) {
                            throw new IllegalStateException("status " + response.body().status);
                        }
                        showAirIndex(response.body().data);
                    } catch (Exception e) {
                        Log.e(TAG, e.toString());
                        tv_error.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(Call<AirIndexResponse> call, Throwable t) {
                    pb_progress.setVisibility(View.GONE);
                    tv_error.setVisibility(View.VISIBLE);
                    call.cancel();
                }
            });
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            pb_progress.setVisibility(View.GONE);
            tv_error.setVisibility(View.VISIBLE);
        }
    }

    private void showAirIndex(AirIndexResponse.Data data) {
        // A missing city or time block shows empty text rather than failing.
        tv_location.setText(data.city != null ? data.city.name : "");
        tv_aqi.setText(String.valueOf(data.aqi));
        // A null aqi makes getLevel throw while unboxing. The exception reaches onResponse's
        // catch, which shows the error view.
        tv_level.setText(getLevel(data.aqi));
        tv_time.setText(data.time != null ? data.time.s : "");

        StringBuilder pollutants = new StringBuilder();
        // The dominant pollutant is always the first line, and each reading present follows on its
        // own line, such as the label line with "pm25" followed by "PM2.5: 42".
        pollutants.append(getString(R.string.air_dominant)).append(": ").append(data.dominentpol);
        AirIndexResponse.Iaqi iaqi = data.iaqi;
        if (iaqi != null) {
            if (iaqi.pm25 != null) pollutants.append("\nPM2.5: ").append(iaqi.pm25.v);
            if (iaqi.pm10 != null) pollutants.append("\nPM10: ").append(iaqi.pm10.v);
            if (iaqi.no2 != null) pollutants.append("\nNO2: ").append(iaqi.no2.v);
            if (iaqi.o3 != null) pollutants.append("\nO3: ").append(iaqi.o3.v);
            if (iaqi.so2 != null) pollutants.append("\nSO2: ").append(iaqi.so2.v);
            if (iaqi.co != null) pollutants.append("\nCO: ").append(iaqi.co.v);
        }
        tv_pollutants.setText(pollutants.toString());
    }

    /**
     * The usual AQI bands: 0-50, 51-100, 101-150, 151-200, 201-300, above 300.
     */
    private String getLevel(Integer aqi) {
        // Trace: an AQI of 120 passes 50 and 100 and stops at 150, giving levels[2]. An AQI of 350
        // passes every bound and gives levels[5], so air_levels needs six entries. A negative
        // value gives levels[0].
        int[] bounds = {50, 100, 150, 200, 300};
        String[] levels = getResources().getStringArray(R.array.air_levels);
        for (int i = 0; i < bounds.length; i++) {
            if (aqi <= bounds[i]) {
                return levels[i];
            }
        }
        return levels[bounds.length];
    }
}
