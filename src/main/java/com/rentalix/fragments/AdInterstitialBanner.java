/*
 * Shows a single ad card inside a pager page by loading an ad URL into a WebView and linking the
 * page's JavaScript to native actions. onCreateView reads the base URLs and the passback hash id
 * from SessionManager. It then asks DbHelper for the ad hash id at the current ad position, builds
 * adFullUrl, stores the next position back in the session and calls loadAd. loadAd builds a new
 * WebView, attaches MyWebViewClient for progress, errors and link clicks, and exposes
 * WebViewJavaScriptInterface to the page as "app". Each time the page becomes visible while the
 * fragment is resumed, setUserVisibleHint updates the ad counter and calls the page's script
 * hooks; the impression is logged once per view creation. The brand, card type and ad category
 * that the page sends through jstoapp_dispatchEvents go into every ad event this class tracks.
 */
package com.rentalix.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.CalendarContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.gson.Gson;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.rentalix.MainActivity;
import com.rentalix.R;
import com.rentalix.Referafriend;
import com.rentalix.SettingsLoginActivity;
import com.rentalix.helpers.ApplicationLifecycleManager;
import com.rentalix.helpers.CommonUtilities;
import com.rentalix.helpers.DbHelper;
import com.rentalix.helpers.FirebaseCustomEvents;
import com.rentalix.helpers.LocaleHelper;
import com.rentalix.helpers.SessionManager;
import com.rentalix.model.AddToCalenderResponse;

import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

/**
 * Fragment whose fields are shared by the lifecycle methods, the inner web client and the
 * JavaScript bridge, so all three read and change the same ad state.
 */
public class AdInterstitialBanner extends Fragment implements View.OnClickListener {

    private static final String TAG = AdInterstitialBanner.class.getSimpleName();
    ViewGroup rootView;
    private WebView webView;
    private FrameLayout mWebContainer;
    private ProgressBar progressBar;
    private RelativeLayout rl_nointernet;
    private Button btn_retry;
    /**
     * categoryId, cId and adSet come from the fragment arguments. adPositionId is the slot read
     * from the session. updateCombinedFC is 0 for a passback ad and otherwise the number parsed
     * from adArray[3]; it is passed to the counter update on each visible call.
     */
    private Integer categoryId,adSet,adPositionId,updateCombinedFC,cId;
    /**
     * Result of fn_get_ad_hashid: index 0 is the ad hash id, where an empty string means no ad for
     * this slot, and index 3 holds the number parsed into updateCombinedFC.
     */
    String[] adArray;
    private String adhashId,adBaseUrl,adFullUrl,bannerImgPath,passbackBaseUrl,passbackHashId, currentCategory,categoryName;
    private FirebaseCustomEvents mFirebaseCustomEvents;
    private SessionManager mSessionManager;
    private DbHelper mDbHelper;
    /**
     * impressionTracked stays null until onCreateView sets it to false. isVideoPlaying starts
     * false and is written only by videoClicked, which sets it to true.
     */
    private Boolean impressionTracked,isVideoPlaying = false;
    private Context mContext;
    /**
     * Placeholder "-" values are used in tracked events until the page calls
     * jstoapp_dispatchEvents.
     */
    private String brandName = "-",cardType = "-",adCategory = "-";
    private TextView tv_loadingerror,tv_loadingerrordesc;
    private Integer disableSwipe = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept here because onCreateView builds DbHelper and SessionManager from it before loadAd
        // swaps it for getContext().
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Any exception in the setup below is only logged, and the inflated rootView is still
        // returned. In that case loadAd may never run and no WebView is added.
        try{
            rootView = (ViewGroup) inflater.inflate(R.layout.cad_interstitialbanner,container,false);
            mFirebaseCustomEvents = new FirebaseCustomEvents();
            mDbHelper = new DbHelper(mContext);
            mSessionManager = new SessionManager(mContext);
            // Both values are reset on every view creation, so a recreated view logs its
            // impression again.
            currentCategory = "";
            impressionTracked = false;

            //Get Ad Url Endpoint
            HashMap<String, String> adBaseUrlDetails = mSessionManager.getAdBaseUrlDetails();
            // A key is copied only when the session holds it; otherwise the field keeps its
            // earlier value, which is null on first creation.
            if(adBaseUrlDetails.get("k_adbaseurl") != null){
                adBaseUrl = adBaseUrlDetails.get("k_adbaseurl").toString();
            }

            //Get Passback Base Url
            HashMap<String, String> adPassbackBaseUrlDetails = mSessionManager.getAdPassbackBaseUrlDetails();
            if(adPassbackBaseUrlDetails.get("k_adpassback_baseurl") != null){
                passbackBaseUrl = adPassbackBaseUrlDetails.get("k_adpassback_baseurl").toString();
            }

            //Get Passback HashId
            HashMap<String, String> adPassbackHashId = mSessionManager.getAdPassbackHashId();
            if(adPassbackHashId.get("k_adpassback_hashid") != null){
                passbackHashId = adPassbackHashId.get("k_adpassback_hashid").toString();
            }

            //Current MainCat
            HashMap<String, String> mainCatDetails = mSessionManager.getMainCatDetails();
            if(mainCatDetails.get("k_maincatname_n") != null){
                currentCategory = mainCatDetails.get("k_maincatname_n").toString();
            }

            // Bundle.getInt returns 0 for a missing key, so a fragment created without
            // "categoryid" takes the main-feed branch below.
            categoryId = getArguments().getInt("categoryid");
            cId = getArguments().getInt("cid");
            adSet = getArguments().getInt("adset");
            categoryName = getArguments().getString("category");

            // Category 0 is the main feed. It reads and advances the k_ad_position counter and
            // marks card cId as read. Any other category uses the separate k_ad_position_cat
            // counter.
            if(categoryId.equals(0)){

                //Mark the card as read
                mDbHelper.fn_Insert_Readed_Card(String.valueOf(cId));

                //Fetch latest AdPosition from Session
                HashMap<String, Integer> adPositionDetails = mSessionManager.getAdPositionDetails();
                // The stored slot index selects which ad row fn_get_ad_hashid returns for this
                // adSet and category.
                adPositionId = adPositionDetails.get("k_ad_position");
                //Fetch adHashId from DB
                adArray = mDbHelper.fn_get_ad_hashid(adPositionId,adSet,categoryId);
                //Set ad hashid
                if(adArray[0].equals("")){
                    // No hash id for this slot: the passback hash id and passback base URL are
                    // used, and updateCombinedFC becomes 0.
                    adhashId = passbackHashId;
                    updateCombinedFC = 0;
                    // URL layout: base URL, hash id, "/", the API key encoded twice, then the
                    // query parameters category, segment_id, languageid, appversion and viewmode.
                    // For example, category 0 gives
                    // "{passbackBaseUrl}{hash}/{key}?category=0&segment_id=...".
                    adFullUrl = passbackBaseUrl+adhashId+"/"+ CommonUtilities.encodeStringTwice(CommonUtilities.getApiKey())+"?category="+categoryId+"&segment_id="+CommonUtilities.getSegmentId(mContext)+"&languageid="+CommonUtilities.sLanguage+"&appversion="+CommonUtilities.sAppVersion+"&viewmode="+CommonUtilities.getTheme(mContext);
                }
                else{
                    adhashId = adArray[0];
                    // If adArray[3] is not a number, parseInt throws and the outer catch skips
                    // loadAd, so the card stays empty.
                    updateCombinedFC = Integer.parseInt(adArray[3]);
                    adFullUrl = adBaseUrl+adhashId+"/"+ CommonUtilities.encodeStringTwice(CommonUtilities.getApiKey())+"?category="+categoryId+"&segment_id="+CommonUtilities.getSegmentId(mContext)+"&languageid="+CommonUtilities.sLanguage+"&appversion="+CommonUtilities.sAppVersion+"&viewmode="+CommonUtilities.getTheme(mContext);
                }
                //Increase ad position by 1
                adPositionId = adPositionId+1;
                //Update Latest Adposition in Session
                mSessionManager.createAdPositionSession(adPositionId);
            }
            else{

                //Fetch latest AdPosition from Session
                HashMap<String, Integer> adPositionCategoryDetails = mSessionManager.getAdPositionCategoryDetails();
                // Category pages use their own position counter, separate from the main feed's.
                adPositionId = adPositionCategoryDetails.get("k_ad_position_cat");
                //Fetch adHashId from DB
                adArray = mDbHelper.fn_get_ad_hashid(adPositionId,adSet,categoryId);
                //Set ad hashid
                if(adArray[0].equals("")){
                    // Same passback fallback as the main-feed branch, built with this page's
                    // categoryId.
                    adhashId = passbackHashId;
                    updateCombinedFC = 0;
                    adFullUrl = passbackBaseUrl+adhashId+"/"+ CommonUtilities.encodeStringTwice(CommonUtilities.getApiKey())+"?category="+categoryId+"&segment_id="+CommonUtilities.getSegmentId(mContext)+"&languageid="+CommonUtilities.sLanguage+"&appversion="+CommonUtilities.sAppVersion+"&viewmode="+CommonUtilities.getTheme(mContext);
                }
                else{
                    adhashId = passbackHashId;
                    adhashId = adArray[0];
                    updateCombinedFC = Integer.parseInt(adArray[3]);
                    // Same URL layout as the main-feed branch, built from the ad base URL and the
                    // hash id from the database.
                    adFullUrl = adBaseUrl+adhashId+"/"+ CommonUtilities.encodeStringTwice(CommonUtilities.getApiKey())+"?category="+categoryId+"&segment_id="+CommonUtilities.getSegmentId(mContext)+"&languageid="+CommonUtilities.sLanguage+"&appversion="+CommonUtilities.sAppVersion+"&viewmode="+CommonUtilities.getTheme(mContext);
                }
                //Increase ad position by 1
                adPositionId = adPositionId+1;
                //Update Latest Adposition in Session
                mSessionManager.createAdPositionCatSession(adPositionId);
            }

            Log.i(TAG,adhashId);
            // Must run before the listeners below are attached, because loadAd is what looks up
            // rl_nointernet and btn_retry; attaching earlier would dereference null fields.
            loadAd();

            // Tapping either the error overlay or its button calls loadAd again, through onClick.
            rl_nointernet.setOnClickListener(this);
            btn_retry.setOnClickListener(this);

        }
        catch (Exception e){
            Log.e(TAG,e.toString());
        }
        return rootView;
    }

    /**
     * Called on creation and on each retry. It builds a new WebView every time and looks up the
     * surrounding views again, so a retry starts with a fresh page.
     */
    public void loadAd(){

        try {

            Log.i("AdWeb", "LoadAdStart");

            //Initialize WebView
            mContext = getContext();
            // On a retry the old WebView is taken out of the container and destroyed before the
            // new one is added, so the container holds one WebView. mWebContainer is set here from
            // the previous call.
            if (webView != null) {
                mWebContainer.removeView(webView);
                webView.destroy();
            }
            webView = new WebView(mContext);
            mWebContainer = rootView.findViewById(R.id.web_container);
            mWebContainer.addView(webView);

            progressBar = rootView.findViewById(R.id.progressBar1);
            rl_nointernet = rootView.findViewById(R.id.nointernet);
            tv_loadingerror = rootView.findViewById(R.id.tv_loadingerror);
            tv_loadingerrordesc = rootView.findViewById(R.id.tv_loadingerrordesc);
            // Must run after the two error TextViews are looked up, because setDefaultMsg writes
            // into them.
            setDefaultMsg(CommonUtilities.sLanguage);
            btn_retry = rl_nointernet.findViewById(R.id.btn_retry);

            webView.setWebViewClient(new MyWebViewClient());
            // A minimal initial scale combined with a wide viewport lets the page's own viewport
            // width fit the view instead of using the default zoom.
            webView.setInitialScale(1);
            webView.getSettings().setUseWideViewPort(true);
            // DOM storage is turned on so the ad page's scripts can use localStorage and
            // sessionStorage.
            webView.getSettings().setDomStorageEnabled(true);

            webView.setWebChromeClient(new WebChromeClient(){

               @Override
                public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                   // Forwards the page's console output to logcat under the AdWeb tag, with source
                   // and line.
                   Log.d("AdWeb", consoleMessage.message() + " -- From line "
                           + consoleMessage.lineNumber() + " of "
                           + consoleMessage.sourceId());
                   return super.onConsoleMessage(consoleMessage);
                }

                @Override
                public void onProgressChanged(WebView view, int newProgress) {

                        // The spinner is hidden once loading passes 50, before onPageFinished. For
                        // example, 40 keeps it shown and 60 hides it. setValue still receives
                        // every value.
                        if(newProgress>50) {
                            progressBar.setVisibility(View.GONE);
                        }
                        setValue(newProgress);
                        super.onProgressChanged(view, newProgress);
                }

            });
            webView.getSettings().setJavaScriptEnabled(true);
            // The bridge object is visible to the page as window.app. Its @JavascriptInterface
            // methods are called on a WebView background thread, not on the UI thread.
            webView.addJavascriptInterface(new WebViewJavaScriptInterface(mContext), "app");
            // A hardware layer is used from KitKat upward, and a software layer on older releases.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            } else {
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            webView.loadUrl(adFullUrl);

            Log.i("AdWeb","LoadAdEnd");

        }
        catch (Exception e){
            // The overlay is found again through rootView because the failure may have happened
            // before rl_nointernet was assigned.
            Log.e(TAG,e.toString());
            rootView.findViewById(R.id.nointernet).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Strings are read from a locale-wrapped context, so the error text follows the app's chosen
     * language instead of the device language. The fonts are then styled with mContext.
     */
    private void setDefaultMsg(String languageCode) {

        Context context = LocaleHelper.setLocale(mContext,languageCode);
        Resources resources = context.getResources();
        tv_loadingerror.setText(resources.getString(R.string.errorinloading));
        tv_loadingerrordesc.setText(resources.getString(R.string.errorinloadingdesc));

        // Title size is the normal size plus the increase, in bold. The description uses the small
        // size plus the same increase, in normal weight.
        CommonUtilities.setTextViewStyle(mContext,tv_loadingerror,(CommonUtilities.sFontSizeNormal+CommonUtilities.sFontSizeNormalIncrease),CommonUtilities.sLanguage,Typeface.BOLD);
        CommonUtilities.setTextViewStyle(mContext,tv_loadingerrordesc,(CommonUtilities.sFontSizeSmall+CommonUtilities.sFontSizeNormalIncrease),CommonUtilities.sLanguage,Typeface.NORMAL);

    }

    /**
     * Links the page load state to the spinner and the error overlay. It keeps navigation on the
     * ad's own host inside the WebView and hands every other URL to the system.
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            super.onPageStarted(view, url, favicon);

            try {

                Log.i("Progress", "Started");
                // Each new load hides any error overlay left from a previous failed attempt.
                rl_nointernet.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);

            } catch (Exception e) {
                Log.i("AdWeb",e.toString());
            }

        }


        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            // Shows the retry overlay and records ad_impression_fail with whatever brand, card and
            // category values the page has sent so far.
            progressBar.setVisibility(View.GONE);
            rl_nointernet.setVisibility(View.VISIBLE);
            Log.i("AdWeb",description);
            mDbHelper.fn_track_custom_event("ad_impression_fail", categoryId.toString(), categoryName, "", "", "", "", adCategory, cardType, brandName, CommonUtilities.getISTDateTime(), ApplicationLifecycleManager.isAppVisible(),0,"ads");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            Uri uri = Uri.parse(url);
            String host = uri.getHost();

            // Hosts are compared with the host of adFullUrl. A link on the same host returns false
            // and loads in place. A different host, or a URL with no host, is recorded as ad_click
            // and opened with ACTION_VIEW, and returning true stops the WebView from loading it.
            if(host != null && host.equals(Uri.parse(adFullUrl).getHost())){
                return false;
            }

            mDbHelper.fn_track_custom_event("ad_click", categoryId.toString(), categoryName, "", "", "", "", adCategory, cardType, brandName, CommonUtilities.getISTDateTime(), ApplicationLifecycleManager.isAppVisible(),0,"ads");
            Intent browseIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
            startActivity(browseIntent);

            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            try {

                Log.i("Progress", "Finished");
                // Exceptions here, for example a null progressBar, are ignored so page completion
                // never crashes the fragment.
                progressBar.setVisibility(View.GONE);

            } catch (Exception ignored) {

            }
        }
    }

    /**
     * The pager calls this when the page becomes current or leaves the screen. isResumed() blocks
     * the visible branch until the fragment is running, so the fields set up in onCreateView
     * exist.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        try {

            Log.i("AdWeb", "setUserVisibleHint");
            if(isVisibleToUser && isResumed()){
                // Only the first visible call after a view creation logs ad_impression; later
                // swipes back to the page do not.
                if(impressionTracked == false){
                    mDbHelper.fn_track_custom_event("ad_impression",categoryId.toString(),categoryName,"","","","",adCategory,cardType,brandName, CommonUtilities.getISTDateTime(),ApplicationLifecycleManager.isAppVisible(),0,"ads");
                    impressionTracked = true;
                }

                // After the page has reported a video click, the hidden branch replaced the page
                // with an empty URL, so becoming visible loads the ad again.
                if(isVideoPlaying){
                    webView.loadUrl(adFullUrl);
                }

                //Update Counter
                mDbHelper.fn_update_ad_counter(adhashId,categoryId,updateCombinedFC);
                Log.i("AdWeb","getAndroidSwipeValue");
                // These are functions the ad page defines itself. The null callback discards their
                // results, and any script error only appears through onConsoleMessage.
                webView.evaluateJavascript("javascript:getAndroidSwipeValue();", null);
                webView.evaluateJavascript("javascript:autoPlayVideo();", null);
                webView.evaluateJavascript("javascript:magazineGallery();", null);

            }
            else{

                if(isVideoPlaying){
                    // Once a video has been clicked, leaving the page loads an empty URL in place
                    // of the ad, until the page is visible again.
                    webView.loadUrl("");
                }

                // Guarded because this branch can run before onCreateView has created the WebView.
                if (webView != null) {
                    webView.evaluateJavascript("javascript:autoPauseVideo();", null);
                }

                Log.i("AdWeb", "setPagingEnabled");
                // Leaving the page always turns horizontal paging back on, undoing any paging
                // change the page made through the bridge.
                MainActivity.mHorizontalViewPager.setPagingEnabled(true);

            }
        }
        catch (Exception e){

        }

    }

    public class WebViewJavaScriptInterface{

        private Context context;

        public WebViewJavaScriptInterface(Context context){
            this.context = context;
        }

        @JavascriptInterface
        public void makeToast(String message, boolean lengthLong){
            // The page chooses the toast duration: true gives the long duration, false the short
            // one.
            Toast.makeText(context, message, (lengthLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT)).show();
        }

        @JavascriptInterface
        public void shareBanner(String img) {

            try {

                // ad_share is recorded before permissions are checked, so it is counted even when
                // the user refuses.
                mDbHelper.fn_track_custom_event("ad_share", categoryId.toString(), categoryName, "", "", "", "", adCategory, cardType, brandName, CommonUtilities.getISTDateTime(), ApplicationLifecycleManager.isAppVisible(),0,"ads");
                bannerImgPath = img;
                // Dexter asks for storage read and write. Only when both are granted is the image
                // at bannerImgPath downloaded and shared. The rationale callback just continues
                // the request, and onSameThread delivers the listener calls on the thread that
                // called check.
                Dexter.withActivity(getActivity())
                        .withPermissions(
                                Manifest.permission.READ_EXTERNAL_STORAGE ,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE )
                        .withListener(new MultiplePermissionsListener() {
                            @Override
                            public void onPermissionsChecked(MultiplePermissionsReport report) {
                                if (report.areAllPermissionsGranted()) {
                                    try {
                                        downloadShareImage();
                                    } catch (Exception e) {
                                    }
                                }
                                report.isAnyPermissionPermanentlyDenied();
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                                token.continuePermissionRequest();
                            }
                        }).
                        onSameThread().
                        check();
            } catch (Exception e) {
                Log.e(TAG,e.toString());
            }
        }

        @JavascriptInterface
        public void shareSlider(String img) {

            try {

                // Slider shares send a link as text, so no storage permission is requested.
                mDbHelper.fn_track_custom_event("ad_share",categoryId.toString(),categoryName,"","","","",adCategory,cardType,brandName, CommonUtilities.getISTDateTime(),ApplicationLifecycleManager.isAppVisible(),0,"ads");
                shareSliderFunc(img);

            } catch (Exception e) {
                Log.e(TAG,e.toString());
            }
        }

        @JavascriptInterface
        public void appInvite() {

            try{
                // Tracked as a "content" event with empty ad fields. It sits in its own try so a
                // tracking failure does not stop the navigation below.
                mDbHelper.fn_track_custom_event("invite_friend_tap", "", "", "", "", "", "", "", "", "", CommonUtilities.getISTDateTime(), ApplicationLifecycleManager.isAppVisible(),0,"content");
            }
            catch (Exception e){
                Log.e(TAG,e.toString());
            }

            try {
                //Check if its already a logged in User
                if(!mDbHelper.fn_get_userid().equals(0)) {
                    Intent profileIntent = new Intent(mContext, Referafriend.class);
                    startActivity(profileIntent);
                }
                else{
                    Intent referIntent = new Intent(mContext, SettingsLoginActivity.class);
                    referIntent.putExtra("camefrom","invite");
                    startActivity(referIntent);
                }
            } catch (Exception e) {
                Log.e(TAG,e.toString());
            }
        }

        @JavascriptInterface
        public void jstoapp_dispatchEvents(String brandD,String cardD,String adCatD) {

            // The stored values go into every later ad event from this fragment, replacing the "-"
            // defaults.
            brandName=brandD;
            cardType=cardD;
            adCategory=adCatD;
        }

        @JavascriptInterface
        public void gifclicktracker(String url) {

            try{
                mDbHelper.fn_track_custom_event("ad_click",categoryId.toString(),categoryName,"","","","",adCategory,cardType,brandName, CommonUtilities.getISTDateTime(),ApplicationLifecycleManager.isAppVisible(),0,"ads");
                // NEW_TASK is added because the activity is started from mContext rather than
                // through the fragment.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
            catch (Exception e){
                Log.e(TAG,e.toString());
            }
        }

        @JavascriptInterface
        public void enable_both_swipe(){
            // This method turns paging off on both the horizontal and the vertical pager.
            // disable_both_swipe below turns both back on. Both touch the pagers directly from the
            // bridge thread.
            MainActivity.mHorizontalViewPager.setPagingEnabled(false);
            MainFragment.mVerticalViewPager.setPagingEnabled(false);
        }

        @JavascriptInterface
        public void disable_both_swipe(){
            MainActivity.mHorizontalViewPager.setPagingEnabled(true);
            MainFragment.mVerticalViewPager.setPagingEnabled(true);
        }

        /**
         * startDate and endDate must be decimal strings of epoch milliseconds. A parse error is
         * caught and logged, so nothing is inserted. Each event goes into calendar id 1 with a
         * 15-minute alert reminder.
         */
        @JavascriptInterface
        public void setEventCal(String title, String desc, String location, String startDate, String endDate){

            try{
                Dexter.withActivity(getActivity())
                        .withPermissions(
                                Manifest.permission.READ_CALENDAR,
                                Manifest.permission.WRITE_CALENDAR)
                        .withListener(new MultiplePermissionsListener() {
                            @Override public void onPermissionsChecked(MultiplePermissionsReport report) {
                                if(report.areAllPermissionsGranted()){
                                    try{

                                        ContentResolver cr = context.getContentResolver();
                                        ContentValues values = new ContentValues();

                                        long eDtStart = Long.parseLong(startDate);
                                        long eDtEnds = Long.parseLong(endDate);
                                        values.put(CalendarContract.Events.DTSTART, eDtStart);
                                        values.put(CalendarContract.Events.DTEND, eDtEnds);
                                        values.put(CalendarContract.Events.CALENDAR_ID, 1); // id of the calendar
                                        values.put(CalendarContract.Events.TITLE, title);
                                        values.put(CalendarContract.Events.DESCRIPTION, desc);
                                        values.put(CalendarContract.Events.EVENT_LOCATION, location);
                                        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
                                        values.put(CalendarContract.Events.HAS_ALARM,1); // reminder

                                        // The provider returns the new event's URI. Its last path
                                        // segment is the event id, which the reminder row uses to
                                        // point at this event.
                                        Uri uri = cr.insert(CalendarContract.Events.CONTENT_URI, values);
                                        // get the event ID that is the last element in the Uri
                                        Integer id = (int) Long.parseLong(uri.getLastPathSegment());

                                        ContentValues reminderValues = new ContentValues();
                                        reminderValues.put(CalendarContract.Reminders.MINUTES, 15);
                                        reminderValues.put(CalendarContract.Reminders.EVENT_ID, id);
                                        reminderValues.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
                                        cr.insert(CalendarContract.Reminders.CONTENT_URI, reminderValues);
                                        Toast.makeText(mContext, "Added Successfully!", Toast.LENGTH_SHORT).show();

                                    }
                                    catch (Exception e){
                                        Log.e(TAG,e.toString());
                                    }
                                }
                                report.isAnyPermissionPermanentlyDenied();
                            }
                            @Override public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token){
                                token.continuePermissionRequest();
                            }
                        }).
                        onSameThread().
                        check();
            }
            catch (Exception e){
                Log.e(TAG,e.toString());
            }

        }

        /**
         * eventObj is JSON parsed by Gson into AddToCalenderResponse. Its events are inserted
         * together, unless its event id is already in the comma-separated list kept in the
         * session.
         */
        @JavascriptInterface
        public void setCalendarEventsID(String eventObj){

            try{
                Dexter.withActivity(getActivity())
                        .withPermissions(
                                Manifest.permission.READ_CALENDAR,
                                Manifest.permission.WRITE_CALENDAR)
                        .withListener(new MultiplePermissionsListener() {
                            @Override public void onPermissionsChecked(MultiplePermissionsReport report) {
                                if(report.areAllPermissionsGranted()){
                                    try{

                                        ContentResolver cr = context.getContentResolver();
                                        ContentValues values = new ContentValues();

                                        Gson gson = new Gson();
                                        AddToCalenderResponse addToCalenderResponse = gson.fromJson(eventObj,AddToCalenderResponse.class);
                                        //Check eventid already exists
                                        String getPreviousIds = "";
                                        HashMap<String, String> eventIdsDetails = mSessionManager.getEventIdsDetails();
                                        if(eventIdsDetails.get("k_eventids") != null){
                                            getPreviousIds = eventIdsDetails.get("k_eventids").toString();
                                        }

                                        // Both sides are wrapped in commas so ids match whole. For
                                        // example, with ",12,7" stored, id 7 matches ",7," and is
                                        // rejected, while id 1 does not match ",12,".
                                        if((getPreviousIds + ",").contains("," + addToCalenderResponse.getEventID() + ",")){
                                            Toast.makeText(mContext, "Already added!", Toast.LENGTH_SHORT).show();
                                        }
                                        else{

                                            // One ContentValues object is reused for each event.
                                            // Every key is set again each pass, so no value
                                            // carries over from the previous event.
                                            for (AddToCalenderResponse.Event event : addToCalenderResponse.getEvents()) {

                                                long eDtStart = Long.parseLong(event.getStartDate());
                                                long eDtEnds = Long.parseLong(event.getEndDate());
                                                values.put(CalendarContract.Events.DTSTART, eDtStart);
                                                values.put(CalendarContract.Events.DTEND, eDtEnds);
                                                values.put(CalendarContract.Events.CALENDAR_ID, 1); // id of the calendar
                                                values.put(CalendarContract.Events.TITLE, event.getTitle());
                                                values.put(CalendarContract.Events.DESCRIPTION, event.getDesc());
                                                values.put(CalendarContract.Events.EVENT_LOCATION, event.getLocation());
                                                values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
                                                values.put(CalendarContract.Events.HAS_ALARM, 1); // reminder

                                                Uri uri = cr.insert(CalendarContract.Events.CONTENT_URI, values);
                                                // get the event ID that is the last element in the Uri
                                                Integer id = (int) Long.parseLong(uri.getLastPathSegment());

                                                ContentValues reminderValues = new ContentValues();
                                                reminderValues.put(CalendarContract.Reminders.MINUTES, 15);
                                                reminderValues.put(CalendarContract.Reminders.EVENT_ID, id);
                                                reminderValues.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
                                                cr.insert(CalendarContract.Reminders.CONTENT_URI, reminderValues);

                                            }
                                            Toast.makeText(mContext, "Added Successfully!", Toast.LENGTH_SHORT).show();

                                            // The id is appended only after all events are
                                            // inserted. If an insert throws, the catch skips this
                                            // step and the id stays unrecorded. The first save
                                            // writes ",12", starting with a comma.
                                            mSessionManager.createEventIdsSession(getPreviousIds + "," + addToCalenderResponse.getEventID());
                                        }

                                    }
                                    catch (Exception e){
                                        Log.e(TAG,e.toString());
                                    }
                                }
                                report.isAnyPermissionPermanentlyDenied();
                            }
                            @Override public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token){
                                token.continuePermissionRequest();
                            }
                        }).
                        onSameThread().
                        check();
            }
            catch (Exception e){
                Log.e(TAG,e.toString());
            }

        }


        @JavascriptInterface
        public void videoClicked() {
            // From now on, hiding the page loads an empty URL and showing it again reloads the ad.
            isVideoPlaying = true;
        }

        @JavascriptInterface
        public void vibrationClicked() {
            // Vibrates for 3000 ms, using VibrationEffect on Android O and later and the older
            // vibrate(long) below that.
            Vibrator v = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                v.vibrate(VibrationEffect.createOneShot(3000, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                v.vibrate(3000);
            }
        }

        @JavascriptInterface
        public void disableSwipe() {
            // Posted to the pager's message queue so the change runs on the UI thread. It turns
            // horizontal paging off and jumps to item 1.
            MainActivity.mHorizontalViewPager.post(() -> {
                MainActivity.mHorizontalViewPager.setPagingEnabled(false);
                MainActivity.mHorizontalViewPager.setCurrentItem(1);
            });
        }

    }

    @Override
    public void onClick(View v) {

        // The overlay and the button inside it both retry the load the same way.
        switch (v.getId()){
            case R.id.nointernet:
                loadAd();
                break;
            case R.id.btn_retry:
                loadAd();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);

        // Only request code 1 is handled: RESULT_OK with the extra result "done" opens
        // Referafriend.
        switch (requestCode) {

            case 1:
                if (responseCode == Activity.RESULT_OK) {
                    String result = data.getStringExtra("result");
                    if (result.equals("done")) {
                        Intent referIntent = new Intent(mContext, Referafriend.class);
                        startActivity(referIntent);
                    }
                }
        }
    }

    /**
     * Fresco fetches and decodes bannerImgPath. CallerThreadExecutor runs the callbacks on the
     * thread that delivers the result, and the data source is closed after both success and
     * failure.
     */
    public void downloadShareImage() {

        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(bannerImgPath))
                .setAutoRotateEnabled(true)
                .build();
        DataSource<CloseableReference<CloseableImage>>
                dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, this);

        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(@Nullable Bitmap bitmap) {
                // Waits for the final result and ignores intermediate ones. The bitmap is passed
                // on inside this callback because Fresco may release it after the callback
                // returns.
                if (dataSource.isFinished() && bitmap != null) {
                    Log.d(TAG, "Image fetched");
                    shareBitmap(bitmap);
                    dataSource.close();
                }
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                // A failed fetch shows the network error toast, then closes the data source it was
                // given.
                Toast.makeText(mContext, R.string.neterror, Toast.LENGTH_LONG).show();
                if (dataSource != null) {
                    dataSource.close();
                }
            }
        }, CallerThreadExecutor.getInstance());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {
        // Request code 100 downloads and shares the banner when both storage permissions come back
        // granted.
        switch (requestCode) {
            case 100: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        &&    grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    downloadShareImage();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void shareBitmap(Bitmap bitmap) {
        // insertImage saves the bitmap into the shared MediaStore images and returns its content
        // URI as a string, which is then sent as the share stream.
        Uri bitmapUri = Uri.parse(MediaStore.Images.Media.insertImage(mContext.getContentResolver(), bitmap, "Shortpedia", null));
        Intent share = new Intent(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_STREAM, bitmapUri);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.share_app_name));
        // The text is the app's share description followed by a fixed link, alongside the image.
        share.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_app_desc)+" https://share.example/psrf");
        mContext.startActivity(Intent.createChooser(share, "Share Image"));
    }

    /**
     * Shares the slider URL as plain text: the URL on the first line, then the share description
     * and the fixed link.
     */
    public void shareSliderFunc(String url) {
        Uri bitmapUri = Uri.parse(url);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.share_app_name));
        share.putExtra(Intent.EXTRA_TEXT, bitmapUri+"\n"+getResources().getString(R.string.share_app_desc)+" https://share.example/psrf");
        mContext.startActivity(Intent.createChooser(share, "Share Link"));
    }

    public void setValue(int progress) {
        // Called from onProgressChanged with values from 0 to 100, writing into the bar found by
        // loadAd.
        this.progressBar.setProgress(progress);
    }

    @Override
    public void onDestroy() {
        // Stops the WebView, clears it and destroys it, empties the container, drops both
        // references, then asks for garbage collection. When no WebView was ever created, only the
        // garbage-collection requests run.
        super.onDestroy();
        try {
            if (webView != null) {
                webView.clearCache(true);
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
            System.gc();
            Runtime.getRuntime().gc();
        } catch (Exception ignored) {
        }
    }

}
