/*
 * Shows NativeAdSampleFragment full screen inside a FrameLayout built in code, which gets a fixed
 * id so it can serve as the fragment container.
 */
package com.rentalix;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

public class NativeAd extends FragmentActivity {

    private static final int CONTENT_VIEW_ID = 10101010;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout frame = new FrameLayout(this);
        frame.setId(CONTENT_VIEW_ID);
        setContentView(frame, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores it into the frame, which works because the frame's id stays the same.
        if (savedInstanceState == null) {
            NativeAdSampleFragment fragment = new NativeAdSampleFragment();
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(CONTENT_VIEW_ID, fragment)
                    .commit();
        }
    }
}
