/*
 * Shows a card's source link in this pane when it becomes visible. displayReceivedData stores the
 * link, source name, pager tag and card details. setUserVisibleHint then does one of three things:
 * it sends the pager back when the link is empty; it logs a right-swipe event and loads the link
 * in a fresh WebView; or it hands the link to another app. A link marked sp_open_externally=true
 * or sp_open_thirdparty=true is first replaced by its url query parameter. The first marker keeps
 * the page in the WebView but sends later navigations out through MyWebViewClient. The second
 * skips the WebView and opens the link with an ACTION_VIEW intent.
 */
package com.rentalix.fragments;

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

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.rentalix.BookmarkActivity;
import com.rentalix.MainActivity;
import com.rentalix.R;
import com.rentalix.SearchActivityPageView;
import com.rentalix.helpers.ApplicationLifecycleManager;
import com.rentalix.helpers.CommonUtilities;
import com.rentalix.helpers.DbHelper;
import com.rentalix.helpers.FirebaseCustomEvents;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows the source page of the card next to the pager in a WebView that is built each time the
 * fragment becomes visible and destroyed each time it is hidden or its view is destroyed. Its
 * inputs sit in static fields, so every instance reads whatever displayReceivedData stored last.
 */
public class RightWebviewFragment extends Fragment {
    private String TAG = RightWebviewFragment.class.getSimpleName();

    private Context mContext;
    private View view;
    /**
     * Rewritten in place when a marked link is unwrapped, so after that visible pass it holds the
     * inner link while the marker flags stay set until displayReceivedData clears them.
     */
    private static String sourceUrl;
    private static String sourceName;
    /**
     * Picks which pager to move back: "0" moves MainActivity to item 1, "1" and "2" move
     * SearchActivityPageView or BookmarkActivity to item 0, and any other value moves nothing.
     */
    private static String tag;
    private WebView webView;
    private FrameLayout mWebContainer;
    private ProgressBar progressBar;
    private ImageButton ib_back;
    private TextView tv_title;
    private AdView mAdView;
    private static Integer cardid;
    private static Integer catid;
    private static String catname;
    private static String ctitle;

    private DbHelper mDbHelper;
    private FirebaseCustomEvents mFirebaseCustomEvents;

    /**
     * Read by MyWebViewClient on every navigation, so it decides whether links tapped inside the
     * loaded page stay in the WebView.
     */
    private boolean openExpertnalLink = false;
    private boolean openThirdPartyLink = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the layout is inflated here; the WebView itself is created later, on each visible
        // pass.
        view = inflater.inflate(R.layout.right_webview, container, false);
        mContext = getActivity();
        mDbHelper = new DbHelper(mContext);
        return view;
    }

    /**
     * Visibility drives the whole lifecycle here. Any exception in this method ends in the outer
     * catch, which logs it, so a null sourceUrl or tag shows nothing and pages nowhere.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        try {
            if (isVisibleToUser) {
                // Fetched again because hiding the fragment sets mContext to null.
                mContext = getActivity();

                // With no link there is nothing to show, so the pager is sent straight back to the
                // card.
                if (sourceUrl.equals("")) {
                    if (tag.equals("0")) {
                        MainActivity.changePagerCurrentItem(1);
                    } else if (tag.equals("1")) {
                        SearchActivityPageView.changePagerCurrentItem(0);
                    } else if (tag.equals("2")) {
                        BookmarkActivity.changePagerCurrentItem(0);
                    }
                } else {
                    if (!sourceUrl.equals("") && sourceUrl != null && !sourceUrl.isEmpty()) {
                        // A link like ...?sp_open_externally=true&url=X becomes X;
                        // getQueryParameter decodes the value and gives null when there is no url
                        // parameter.
                        if (sourceUrl.contains("sp_open_externally=true")) {
                            Log.i("Right","Inn");
                            Uri uri = Uri.parse(sourceUrl);
                            sourceUrl = uri.getQueryParameter("url");
                            openExpertnalLink = true;
                        }else if(sourceUrl.contains("sp_open_thirdparty=true")) {
                            Uri uri = Uri.parse(sourceUrl);
                            sourceUrl = uri.getQueryParameter("url");
                            openThirdPartyLink = true;
                        }

                        // Kept in its own try so a failing analytics or database call does not
                        // stop the page from showing.
                        try {
                            mFirebaseCustomEvents = new FirebaseCustomEvents();
                            mFirebaseCustomEvents.trackRightSwipeEvent("A_RightSwipe_" + sourceName, sourceUrl);
                            // String.valueOf on a null Integer gives the text "null" rather than
                            // throwing, so missing ids still produce a row.
                            mDbHelper.fn_track_custom_event("card_right", String.valueOf(catid), catname, String.valueOf(cardid), ctitle, "", "", "", "", "", CommonUtilities.getISTDateTime(), ApplicationLifecycleManager.isAppVisible(), 1, "content");
                        }catch (Exception e) {
                            Log.e(TAG, e.toString());
                        }

                        //tv initialization
                        tv_title = view.findViewById(R.id.tv_title);
                        tv_title.setText(sourceUrl);

                        //webview initialization
                        mWebContainer = view.findViewById(R.id.web_container);
                        // A new WebView is built for each visible pass and is destroyed again in
                        // the hidden branch below.
                        webView = new WebView(mContext);
                        mWebContainer.addView(webView);

                        //Progress bar initialization
                        progressBar = view.findViewById(R.id.progressBar1);
                        // WebChromeClient reports progress from 0 to 100, so this maximum lets
                        // setValue pass the value through unchanged.
                        progressBar.setMax(100);

                        //ib_back initialization
                        ib_back = view.findViewById(R.id.ib_back);

                        if (!openThirdPartyLink) {
                            // Initial scale 1 together with overview mode and a wide viewport
                            // opens the page zoomed out to its full width, and pinch zoom stays
                            // available without on-screen buttons.
                            webView.setInitialScale(1);
                            webView.getSettings().setLoadWithOverviewMode(true);
                            webView.getSettings().setUseWideViewPort(true);
                            webView.getSettings().setBuiltInZoomControls(true);
                            webView.getSettings().setDisplayZoomControls(false);
                            webView.getSettings().setSupportZoom(true);
                            webView.getSettings().setJavaScriptEnabled(true); // enable javascript
                            webView.getSettings().setDomStorageEnabled(true);
                            // The WebViewClient keeps navigations in this view or sends them out,
                            // depending on openExpertnalLink.
                            webView.setWebViewClient(new MyWebViewClient());
                            webView.setWebChromeClient(new WebChromeClient() {
                                public void onProgressChanged(WebView view, int progress) {
                                    setValue(progress);
                                    super.onProgressChanged(view, progress);
                                }
                            });
                            webView.loadUrl(sourceUrl);

                            // The banner ad is requested only in this in-app branch.
                            mAdView = view.findViewById(R.id.adView);
                            AdRequest adRequest = new AdRequest.Builder().build();
                            mAdView.loadAd(adRequest);
                        } else {
                            // The WebView stays empty here. If no app handles the link,
                            // ActivityNotFoundException reaches the outer catch, and the back
                            // button listener below is never set.
                            openExternalWebsite(sourceUrl);
                        }

                        // Same routing as the empty-link case, so the back button returns to the
                        // card's pager.
                        ib_back.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (tag.equals("0")) {
                                    MainActivity.changePagerCurrentItem(1);
                                } else if (tag.equals("1")) {
                                    SearchActivityPageView.changePagerCurrentItem(0);
                                } else if (tag.equals("2")) {
                                    BookmarkActivity.changePagerCurrentItem(0);
                                }
                            }
                        });
                    }
                }
            } else {
                // Guarded on webView, so hiding a fragment that never showed a page only clears
                // the context. Loading stops before destroy, and the WebView is detached from its
                // container last.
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
                    // Looked up again with findViewById on the next visible pass.
                    mWebContainer = null;
                }
                if (mContext != null) {
                    mContext = null;
                }

                System.gc();
                Runtime.getRuntime().gc();
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * This must run before the fragment becomes visible, because setUserVisibleHint reads these
     * values. The writes go to static fields and are shared by all instances; the link markers of
     * the previous card are cleared.
     */
    public void displayReceivedData(String sourceName, String sourceUrl, String tag, Integer cardid, String ctitle, Integer catid, String catname) {
        // These assignments go to the static fields, so they reach every instance, not just this
        // one.
        this.sourceName = sourceName;
        this.sourceUrl = sourceUrl;
        this.tag = tag;
        this.cardid = cardid;
        this.ctitle = ctitle;
        this.catid = catid;
        this.catname = catname;
        this.openExpertnalLink = false;
        this.openThirdPartyLink = false;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the intent start from a context that may not be an activity; if
     * nothing can show the URI, startActivity throws ActivityNotFoundException to the caller.
     */
    private void openExternalWebsite(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(url));
        mContext.startActivity(intent);
    }

    /**
     * Intent URIs carry their extras after '#', e.g. fragment
     * "Intent;scheme=https;package=a.b;end" gives "a.b"; the lazy group stops at the first ';',
     * and a fragment with no package gives null.
     */
    private String getAppPackageFromUri(Uri uri) {
        String regex = "package=(.*?);";
        Matcher m = Pattern.compile(regex).matcher(uri.getFragment());
        if (m.find()) {
            return m.group(1);
        }
        return null;
    }


    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            try {
                // Reset and shown at each page start, including pages reached from links, then
                // hidden in onPageFinished.
                progressBar.setProgress(0);
                progressBar.setVisibility(View.VISIBLE);

            } catch (Exception e) {
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            try {
                progressBar.setVisibility(View.GONE);
            } catch (Exception e) {
            }
        }

        /**
         * Empty on purpose in effect: load errors are not reported, and the WebView shows whatever
         * it rendered.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("Right","Should");
            // When the link was marked for outside opening, every navigation returns true, so none
            // continues inside this WebView.
            if(openExpertnalLink) {
                Log.i("Right","True");
                Uri uri = Uri.parse(url);
                Log.i("Right",uri.getScheme().toString());
                if (uri.getScheme().equals("http") || uri.getScheme().equals("https")) {
                    openExternalWebsite(url);
                } else if (uri.getScheme().equals("intent")) {
                    String appPackage = getAppPackageFromUri(uri);
                    if(appPackage != null){
                        Intent launchIntent = getContext().getPackageManager().getLaunchIntentForPackage(appPackage);
                        if (launchIntent != null) {
                            getActivity().startActivity(launchIntent);
                        }else{
                            openExternalWebsite("https://play.google.com/store/apps/details?id="+appPackage);
                        }
                    }
                } else if (uri.getScheme().equals("market")) {
                    try {
                        openExternalWebsite(url);
                        return true;
                    } catch (ActivityNotFoundException e) {
                        openExternalWebsite("http://play.google.com/store/apps/" + uri.getHost() + "?" + uri.getQuery());
                        return true;
                    }
                }
                // Any other scheme falls through and is dropped.
                return true;
            }else{
                Log.i("Bottom","false");
                // Loads the link in this same WebView and returns true, so in-app navigation
                // continues here.
                view.loadUrl(url);
                return true;
            }
        }
    }

    /**
     * Called from the WebChromeClient for each progress report on the current page.
     */
    public void setValue(int progress) {
        this.progressBar.setProgress(progress);
    }

    @Override
    public void onDestroyView() {
        // Detaches the WebView from its container before destroying it, for the case where the
        // view goes away while the page is still visible.
        if (webView != null) {
            mWebContainer.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }


}
