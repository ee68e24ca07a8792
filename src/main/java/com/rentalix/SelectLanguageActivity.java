/*
 * Lets the user pick Hindi or English, stores that choice, then downloads the category list for it
 * and opens MainActivity. Each image tap writes the language code and notification flag to
 * SessionManager and to the shared static CommonUtilities.sLanguage, then calls bindCategories,
 * which builds its request from CommonUtilities statics. A successful response refills local
 * database tables, prefetches images into Fresco's disk cache, copies server settings into
 * CommonUtilities, the Global application object and the session, moves the Firebase topic
 * subscription, and finishes this screen. An error status or a failed call hides the progress
 * dialog, resets the images and shows a toast, leaving this screen open.
 */
package com.rentalix;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.google.firebase.messaging.FirebaseMessaging;
import com.rentalix.helpers.CommonUtilities;
import com.rentalix.helpers.DbHelper;
import com.rentalix.helpers.MyProgressDialog;
import com.rentalix.helpers.SessionManager;
import com.rentalix.model.CategoryResponse;
import com.rentalix.rest.ApiClient;
import com.rentalix.rest.ApiInterface;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectLanguageActivity extends Activity {
    /**
     * Simple class name used for logging and also sent to MainActivity as the "screenname" extra.
     */
    private static final String TAG = SelectLanguageActivity.class.getSimpleName();
    private ImageView iv_hindi, iv_english;
    private ApiInterface mApiInterface;
    private SessionManager mSessionManager;
    private DbHelper mDbHelper;
    private Global mGlobalVariable;
    /**
     * Image URIs gathered from the category and splash data for prefetching; the list is created
     * once in onCreate and is not cleared between calls to bindCategories.
     */
    private ArrayList<Uri> Uris;
    private MyProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_language);
        // setStatusBarColor exists only from API 21, and the color is only drawn once translucent
        // status is cleared and the window draws the system bar backgrounds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.black));
        }
        mApiInterface = ApiClient.getClient().create(ApiInterface.class);
        mSessionManager = new SessionManager(this);
        mDbHelper = new DbHelper(this);
        // The cast holds only while the application class is Global; any other class makes it
        // throw ClassCastException here.
        mGlobalVariable = (Global) getApplicationContext();
        Uris = new ArrayList<>();
        iv_hindi = (ImageView) findViewById(R.id.iv_hindi);
        iv_english = (ImageView) findViewById(R.id.iv_english);

        iv_hindi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iv_hindi.setImageResource(R.drawable.ic_hindi_pic_selected);
                // The language is kept in the session for later launches and in the static
                // sLanguage, which getnewParams reads, so the static must be set before
                // bindCategories runs.
                mSessionManager.createLanguageSession("hi");
                mSessionManager.createNotificationSession("1");
                CommonUtilities.sLanguage = "hi";
                bindCategories();
            }
        });

        iv_english.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iv_english.setImageResource(R.drawable.ic_english_pic_selected);
                mSessionManager.createLanguageSession("en");
                mSessionManager.createNotificationSession("1");
                CommonUtilities.sLanguage = "en";
                bindCategories();
            }
        });
    }

    public void bindCategories() {
        // The parameters are read now, but nothing is sent until enqueue runs the call in the
        // background.
        Call<CategoryResponse> call = mApiInterface.getCategory(getnewParams());
        showProgressDialog();
        call.enqueue(new Callback<CategoryResponse>() {
            @Override
            public void onResponse(Call<CategoryResponse> call, Response<CategoryResponse> response) {
                Log.d(TAG, "" + response.code());
                if (response.isSuccessful()) {
                    CategoryResponse mCategoryResponse = response.body();
                    // The flag is a string compared with the literal "true"; any other value skips
                    // the refresh and keeps the existing category rows.
                    if (mCategoryResponse.value.equals("true")) {
                        // The local category, splash footer and footer ad tables are cleared when
                        // the server reports value "true", so the fresh rows replace the old ones
                        // instead of being added to them.
                        mDbHelper.fn_truncate_category_table();
                        mDbHelper.fn_truncate_splashfooter_table();
                        mDbHelper.fn_truncate_footer_ad_table();
                        for (CategoryResponse.Datum p : mCategoryResponse.data) {
                            Uri uri = Uri.parse(p.imgpathdaynew);
                            Uris.add(uri);
                            // catid arrives as a string and goes through Integer.valueOf, so it
                            // must hold a decimal integer.
                            mDbHelper.fn_add_category(Integer.valueOf(p.catid), p.catname, p.imgpathdaynew, p.imgpathnightnew);
                        }
                    }
                    // Splash rows come whenever splashadsvalue is "true", independent of the
                    // category flag, and replace the old ones here too.
                    if (mCategoryResponse.splashadsvalue.equals("true")) {
                        mDbHelper.fn_truncate_splashfooter_table();
                        for (CategoryResponse.Datasplashads p : mCategoryResponse.datasplashads) {
                            Uri uri = Uri.parse(p.imgpathdaynew);
                            Uris.add(uri);
                            mDbHelper.fn_add_splashfooter(p.imgpathdaynew, p.eventvalue);
                        }
                    }
                    // Prefetch category and splash images into the disk cache
                    for (Uri uri : Uris) {
                        Fresco.getImagePipeline().prefetchToDiskCache(ImageRequest.fromUri(uri), null);
                    }
                    // These server texts and flags go into statics shared with other screens, and
                    // the bookmark texts are also persisted through the session below.
                    CommonUtilities.sBookmarkMsg = mCategoryResponse.texttoshowonbookmark;
                    CommonUtilities.sUnbookmarkMsg = mCategoryResponse.texttoshowonunbookmark;
                    CommonUtilities.sTrackLog = mCategoryResponse.tracklog;
                    CommonUtilities.sMultilogging = mCategoryResponse.multilogging;
                    mSessionManager.createBookmarkName(CommonUtilities.sBookmarkMsg, CommonUtilities.sUnbookmarkMsg);
                    mGlobalVariable.setShowLiveMatch(mCategoryResponse.showlivematch);
                    mGlobalVariable.setMatchTap(mCategoryResponse.livematchtap);
                    mGlobalVariable.setShowGGAds(mCategoryResponse.showgreedygamesads);
                    mGlobalVariable.setShowGGAdsList(mCategoryResponse.showgreedygamesadslist);
                    mSessionManager.createAdBaseUrlSession(mCategoryResponse.adBaseUrl);
                    mSessionManager.createAdPassbackBaseUrlSession(mCategoryResponse.passbackBaseUrl);
                    mSessionManager.createTopicName(mCategoryResponse.datatopicname);
                    // Moves the device off the "global" topic and onto the topic the server names,
                    // which is also saved in the session just above.
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("global");
                    FirebaseMessaging.getInstance().subscribeToTopic(mCategoryResponse.datatopicname);
                    // The dialog is dismissed before the new screen starts and this one finishes,
                    // so it is not left attached to a closing window.
                    hideProgressDialog();
                    // Stores "0" and "My Feeds" as the starting main category for the next screen.
                    mSessionManager.createMainCategorySession("0", "My Feeds");
                    CommonUtilities.differentDensityAndScreenSize(getApplicationContext(), CommonUtilities.sLanguage);
                    Intent intent = new Intent(SelectLanguageActivity.this, MainActivity.class);
                    intent.putExtra("screenname", TAG);
                    startActivity(intent);
                    // Removes this screen from the back stack, so Back from MainActivity does not
                    // return to the language choice.
                    finish();
                } else {
                    // A non-2xx status undoes the selection visuals and reports the error without
                    // touching the database or the session data above.
                    hideProgressDialog();
                    iv_english.setImageResource(R.drawable.ic_english_pic_unselected);
                    iv_hindi.setImageResource(R.drawable.ic_english_pic_unselected);
                    Toast.makeText(SelectLanguageActivity.this, R.string.netshorterror, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CategoryResponse> call, Throwable t) {
                // runOnUiThread runs the Runnable at once when already on the main thread and
                // posts it otherwise, so the view and dialog changes always happen on the UI
                // thread.
                SelectLanguageActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressDialog();
                        iv_english.setImageResource(R.drawable.ic_english_pic_unselected);
                        iv_hindi.setImageResource(R.drawable.ic_english_pic_unselected);
                        Toast.makeText(SelectLanguageActivity.this, R.string.netshorterror, Toast.LENGTH_SHORT).show();
                    }
                });
                call.cancel();
            }
        });
    }

    /**
     * Builds the form for the categories request: "action" and "type" are fixed, country, language
     * and Android id come from CommonUtilities statics, and the API key is passed through
     * encodeStringTwice. After an English tap, for example, "languagecode" is "en".
     */
    private HashMap<String, String> getnewParams() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("action", "getcategories");
        hashMap.put("countrycode", CommonUtilities.sCountry);
        hashMap.put("languagecode", CommonUtilities.sLanguage);
        hashMap.put("androidid", CommonUtilities.sAndroidId);
        hashMap.put("apikey", CommonUtilities.encodeStringTwice(CommonUtilities.getApiKey()));
        hashMap.put("type", "D");
        return hashMap;
    }

    /**
     * Creates the dialog lazily on the first call and reuses that instance afterwards, so repeated
     * taps show the same dialog again.
     */
    public void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new MyProgressDialog(this);
        }
        mProgressDialog.show();
    }

    /**
     * The null and isShowing checks cover calls made before any dialog exists or after it is gone;
     * any exception from dismiss is logged rather than thrown into the callback.
     */
    public void hideProgressDialog() {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }
}
