/*
 * Builds a weather query for the user's place from shared CommonUtilities values, sends it once
 * from onCreate through the weather Retrofit client, and fills the screen from the response's
 * channel. getWeatherParams makes the request parameters, getWeatherReport sends them
 * asynchronously and hides the progress bar on every outcome, and showWeather writes the location,
 * temperature, condition, a details block and one row per forecast day. Any failure, whether in
 * building the request, on the network or in reading the response, ends with the error view shown
 * instead.
 */
package com.rentalix;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.rentalix.helpers.CommonUtilities;
import com.rentalix.helpers.LocaleHelper;
import com.rentalix.model.WeatherResponse;
import com.rentalix.rest.ApiClient;
import com.rentalix.rest.ApiInterface;

import java.net.URLEncoder;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Weather for the user's place (the city of the IP lookup, else its coordinates): current
 * conditions, atmosphere, wind, sunrise and sunset, and the forecast days.
 */
public class WeatherActivity extends AppCompatActivity {

    private static final String TAG = WeatherActivity.class.getSimpleName();

    private TextView tv_location, tv_temp, tv_condition, tv_details, tv_error;
    private LinearLayout ll_forecast;
    private ProgressBar pb_progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(CommonUtilities.getThemeResId(this));
        setContentView(R.layout.weather_activity);
        CommonUtilities.changeStatusbarColor(getWindow());

        TextView tv_title = findViewById(R.id.tv_title);
        tv_location = findViewById(R.id.tv_location);
        tv_temp = findViewById(R.id.tv_temp);
        tv_condition = findViewById(R.id.tv_condition);
        tv_details = findViewById(R.id.tv_details);
        tv_error = findViewById(R.id.tv_error);
        ll_forecast = findViewById(R.id.ll_forecast);
        pb_progress = findViewById(R.id.pb_progress);
        ImageButton ib_back = findViewById(R.id.ib_back);
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The title is read through a context set to the app's chosen language, so it follows that
        // setting rather than the device locale.
        Context context = LocaleHelper.setLocale(this, CommonUtilities.sLanguage);
        tv_title.setText(context.getResources().getString(R.string.weather));

        getWeatherReport();
    }

    /**
     * The query is percent-encoded here, because the interface inserts it as given.
     */
    private HashMap<String, String> getWeatherParams() throws Exception {
        // An empty or missing city falls back to coordinates, e.g. a latitude of 12.9 and a
        // longitude of 77.5 give the place text "(12.9,77.5)".
        String place = CommonUtilities.sCity;
        if (place == null || place.equals("")) {
            place = "(" + CommonUtilities.sLatitute + "," + CommonUtilities.sLongtitude + ")";
        }
        String query = "select * from weather.forecast where woeid in (select woeid from geo.places(1) where text=\""
                + place + "\") and u='c'";
        HashMap<String, String> params = new HashMap<>();
        // URLEncoder writes spaces as "+", which a query string would read back as a literal plus
        // here, so each is turned into "%20"; "select *" becomes "select%20*", since URLEncoder
        // leaves '*' as it is.
        params.put("q", URLEncoder.encode(query, "UTF-8").replace("+", "%20"));
        params.put("format", "json");
        return params;
    }

    private void getWeatherReport() {
        try {
            ApiInterface apiInterface = ApiClient.getClientWeather().create(ApiInterface.class);
            // The request runs in the background and Retrofit delivers both callbacks on the main
            // thread, so they can touch the views directly.
            apiInterface.getWeatherReport(getWeatherParams()).enqueue(new Callback<WeatherResponse>() {
                @Override
                public void onResponse(Call<WeatherResponse> call, Response<WeatherResponse> response) {
                    pb_progress.setVisibility(View.GONE);
                    try {
                        // A non-success response has a null body, and any missing level of query,
                        // results or channel throws here; the catch turns all of these into the
                        // error view.
                        showWeather(response.body().query.results.channel);
                    } catch (Exception e) {
                        Log.e(TAG, e.toString());
                        tv_error.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(Call<WeatherResponse> call, Throwable t) {
                    pb_progress.setVisibility(View.GONE);
                    tv_error.setVisibility(View.VISIBLE);
                    call.cancel();
                }
            });
        } catch (Exception e) {
            // Reached when the parameters cannot be encoded or the client cannot be built, before
            // any request is sent.
            Log.e(TAG, e.toString());
            pb_progress.setVisibility(View.GONE);
            tv_error.setVisibility(View.VISIBLE);
        }
    }

    private void showWeather(WeatherResponse.Channel channel) {
        // The unit suffix is the degree sign plus the reported unit, e.g. "C" gives "°C"; with no
        // units block only "°" is shown.
        String unit = channel.units != null ? "°" + channel.units.temperature : "°";
        tv_location.setText(channel.location.city + ", " + channel.location.region + ", " + channel.location.country);
        tv_temp.setText(channel.item.condition.temp + unit);
        tv_condition.setText(channel.item.condition.text);

        StringBuilder details = new StringBuilder();
        // Each details line is added only when its block is present, so a response without
        // atmosphere, wind or astronomy still shows the rest.
        if (channel.atmosphere != null) {
            details.append(getString(R.string.weather_humidity)).append(": ").append(channel.atmosphere.humidity).append("%\n");
        }
        if (channel.wind != null) {
            details.append(getString(R.string.weather_wind)).append(": ").append(channel.wind.speed)
                    .append(channel.units != null ? " " + channel.units.speed : "").append("\n");
        }
        if (channel.astronomy != null) {
            details.append(getString(R.string.weather_sunrise)).append(": ").append(channel.astronomy.sunrise).append("   ")
                    .append(getString(R.string.weather_sunset)).append(": ").append(channel.astronomy.sunset);
        }
        // trim drops the trailing newline left by the wind or humidity line when the astronomy
        // part is missing.
        tv_details.setText(details.toString().trim());

        // Old rows are cleared first so a second call does not add the forecast twice.
        ll_forecast.removeAllViews();
        if (channel.item.forecast != null) {
            for (WeatherResponse.Forecast forecast : channel.item.forecast) {
                TextView row = new TextView(this);
                row.setPadding(0, 8, 0, 8);
                // A day with low 18, high 27 and text "Sunny" reads "Mon <date>   18°C / 27°C
                // Sunny", using the same unit suffix as the current temperature.
                row.setText(forecast.day + " " + forecast.date + "   " + forecast.low + unit + " / " + forecast.high + unit + "   " + forecast.text);
                ll_forecast.addView(row);
            }
        }
    }
}
