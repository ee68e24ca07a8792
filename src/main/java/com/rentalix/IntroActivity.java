/*
 * Runs the first-run intro screen. It shows a three-page image slider, has a skip link that opens
 * SelectLanguageActivity, and embeds LoginFragment with "camefrom" set to "intro". At the end of
 * onCreate it reports an install to the backend through the Retrofit ApiInterface. trackModel
 * sends device name and screen size the same way. Both calls use mApiInterface, so they may only
 * run after onCreate has created it.
 */
package com.rentalix;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rentalix.adapters.SliderAdapterExample;
import com.rentalix.fragments.LoginFragment;
import com.rentalix.helpers.CommonUtilities;
import com.rentalix.model.InstallResponse;
import com.rentalix.rest.ApiClient;
import com.rentalix.rest.ApiInterface;
import com.smarteist.autoimageslider.IndicatorAnimations;
import com.smarteist.autoimageslider.IndicatorView.draw.controller.DrawController;
import com.smarteist.autoimageslider.SliderView;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IntroActivity extends FragmentActivity {

    /**
     * Used as the log tag for parameter-building errors.
     */
    private static final String TAG = IntroActivity.class.getSimpleName();
    SliderView sliderView;
    TextView tv_skip;

    // API interface
    private ApiInterface mApiInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.introlayout);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.black));
        }

        sliderView = findViewById(R.id.imageSlider);
        tv_skip = findViewById(R.id.tv_skip);

        //set text view styles
        CommonUtilities.setIntroTextViewStyle(this, tv_skip, Typeface.NORMAL);

        // Created before trackInstall runs at the end of onCreate; both tracking methods depend on
        // it.
        mApiInterface = ApiClient.getClient().create(ApiInterface.class);

        SliderAdapterExample adapter = new SliderAdapterExample(this);
        // The slider shows exactly three pages.
        adapter.setCount(3);
        sliderView.setSliderAdapter(adapter);

        tv_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //open language select activity
                Intent i = new Intent(IntroActivity.this, SelectLanguageActivity.class);
                startActivity(i);
                finish();
            }
        });

        sliderView.setIndicatorAnimation(IndicatorAnimations.WORM); //set indicator animation
        // The first touch stops auto-cycling for the rest of the activity's life. Returning false
        // leaves the event unconsumed so the slider still handles swipes.
        sliderView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                sliderView.setAutoCycle(false); // Disable auto cycling
                return false;
            }
        });
        sliderView.setIndicatorSelectedColor(Color.WHITE);
        sliderView.setIndicatorUnselectedColor(Color.GRAY);

        // Tapping an indicator dot jumps straight to that page.
        sliderView.setOnIndicatorClickListener(new DrawController.ClickListener() {
            @Override
            public void onIndicatorClicked(int position) {
                sliderView.setCurrentPagePosition(position);
            }
        });

        //Open fragment here
        String fragmentcamefrom = "intro";
        Bundle bundle = new Bundle();

        // The same "intro" string is used as both the argument and the fragment tag, so the
        // fragment can be found by tag later.
        bundle.putString("camefrom", fragmentcamefrom);
        // After a configuration change the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();

            //adding fragment to current activity
            LoginFragment myFrag = new LoginFragment();
            // setArguments is called before commit, and commit is asynchronous, so the bundle is
            // in place before the fragment attaches.
            transaction.add(R.id.rl_fragmentcontainer, myFrag, fragmentcamefrom);
            myFrag.setArguments(bundle);
            transaction.commit();
        }

        //tracking
        trackInstall();
    }

    //insert install tracking
    public void trackInstall() {
        //getting detail to send via api
        HashMap<String, String> params = this.getnewParams();

        // enqueue runs the request in the background. The response body is read but not acted on,
        // and a failure only cancels the call.
        Call<InstallResponse> call = mApiInterface.insertInstall(params);

        call.enqueue(new Callback<InstallResponse>() {
            @Override
            public void onResponse(Call<InstallResponse> call, Response<InstallResponse> response) {

                InstallResponse getResponse = response.body();
            }

            @Override
            public void onFailure(Call<InstallResponse> call, Throwable t) {
                // Log error here since request failed
                call.cancel();
            }
        });
    }


    //prepare parameters to send via api
    private HashMap<String, String> getnewParams() {
        // The map is returned even if an exception stops it partway, carrying whatever keys were
        // put before the failure.
        HashMap<String, String> map = new HashMap<String, String>();

        try {
            //prepare parameters
            map.put("action", "installtrack");
            // Device details come from static fields on CommonUtilities that must be filled
            // beforehand.
            map.put("androidid", CommonUtilities.sAndroidId);
            map.put("devicename", CommonUtilities.sDeviceName);
            map.put("androidversion", CommonUtilities.sAndroidVersion);
            map.put("appversion", CommonUtilities.sAppVersion);
            map.put("appversioncode", CommonUtilities.sAppVersionCode);

            //put api key in parameters
            String pubApiKey = CommonUtilities.getApiKey();
            // The plain key goes through encodeStringTwice and only the result is sent.
            String encryptApiKey = CommonUtilities.encodeStringTwice(pubApiKey);
            map.put("apikey", encryptApiKey );

        } catch (Exception e) {
            Log.e(TAG, "Get parameters errors", e);
        }
        return map;
    }





    /**
     * Works like trackInstall but calls insertModel with the screen-size payload from
     * getParamsDet. onCreate does not call it.
     */
    public void trackModel() {


        //getting detail to send via api
        HashMap<String, String> params = this.getParamsDet();

        Call<InstallResponse> call = mApiInterface.insertModel(params);

        call.enqueue(new Callback<InstallResponse>() {
            @Override
            public void onResponse(Call<InstallResponse> call, Response<InstallResponse> response) {

                InstallResponse getResponse = response.body();
            }

            @Override
            public void onFailure(Call<InstallResponse> call, Throwable t) {
                // Log error here since request failed
                call.cancel();
            }
        });
    }

    /**
     * Builds the trackmodel payload: device name, screen size and the encoded API key.
     */
    private HashMap<String, String> getParamsDet() {
        HashMap<String, String> map = new HashMap<String, String>();

        try {
            //prepare parameters
            Display display = getWindowManager().getDefaultDisplay();
            //Get height/width of screen
            int height = display.getHeight();
            int width = display.getWidth();
            map.put("action", "trackmodel");
            map.put("devicename", CommonUtilities.sDeviceName);
            map.put("heightwidth", height + "x" + width);

            //put api key in parameters
            String pubApiKey = CommonUtilities.getApiKey();
            String encryptApiKey = CommonUtilities.encodeStringTwice(pubApiKey);
            map.put("apikey", encryptApiKey );

        } catch (Exception e) {
            Log.e(TAG, "Get parameters errors", e);
        }
        return map;
    }


}
