/*
 * Shows the launch screen, collects device and install details, then sends the user on to the next
 * screen after a two-second delay. onCreate sets up the helpers and shows a footer ad cached in
 * the local database. It also reads the card extras and a share link id, taken from the launching
 * intent or a Firebase dynamic link, into fields. The delayed getDeviceDetails fills static fields
 * in CommonUtilities, logs the launch and chooses the next screen. On the MainActivity path it
 * also starts getCardCategories, whose callback refreshes the category, splash and footer tables
 * and the settings that later screens and the next launch read. Separately, the install referrer
 * is reported until the first install is saved, and the messaging token is stored in preferences.
 */
package com.rentalix;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.request.ImageRequest;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.inappmessaging.FirebaseInAppMessaging;
import com.rentalix.helpers.ApplicationLifecycleManager;
import com.rentalix.helpers.CommonUtilities;
import com.rentalix.helpers.Constants;
import com.rentalix.helpers.DbHelper;
import com.rentalix.helpers.FetchIPDetails;
import com.rentalix.helpers.FirebaseCustomEvents;
import com.rentalix.helpers.FirebaseTrackRetention;
import com.rentalix.helpers.SessionManager;
import com.rentalix.model.CategoryResponse;
import com.rentalix.rest.ApiClient;
import com.rentalix.rest.ApiInterface;
import com.rentalix.service.EventSyncService;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends Activity {
    private static final String TAG = SplashActivity.class.getSimpleName();

    private RelativeLayout rl_default;
    private LinearLayout ll_ad;

    private ApiInterface mApiInterface;

    // Context object
    private Context mContext;

    private Global mGlobalVariable;
    private SessionManager mSessionManager;
    private DbHelper mDbHelper;
    private FetchIPDetails mFetchIPDetails;
    private FirebaseCustomEvents mFirebaseCustomEvents;

    private SimpleDraweeView sdv_footer;
    /**
     * Extras "cid", "ctitle" and "quoteid" are read in onCreate and passed unchanged to
     * MainActivity; each is null when the launch intent does not carry it.
     */
    private String cardId, cardTitle, quoteId;

    // Image URIs to prefetch into the disk cache
    private ArrayList<Uri> imageUris;
    /**
     * Registered in onResume for the "registrationComplete" and "pushNotification" local
     * broadcasts and unregistered in onPause.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;

    private InstallReferrerClient referrerClient;
    /**
     * Last ten characters of the final path segment of an app link or dynamic link. handleIntent
     * sets it first, the dynamic link callback may overwrite it later, and getDeviceDetails sends
     * whatever it holds at that moment to MainActivity as "sharellinkid".
     */
    private String shareLinkId;
    private TextView tv_handpicked, tv_content;

    /**
     * Delay in milliseconds before getDeviceDetails runs, which is how long the splash stays on
     * screen before routing.
     */
    private static int TIME_OUT = 2000;
    private FirebaseInAppMessaging mInAppMessaging;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // On Lollipop and above the layout extends under the status bar, and the stable flag keeps
        // the insets the same when the system bars change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        setContentView(R.layout.splash_screen);

        rl_default = findViewById(R.id.rl_default);
        ll_ad = findViewById(R.id.ll_ad);
        tv_handpicked = findViewById(R.id.tv_handpicked);
        tv_content = findViewById(R.id.tv_content);

        mContext = this;
        mApiInterface = ApiClient.getClient().create(ApiInterface.class);

        // Global variable
        mGlobalVariable = (Global) getApplicationContext();
        // Set on every creation of this activity and kept statically for later reads.
        CommonUtilities.sAppOpenTime = CommonUtilities.getISTDateTime();

        // A failure to start the sync service is only logged, so the splash carries on without it.
        try {
            startService(new Intent(getBaseContext(), EventSyncService.class));
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
        }
        FirebaseApp.initializeApp(this);

        //In-App Messaging IAM
        mInAppMessaging = FirebaseInAppMessaging.getInstance();
        mInAppMessaging.setAutomaticDataCollectionEnabled(true);

        // Session Manager
        mSessionManager = new SessionManager(mContext);

        // Db Helper
        mDbHelper = new DbHelper(mContext);

        mFetchIPDetails = new FetchIPDetails();

        //Firebase Custom Event
        mFirebaseCustomEvents = new FirebaseCustomEvents();

        //Retention Tracking
        FirebaseTrackRetention firebaseTrackRetention = new FirebaseTrackRetention(mSessionManager, mContext, mFirebaseCustomEvents);
        firebaseTrackRetention.fireEvent();

        sdv_footer = findViewById(R.id.sdv_footer);

        this.imageUris = new ArrayList<Uri>();

        // Shows the footer ad that an earlier run's getCardCategories stored, because this run's
        // refresh only starts after the delay.
        showFooterAd();

        /*********START: DYNAMIC LINK *******/
        // Handle the dynamic link if opened via an app link when app not in background

        handleIntent(getIntent());


        // The listener is tied to this activity, so the Tasks API drops it once the activity
        // stops. A result that arrives after the delayed routing has finished the activity is not
        // delivered.
        FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent()).addOnSuccessListener(this,
                new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        // Get deep link from result (may be null if no link is found)
                        Uri deepLink = null;
                        if (pendingDynamicLinkData != null) {
                            deepLink = pendingDynamicLinkData.getLink();
                        }

                        // getBooleanQueryParameter is true when "invitedby" is present with any
                        // value other than "false" or "0". Such a link stores the inviter and
                        // skips share id extraction.
                        if (deepLink != null && deepLink.getBooleanQueryParameter("invitedby", false)) {
                            String referralfullname = deepLink.getQueryParameter("invitedby");
                            mSessionManager.createReferrerIdSession(referralfullname);
                        } else {
                            // Same extraction as handleIntent, overwriting its result. With no
                            // deep link the exception is caught and logged, and shareLinkId keeps
                            // its earlier value.
                            try {
                                String link_Url = deepLink.getPath();
                                String[] segmentsMain = link_Url.split("/");
                                String fullString = segmentsMain[segmentsMain.length - 1];
                                shareLinkId = fullString.substring(fullString.length() - 10, fullString.length());
                            } catch (Exception ex) {
                                Log.e(TAG, ex.toString());
                            }
                        }
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.w(TAG, "getDynamicLink:onFailure", e);
                    }
                });
        /*********END: DYNAMIC LINK *******/

        Intent intent = getIntent();
        cardId = intent.getStringExtra("cid");
        cardTitle = intent.getStringExtra("ctitle");
        quoteId = intent.getStringExtra("quoteid");

        // Getting resolution
        new Handler().postDelayed(new Runnable() {
            // Handler() binds to the main looper because onCreate runs on the main thread, so
            // getDeviceDetails runs on the UI thread once TIME_OUT has passed.
            @Override
            public void run() {
                // Skipped when the user left (back) during the delay.
                if (!isFinishing()) getDeviceDetails();
            }
        }, TIME_OUT);


        CommonUtilities.setIntroTextViewStyle(mContext, tv_handpicked, Typeface.NORMAL);
        CommonUtilities.setTextViewStyleSemi(mContext, tv_content, Typeface.BOLD);

        CommonUtilities.changeStatusBarColor(this);

        // Store the Firebase instance ID token

        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    // With no executor given, the Task listener runs on the main thread. A failed
                    // lookup only logs and leaves any previously stored token in place.
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "getInstanceId failed", task.getException());
                            return;
                        }

                        // Get new Instance ID token
                        String refreshedToken = task.getResult().getToken();
                        storeRegIdInPref(refreshedToken);
                    }
                });

        // The install referrer is queried until the first install is recorded as "Done".
        HashMap<String, String> firstInstallDetails = mSessionManager.getFirstinstallDetails();
        String firstInstall = firstInstallDetails.get("k_finstall");
        if (!"Done".equals(firstInstall)) {
            // Kept in a field so the listener below can read the referrer and end the same
            // connection.
            referrerClient = InstallReferrerClient.newBuilder(this).build();
            referrerClient.startConnection(new InstallReferrerStateListener() {
                @Override
                public void onInstallReferrerSetupFinished(int responseCode) {
                    switch (responseCode) {
                        // Only OK is handled. Any other code, or an exception thrown before
                        // createFirstInstallSession, leaves the flag unset, so the next launch
                        // queries again.
                        case InstallReferrerClient.InstallReferrerResponse.OK:
                            // Connection established.
                            try {
                                mFetchIPDetails = new FetchIPDetails();
                                ReferrerDetails response = referrerClient.getInstallReferrer();
                                String referrerUrl = response.getInstallReferrer();
                                Log.i("Robin", String.valueOf(referrerUrl));
                                // trackFirstInstall is skipped for a null referrer, yet the
                                // install is still marked "Done" right after.
                                if (referrerUrl != null) {
                                    mFetchIPDetails.trackFirstInstall(mContext, referrerUrl);
                                }
                                mSessionManager.createFirstInstallSession("Done");

                            } catch (Exception ex) {

                            }

                            break;
                    }
                    // The connection is ended whatever the response code.
                    referrerClient.endConnection();
                }

                @Override
                public void onInstallReferrerServiceDisconnected() {
                }
            });
        }
    }

    private void storeRegIdInPref(String token) {
        // The token is kept under "regId" in "ah_firebase", and displayFirebaseRegId reads it back
        // from there.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("regId", token);
        // commit writes synchronously on the calling thread and returns whether it succeeded; that
        // result is not checked.
        editor.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the IntroActivity launch in getDeviceDetails. A "done" result reruns
        // the whole routing, and a cancel closes the splash.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                String result = data.getStringExtra("result");
                if (result.equals("done")) {
                    // get device details
                    getDeviceDetails();
                }
            }
            if (resultCode == RESULT_CANCELED) {
                finish();
            }
        }
    }

    /**
     * Reads an ACTION_VIEW app link from the given intent into shareLinkId. Any other action or a
     * missing URI leaves the field as it was, and a malformed path is logged without changing it.
     */
    private void handleIntent(Intent intent) {
        try {
            String appLinkAction = intent.getAction();
            Uri appLinkData = intent.getData();
            if (Intent.ACTION_VIEW.equals(appLinkAction)) {
                if (appLinkData != null) {
                    String link_Url = appLinkData.getPath();
                    String[] segmentsMain = link_Url.split("/");
                    String fullString = segmentsMain[segmentsMain.length - 1];
                    // For the path "/share/story-abcde12345", split gives "", "share",
                    // "story-abcde12345". The last segment has 16 characters, so substring(6, 16)
                    // yields "abcde12345". A segment shorter than ten characters throws and is
                    // caught below.
                    shareLinkId = fullString.substring(fullString.length() - 10, fullString.length());
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
        }
    }

    /**
     * Runs after the splash delay, or again when IntroActivity returns "done". It saves display
     * sizes, fills the device statics, records the launch and then starts the next screen.
     */
    public void getDeviceDetails() {
        Display display = getWindowManager().getDefaultDisplay();

        // get device width and height
        mSessionManager.createWidthSession(String.valueOf(display.getWidth()));
        // Stores 40% of the display height, multiplying before the integer division: a height of
        // 1917 gives 40*1917 = 76680, then 766.
        mSessionManager.createHeightSession(String.valueOf((40 * display.getHeight()) / 100));
        mSessionManager.createHeightFullSession(String.valueOf(display.getHeight()));

        // Stored height first, e.g. "1920x1080" for a 1080-wide, 1920-high display.
        mSessionManager.createHeightWidthSession(display.getHeight() + "x" + display.getWidth());
        Log.i(TAG, display.getHeight() + "x" + display.getWidth());

        //Getting device details
        CommonUtilities.sAndroidId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        CommonUtilities.sDeviceName = Constants.getDeviceName();
        CommonUtilities.sLanguage = CommonUtilities.getLanguage(mContext);
        CommonUtilities.sCountry = CommonUtilities.getCountry(mContext);
        CommonUtilities.sManufacturer = Constants.getManufacturerName();
        CommonUtilities.sModel = Constants.getModelName();

        // get advertising id
        CommonUtilities.sAdvertisingId = CommonUtilities.getAdId(mContext);

        //getIP
        mFetchIPDetails.getIpInfoAndTrackLaunchEvent(mContext);
        CommonUtilities.differentDensityAndScreenSize(mContext, CommonUtilities.sLanguage);

        // If the package lookup fails, the version statics keep their previous values and the
        // error is only logged.
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            CommonUtilities.sAppVersion = version;
            CommonUtilities.sAppVersionCode = String.valueOf(pInfo.versionCode);
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
        }

        // Tracking app launch
        try {
            // Failures writing the local launch event are logged so that routing below still runs.
            mDbHelper.fn_track_custom_event_everytime("app_launch", "", "",
                    "", "", "", "", "", "", "", CommonUtilities.getISTDateTime(), ApplicationLifecycleManager.isAppVisible(), 0, "content");
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
        }
        mFirebaseCustomEvents.trackCustomEvent("app_launch");

        // A stored main category name sends the user to MainActivity, or to IntroActivity for a
        // result under the referrer and uid check. With no name stored, the first open time is
        // saved and the user goes to IntroActivity or SelectLanguageActivity.
        HashMap<String, String> mainCatDetails = mSessionManager.getMainCatDetails();
        String mainCatName = mainCatDetails.get("k_maincat_n");
        if (mainCatName != null) {
            if (CommonUtilities.getReferrerId(mContext) != "" && CommonUtilities.getUserUid(mContext) == "") {
                Intent intent1 = new Intent(this, IntroActivity.class);
                // Started for a result so that onActivityResult can rerun this method; the splash
                // stays open meanwhile.
                startActivityForResult(intent1, 1);
            } else {
                // Navigating to Home page if category name is already stored
                getCardCategories();
                // Destroying this splash screen activity
                Intent intent1 = new Intent(SplashActivity.this, MainActivity.class);
                // Card extras and the share link id are forwarded as received, null included, and
                // the screen name tells MainActivity where it came from.
                intent1.putExtra("cid", cardId);
                intent1.putExtra("ctitle", cardTitle);
                intent1.putExtra("quoteid", quoteId);
                intent1.putExtra("sharellinkid", shareLinkId);
                intent1.putExtra("screenname", TAG);
                startActivity(intent1);
                // The category request above was only enqueued, so its database and settings
                // updates land after this screen has finished.
                finish();
            }
        } else {
            // Recorded only on this branch, that is, while no main category name is stored.
            mSessionManager.createFirstOpenSession(CommonUtilities.getISTDateTime());
            if (CommonUtilities.getUserUid(mContext) == "") {
                Intent intent1 = new Intent(SplashActivity.this, IntroActivity.class);
                startActivity(intent1);
                finish();
            } else {
                Intent local = new Intent(this, SelectLanguageActivity.class);
                startActivity(local);
                finish();
            }
        }
    }

    // Display splash footer ad
    public void showFooterAd() {
        // Index 0 holds the image URL and index 1 the value passed to both trackers. An empty URL
        // shows the default layout instead of the ad.
        String[] footerFile = mDbHelper.fn_get_splastfooter_url();
        if (!footerFile[0].equals("")) {
            Uri uri = Uri.parse(footerFile[0]);
            // The impression is logged to Firebase and to the local event table before the image
            // loads.
            mFirebaseCustomEvents.trackBrandSplash("A_Brand_Splash_Card", footerFile[1]);
            try {
                mDbHelper.fn_track_custom_event("brand_splash_card", "",
                        "", "", "", "", "", "", "", footerFile[1], CommonUtilities.getISTDateTime(),
                        ApplicationLifecycleManager.isAppVisible(), 0, "content");
            } catch (Exception ex) {
                Log.e(TAG, ex.toString());
            }
            // Animated images start playing as soon as Fresco has decoded them.
            AbstractDraweeController sdvFooterController = Fresco.newDraweeControllerBuilder()
                    .setUri(uri)
                    .setAutoPlayAnimations(true).build();
            sdv_footer.setController(sdvFooterController);
            rl_default.setVisibility(View.GONE);
            ll_ad.setVisibility(View.VISIBLE);
        } else {
            rl_default.setVisibility(View.VISIBLE);
            ll_ad.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches categories, splash and footer ads and app settings through Retrofit; on Android the
     * callback is delivered on the main thread.
     */
    public void getCardCategories() {
        // The country and language parameters come from statics set in getDeviceDetails, which is
        // the only caller here and sets them first.
        Call<CategoryResponse> call = mApiInterface.getCategory(getnewParams());
        call.enqueue(new Callback<CategoryResponse>() {
            @Override
            public void onResponse(Call<CategoryResponse> call, Response<CategoryResponse> response) {
                if (response.isSuccessful()) {
                    CategoryResponse mCategoryResponse = response.body();
                    // All three tables are cleared when the category list is valid, and the
                    // splash and footer tables also when their own flags are "true", before they
                    // are refilled. An empty splash table makes the next launch show the default
                    // splash.
                    if (mCategoryResponse.value.equals("true")) {
                        mDbHelper.fn_truncate_category_table();
                        mDbHelper.fn_truncate_splashfooter_table();
                        mDbHelper.fn_truncate_footer_ad_table();
                        for (CategoryResponse.Datum ls : mCategoryResponse.data) {
                            Uri mUri = Uri.parse(ls.imgpathdaynew);
                            // Each image URI is gathered for the disk prefetch further down.
                            imageUris.add(mUri);
                            //add result into sqlite database
                            mDbHelper.fn_add_category(Integer.valueOf(ls.catid),
                                    ls.catname, ls.imgpathdaynew, ls.imgpathnightnew);
                        }
                    }
                    // Checked separately from the category flag, so the splash table is refilled
                    // even when the category list is not.
                    if (mCategoryResponse.splashadsvalue.equals("true")) {
                        mDbHelper.fn_truncate_splashfooter_table();
                        for (CategoryResponse.Datasplashads ls : mCategoryResponse.datasplashads) {
                            Uri mUri = Uri.parse(ls.imgpathdaynew);
                            imageUris.add(mUri);
                            mDbHelper.fn_add_splashfooter(ls.imgpathdaynew, ls.eventvalue);
                        }
                    }

                    // Like the splash block, this refills the footer ad table on its own flag
                    // alone.
                    if (mCategoryResponse.footeradsvalue.equals("true")) {
                        mDbHelper.fn_truncate_footer_ad_table();
                        for (CategoryResponse.Datafooterads ls : mCategoryResponse.datafooterads) {
                            Uri mUri = Uri.parse(ls.imgpathdaynew);
                            imageUris.add(mUri);
                            mDbHelper.fn_add_footerAd(ls.imgpathdaynew, ls.clicktracker);
                        }
                    }

                    //downloading all Images
                    ImagePipeline imagePipeline = Fresco.getImagePipeline();
                    // Only downloads into Fresco's disk cache, with no caller context; nothing is
                    // decoded or shown here.
                    for (Uri mUri : imageUris) {
                        ImageRequest mImageRequest = ImageRequest.fromUri(mUri);
                        imagePipeline.prefetchToDiskCache(mImageRequest, null);
                    }

                    // These statics and the Global flags below are updated on every successful
                    // response, whatever the three flags said.
                    CommonUtilities.sBookmarkMsg = mCategoryResponse.texttoshowonbookmark;
                    CommonUtilities.sUnbookmarkMsg = mCategoryResponse.texttoshowonunbookmark;
                    CommonUtilities.sMultilogging = mCategoryResponse.multilogging;
                    CommonUtilities.sTrackLog = mCategoryResponse.tracklog;

                    mSessionManager.createBookmarkName(CommonUtilities.sBookmarkMsg, CommonUtilities.sUnbookmarkMsg);

                    mGlobalVariable.setShowLiveMatch(mCategoryResponse.showlivematch);
                    mGlobalVariable.setMatchTap(mCategoryResponse.livematchtap);

                    mGlobalVariable.setShowGGAds(mCategoryResponse.showgreedygamesads);
                    mGlobalVariable.setShowGGAdsList(mCategoryResponse.showgreedygamesadslist);
                    mSessionManager.createAdBaseUrlSession(mCategoryResponse.adBaseUrl);
                    mSessionManager.createAdPassbackBaseUrlSession(mCategoryResponse.passbackBaseUrl);
                } else {
                    // A non-2xx reply only shows a toast; the tables and settings keep their
                    // earlier contents.
                    Toast.makeText(SplashActivity.this,
                            R.string.neterror, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CategoryResponse> call, Throwable t) {
                // A transport failure is silent and leaves every stored value unchanged.
                call.cancel();
            }
        });
    }

    /**
     * Parameters for the category request; "type" is always sent as an empty string.
     */
    private HashMap<String, String> getnewParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", "getcategories");
        params.put("countrycode", CommonUtilities.sCountry);
        params.put("languagecode", CommonUtilities.sLanguage);
        params.put("apikey", CommonUtilities.encodeStringTwice(CommonUtilities.getApiKey()));
        params.put("type", "");
        return params;
    }

    /**
     * Parameters for a "getsplashad" request, without the API key and type that getnewParams adds.
     */
    private HashMap<String, String> getSplashParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", "getsplashad");
        params.put("countrycode", CommonUtilities.sCountry);
        params.put("languagecode", CommonUtilities.sLanguage);
        return params;
    }

    /**
     * Logs the token that storeRegIdInPref saved, between fixed marker messages. regId is null
     * before any token is stored, and the try keeps a failing log call from escaping.
     */
    private void displayFirebaseRegId() {
        Log.i("ErrorMessage", "Robin1");
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
        String regId = pref.getString("regId", null);
        Log.i("ErrorMessage", "Robin2");

        try {
            Log.i("ErrorMessage", regId);
        } catch (Exception ex) {

        }
        Log.i("ErrorMessage", "Robin3");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume and removed in onPause, so the one receiver hears both local
        // actions only while this screen is in the foreground.
        try {
            // register registration complete receiver
            LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                    new IntentFilter("registrationComplete"));
            // register new push message receiver
            // by doing this, the activity will be notified each time a new message arrives
            LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                    new IntentFilter("pushNotification"));
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
        }
    }

    @Override
    protected void onPause() {
        // Unregistering removes the receiver from every filter it was added with, undoing both
        // registrations made in onResume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

}
