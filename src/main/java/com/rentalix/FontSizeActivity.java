/*
 * Shows a font-size picker over a transparent theme, with the seek bar starting at the current
 * text size. The OK button stores the chosen value through SessionManager and closes the screen.
 * Tapping the surrounding layout closes with result code 1001 and saves nothing.
 */
package com.rentalix;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.rentalix.helpers.CommonUtilities;
import com.rentalix.helpers.SessionManager;
import com.warkiz.widget.IndicatorSeekBar;

public class FontSizeActivity extends Activity {

    IndicatorSeekBar seekbar;
    LinearLayout ll_main;
    Button btn_ok;
    SessionManager mSessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is applied before setContentView so the inflated layout picks up the
        // transparent style.
        this.setTheme(CommonUtilities.getThemeTransparentResId(this));


        setContentView(R.layout.fontsize_layout);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        // setStatusBarColor exists from Lollipop, and it only takes effect with the system-bar
        // drawing flag set and the translucent-status flag cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.black));
        }
        seekbar = (IndicatorSeekBar) findViewById(R.id.indicatorSeekbar);
        ll_main = (LinearLayout) findViewById(R.id.ll_main);
        btn_ok = (Button) findViewById(R.id.btn_ok);

        //session manager
        mSessionManager = new SessionManager(this);


        // intValue drops any fraction before the value becomes a float again, so a stored 17.8
        // starts the seek bar at 17.0.
        float currentFontSize = CommonUtilities.getTextSize(this).intValue();


        seekbar.setProgress(currentFontSize);
        // The outer layout acts as a dismiss area: it returns result 1001 with an empty intent and
        // does not touch the session.
        ll_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent returnIntent = new Intent();
                setResult(1001, returnIntent);
                finish();
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The int progress is boxed into an Integer for createTextSizeSession.
                Integer selectedTextSize = seekbar.getProgress();

                //set session for text size
                mSessionManager.createTextSizeSession(selectedTextSize);

                // No setResult is called here, so the caller receives the activity's default
                // result.
                finish();
            }
        });
    }

}
