/*
 * Shows a URL passed in the "sourceurl" argument inside a bottom sheet. If the URL carries the
 * sp_open_thirdparty marker, its "url" parameter is handed straight to an external viewer and
 * nothing is loaded in the sheet. If it carries the sp_open_externally marker, its "url" parameter
 * is loaded in the sheet's WebView, and every link tapped afterwards is sent out of the app. A
 * chrome client feeds the progress bar, a load error dismisses the sheet, and onDestroyView tears
 * down the WebView.
 */
package com.rentalix.fragments;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.rentalix.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BottomSheetWebviewFragment extends BottomSheetDialogFragment {
    private View view;
    private ProgressBar progressBar;
    private WebView webView;
    private Context mContext;
    private TextView tv_title;
    private FrameLayout mWebContainer;
    private ImageButton ib_back;
    /**
     * Static, so the last URL opened is shared by every instance.
     */
    private static String sourceUrl;
    /**
     * When true, shouldOverrideUrlLoading sends each link out of the app instead of loading it in
     * the sheet.
     */
    private boolean openExpertnalLink = false;
    private boolean openThirdPartyLink = false;
    BottomSheetBehavior bottomSheetBehavior;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            view = inflater.inflate(R.layout.bottomsheetwebview, container, false);
            mContext = getActivity();

            // Missing arguments throw here; the catch logs it and the inflated view is returned
            // with nothing wired.
            sourceUrl = getArguments().getString("sourceurl");

            // The external marker is checked first and wins if both are present; for
            // "...?sp_open_externally=true&url=X", sourceUrl becomes X.
            if (sourceUrl.contains("sp_open_externally=true")) {
                Log.i("Bottom","Inn");
                sourceUrl = Uri.parse(sourceUrl).getQueryParameter("url");
                openExpertnalLink = true;
            } else if(sourceUrl.contains("sp_open_thirdparty=true")){
                sourceUrl = Uri.parse(sourceUrl).getQueryParameter("url");
                openThirdPartyLink = true;
            }

            // A missing "url" parameter yields null, which shows the toast; in that case no
            // WebView is created and the close button is not wired.
            if (sourceUrl == null || sourceUrl.equals("") || sourceUrl.isEmpty()) {
                Toast.makeText(mContext, "Source is not defined!", Toast.LENGTH_SHORT).show();
            } else {
                tv_title = view.findViewById(R.id.tv_title);
                tv_title.setText(sourceUrl);
                mWebContainer = view.findViewById(R.id.web_container);
                // The WebView is created in code and placed in the container so onDestroyView can
                // remove and destroy it.
                webView = new WebView(mContext);
                mWebContainer.addView(webView);
                progressBar = view.findViewById(R.id.progressBar1);
                progressBar.setMax(100);
                ib_back = view.findViewById(R.id.ib_back);
                ib_back.setImageResource(R.drawable.ic_close_black);

                // In third-party mode the WebView is added but never configured or loaded; the
                // title still shows the URL.
                if(!openThirdPartyLink) {
                    webView.setInitialScale(1);
                    webView.getSettings().setLoadWithOverviewMode(true);
                    webView.getSettings().setUseWideViewPort(true);
                    webView.getSettings().setBuiltInZoomControls(true);
                    webView.getSettings().setDisplayZoomControls(false);
                    webView.getSettings().setSupportZoom(true);
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.getSettings().setDomStorageEnabled(true);
                    webView.setWebViewClient(new MyWebViewClient());
                    webView.setWebChromeClient(new WebChromeClient() {
                        public void onProgressChanged(WebView view, int progress) {
                            setValue(progress);
                            super.onProgressChanged(view, progress);
                        }
                    });
                    webView.loadUrl(sourceUrl);
                } else {
                    openExternalWebsite(sourceUrl);
                }

                ib_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                });
            }
        } catch (Exception e) {
            Log.e("BottomSheetFragment", e.toString());
        }
        return view;
    }

    /**
     * Uses a new task because it may be started from a plain Context; if no app can handle the
     * URL, the exception goes to the caller.
     */
    private void openExternalWebsite(String url){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(url));
        mContext.startActivity(intent);
    }

    /**
     * Takes the package from an intent URI's fragment: for "Intent;package=com.example.app;end" it
     * returns "com.example.app", and null when there is no package.
     */
    private String getAppPackageFromUri(Uri uri) {
        String input = uri.getFragment();
        Pattern pattern = Pattern.compile("package=(.*?);");
        Matcher matcher = pattern.matcher(input);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return null;
    }

    public void setValue(int progress) {
        this.progressBar.setProgress(progress);
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            try {
                Log.i("Bottom","Yoo");
                progressBar.setProgress(0);
                progressBar.setVisibility(View.VISIBLE);
            } catch (Exception ignored) {
            }
        }

        /**
         * Any error reported through this callback closes the whole sheet.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            dismiss();
        }

        /**
         * Returns true on every path, so the WebView never navigates on its own. In external mode,
         * http(s) links open a browser, intent links launch the installed app or its store listing
         * page, market links open externally, and other schemes are dropped. Otherwise the URL is
         * loaded into the same view.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("Bottom","Called");
            if (openExpertnalLink) {
                Log.i("Bottom","True");
                Uri uri = Uri.parse(url);
                Log.i("Bottom",uri.getScheme().toString());
                if(uri.getScheme().equals("http") || uri.getScheme().equals("https")){
                    openExternalWebsite(url);
                } else if(uri.getScheme().equals("intent")){
                    String appPackage = getAppPackageFromUri(uri);
                    if (appPackage != null) {
                        Intent intent = getContext().getPackageManager().getLaunchIntentForPackage(appPackage);
                        if(intent != null){
                            getActivity().startActivity(intent);
                        } else {
                            openExternalWebsite("https://play.google.com/store/apps/details?id=" + appPackage);
                        }
                    }
                } else if(uri.getScheme().equals("market")){
                    try {
                        openExternalWebsite(url);
                        return true;
                    } catch (ActivityNotFoundException anfe) {
                        openExternalWebsite("http://play.google.com/store/apps/" + uri.getHost() + "?" + uri.getQuery());
                        return true;
                    }
                }
                return true;
            } else {
                Log.i("Bottom","false");
                view.loadUrl(url);
                return true;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            try {
                progressBar.setVisibility(View.GONE);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * tv_title and progressBar are set in the same branch as webView, so this null check covers
     * them too; the WebView is stopped and destroyed before the container drops it.
     */
    @Override
    public void onDestroyView() {
        if (webView != null) {
            tv_title.setText("");
            progressBar.setProgress(0);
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
        if (mContext != null) {
            mContext = null;
        }
        System.gc();
        Runtime.getRuntime().gc();
        super.onDestroyView();
    }
}
