/*
 * Creates an Audience Network NativeAd in onCreateView and registers a listener. On load, the
 * listener fills the advertiser, body and call-to-action views; on failure, it shows the error
 * message. Then it starts the load. onDestroyView destroys the ad and clears the field, which the
 * load callback checks before touching any view.
 */
package com.rentalix;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

/**
 * Sample screen for an Audience Network native ad: it loads one ad for the placement and shows
 * its advertiser, text and call to action, or the error when none is served.
 */
public class NativeAdSampleFragment extends Fragment {

    private static final String TAG = NativeAdSampleFragment.class.getSimpleName();
    private static final String PLACEMENT_ID = "YOUR_PLACEMENT_ID";

    private com.facebook.ads.NativeAd nativeAd;
    private TextView tv_ad_status, tv_advertiser, tv_body;
    private Button btn_cta;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.native_ad_sample, container, false);
        tv_ad_status = view.findViewById(R.id.tv_ad_status);
        tv_advertiser = view.findViewById(R.id.tv_advertiser);
        tv_body = view.findViewById(R.id.tv_body);
        btn_cta = view.findViewById(R.id.btn_cta);

        nativeAd = new com.facebook.ads.NativeAd(getActivity(), PLACEMENT_ID);
        nativeAd.setAdListener(new NativeAdListener() {
            // Media, click and impression events need no handling on this screen.
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
                // The error text replaces the status text; the call-to-action button stays as the
                // layout has it.
                tv_ad_status.setText(adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // A late callback after onDestroyView finds the field null, and a callback for
                // another ad object fails the identity check; either way the views are left
                // untouched.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                // The status line is hidden, and the button is revealed only once an ad is
                // actually loaded.
                tv_ad_status.setVisibility(View.GONE);
                tv_advertiser.setText(nativeAd.getAdvertiserName());
                tv_body.setText(nativeAd.getAdBodyText());
                btn_cta.setText(nativeAd.getAdCallToAction());
                btn_cta.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        nativeAd.loadAd();
        return view;
    }

    @Override
    public void onDestroyView() {
        if (nativeAd != null) {
            nativeAd.destroy();
            // Clearing the field makes onAdLoaded's guard skip any callback that still arrives.
            nativeAd = null;
        }
        super.onDestroyView();
    }
}
