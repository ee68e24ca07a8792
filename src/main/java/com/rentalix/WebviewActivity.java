/*
 * Shows the web page named by the intent's "sourceurl" inside a WebView built in code, with a
 * progress bar and a bottom banner ad. onCreate reads the extras, styles the header by "type",
 * configures the WebView and its two clients, and starts both the page load and the ad load. The
 * chrome client feeds load progress into setValue, while MyWebViewClient shows and hides the bar
 * for each page. onDestroy tears the WebView down, and both the back button and system back close
 * with the same slide animation.
 */
package com.rentalix;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.rentalix.helpers.CommonUtilities;

public class WebviewActivity extends Activity {

    private WebView webView;
    private FrameLayout mWebContainer, fl_bottom;
    private LinearLayout fullscreen_content;
    private ProgressBar progressBar;
    private String sourceUrl, sourceUrlShort, type;

    private TextView tv_title;
    private AdView mAdView;
    private ImageView iv_close;
    private ImageButton ib_back;

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.right_webview);
        mWebContainer = findViewById(R.id.web_container);
        CommonUtilities.changeStatusbarColor(getWindow());
        // Built in code rather than inflated, so onDestroy can detach and destroy it together with
        // its container.
        webView = new WebView(mContext);
        mWebContainer.addView(webView);
        fullscreen_content = findViewById(R.id.fullscreen_content);
        progressBar = findViewById(R.id.progressBar1);
        iv_close = findViewById(R.id.iv_close);
        fl_bottom = findViewById(R.id.fl_bottom);

        // Matches the 0–100 range that onProgressChanged reports, so setValue needs no scaling.
        progressBar.setMax(100);
        // Read the URLs and page type from the intent
        sourceUrl = getIntent().getExtras().getString("sourceurl");
        sourceUrlShort = getIntent().getExtras().getString("sourceurlshort");
        type = getIntent().getExtras().getString("type");
        tv_title = findViewById(R.id.tv_title);
        ib_back = findViewById(R.id.ib_back);

        // The intent must carry extras including "type", since equals is called on it. "match"
        // clears the title and uses the blue header and arrow icon; any other type shows the URL
        // as the title.
        if (type.equals("match")) {
            tv_title.setText("");
            fullscreen_content.setBackgroundColor(getResources().getColor(R.color.headerblue));
            ib_back.setImageResource(R.drawable.ic_outline_keyboard_arrow_left);
        } else {
            tv_title.setText(sourceUrl);
        }

        webView.setWebViewClient(new WebviewActivity.MyWebViewClient());
        // Scale 1 together with overview mode and a wide viewport opens the page zoomed out to fit
        // the screen width.
        webView.setInitialScale(1);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                //The progress value is between 0 and 100.
                WebviewActivity.this.setValue(progress);
                super.onProgressChanged(view, progress);
            }

        });
        // Load the URL into the WebView
        webView.loadUrl(sourceUrl);

        // Closes with a slide out to the right, the same transition onBackPressed uses.
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
            }
        });

        // Hides the whole bottom frame, ad included; the close icon only becomes visible once an
        // ad has loaded.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fl_bottom.setVisibility(View.GONE);
            }
        });

        mAdView = findViewById(R.id.adView);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                showToast("Ad loaded.");
                iv_close.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAdFailedToLoad(int adError) {
                // Code to be executed when an ad request fails.
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }

            private void showToast(String message) {
            }
        });


        // A default request with no extra options; the banner loads alongside the page.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (webView != null) {

                // Loading is stopped and history cleared before destroy, then the container is
                // emptied and both fields are set to null. Any exception during teardown is
                // ignored.
                webView.setTag("");
                webView.stopLoading();
                webView.destroyDrawingCache();
                webView.clearHistory();
                webView.removeAllViews();
                webView.destroy();
                webView = null;

                mWebContainer.removeAllViews();
                mWebContainer.destroyDrawingCache();
                mWebContainer = null;
            }
            mContext = null;
            // Both calls only request a collection; the runtime is free to ignore them.
            System.gc();
            Runtime.getRuntime().gc();
        } catch (Exception e) {
        }
    }

    /**
     * Called from the chrome client with values from 0 to 100, matching the bar's maximum.
     */
    public void setValue(int progress) {
        this.progressBar.setProgress(progress);
    }

    /**
     * Shows the progress bar for each page load and keeps every followed link inside this WebView.
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            try {
                // Reset to zero on each new page so the bar does not start from the previous
                // page's value.
                progressBar.setProgress(0);
                progressBar.setVisibility(View.VISIBLE);
            } catch (Exception ex) {

            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webview, String url) {
            // Loads the URL in this same WebView, and returning true stops the system from
            // handling the navigation itself.
            webview.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            try {
                // Hidden when the page finishes; onPageStarted shows it again for the next page.
                progressBar.setVisibility(View.GONE);
            } catch (Exception ex) {
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }
    }

    @Override
    public void onBackPressed() {
        // finish is called after super, then the same slide out as the back button is applied.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
    }
}
