/*
 * Runs the settings screen: it shows the profile, notification, language, font, legal, rating,
 * invite and feedback options. onCreate binds the views, restores the notification switch from the
 * session and attaches one click handler per option; onResume rebuilds the profile block from the
 * local user table each time the screen returns. Choosing a language writes it to the session and
 * to CommonUtilities.sLanguage, relabels the screen, then asks the server for categories in that
 * language. A successful reply refills local tables, prefetches images, moves the push topic and
 * closes the screen with reload flags set. Most taps on legal, rating, invite and feedback also
 * record an event through two trackers.
 */
package com.rentalix;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.google.firebase.messaging.FirebaseMessaging;
import com.rentalix.fragments.BottomSheetWebviewFragment;
import com.rentalix.helpers.ApplicationLifecycleManager;
import com.rentalix.helpers.CommonUtilities;
import com.rentalix.helpers.Constants;
import com.rentalix.helpers.DbHelper;
import com.rentalix.helpers.FirebaseCustomEvents;
import com.rentalix.helpers.LocaleHelper;
import com.rentalix.helpers.MyProgressDialog;
import com.rentalix.helpers.SessionManager;
import com.rentalix.model.CategoryResponse;
import com.rentalix.rest.ApiClient;
import com.rentalix.rest.ApiInterface;
import com.rentalix.util.NotificationUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds no saved instance state of its own, so every value is rebuilt from the session, the
 * database or CommonUtilities on each creation.
 */
public class SettingsActivity extends AppCompatActivity {
    private SessionManager mSessionManager;
    private Context mContext;
    private RelativeLayout rl_user_details;
    /**
     * All of these views are looked up once in onCreate, and every later handler and updateViews
     * relies on them being non-null.
     */
    private TextView tv_rating, tv_feedback, tv_fullname, tv_autostart, tv_svp, tv_likes, tv_lang, tv_noti, tv_usertype, tv_daysleft, tv_invite, tv_terms, tv_privacypolicy, tv_logout, tv_fontsize;
    private SimpleDraweeView iv_user_pic;
    /**
     * Stays null when the session has no k_notification entry, and the switch then treats that as
     * on.
     */
    private String notificationOnOff;
    private SwitchCompat mySwitch;
    private Button btn_english, btn_hindi;
    private FirebaseCustomEvents mFirebaseCustomEvents;
    private LinearLayout ll_left;
    private DbHelper mDbHelper;
    /**
     * Collects image URIs from category replies for the disk-cache prefetch in bindCategories;
     * each successful reply appends to it and nothing shown empties it.
     */
    private ArrayList<Uri> Uris;
    private RelativeLayout rl_fb;
    private Button btn_login;
    private Uri uri;
    /**
     * Static, and only assigned and closed inside bindProfile.
     */
    static Cursor mCursor;
    /**
     * Created on first use by showProgressDialog and reused for later requests.
     */
    private MyProgressDialog mProgressDialog;
    private String TAG = SettingsActivity.class.getSimpleName();
    ApiInterface mApiInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The theme must be set before setContentView to affect the inflated layout; if the lookup
        // throws, the manifest theme stays in effect.
        try {
            setTheme(CommonUtilities.getThemeTransparentResId(this));
        } catch (Exception e) {

        }

        setContentView(R.layout.settingactivity);

        CommonUtilities.changeStatusbarColor(getWindow());

        mSessionManager = new SessionManager(mContext);
        // Retrofit service used only by bindCategories.
        mApiInterface = ApiClient.getClient().create(ApiInterface.class);
        mDbHelper = new DbHelper(mContext);
        Uris = new ArrayList<>();

        mySwitch = (SwitchCompat) findViewById(R.id.mySwitch);

        tv_rating = (TextView) findViewById(R.id.tv_rating);
        tv_feedback = (TextView) findViewById(R.id.tv_feedback);

        tv_fullname = (TextView) findViewById(R.id.tv_fullname);
        iv_user_pic = (SimpleDraweeView) findViewById(R.id.iv_user_pic);
        tv_autostart = (TextView) findViewById(R.id.tv_autostart);
        tv_fontsize = (TextView) findViewById(R.id.tv_fontsize);
        ll_left = (LinearLayout) findViewById(R.id.ll_left);

        tv_svp = (TextView) findViewById(R.id.tv_svp);
        tv_likes = (TextView) findViewById(R.id.tv_likes);

        mFirebaseCustomEvents = new FirebaseCustomEvents();
        tv_lang = (TextView) findViewById(R.id.tv_lang);
        tv_noti = (TextView) findViewById(R.id.tv_noti);
        tv_usertype = (TextView) findViewById(R.id.tv_usertype);
        tv_daysleft = (TextView) findViewById(R.id.tv_daysleft);
        rl_user_details = (RelativeLayout) findViewById(R.id.rl_user_details);
        tv_invite = (TextView) findViewById(R.id.tv_invite);
        tv_terms = (TextView) findViewById(R.id.tv_terms);
        tv_privacypolicy = (TextView) findViewById(R.id.tv_privacypolicy);
        btn_english = (Button) findViewById(R.id.btn_english);
        btn_hindi = (Button) findViewById(R.id.btn_hindi);
        btn_login = (Button) findViewById(R.id.btn_login);
        tv_logout = (TextView) findViewById(R.id.tv_logout);
        rl_fb = (RelativeLayout) findViewById(R.id.rl_fb);

        // The user block stays hidden until bindProfile finds a row in the user table.
        rl_user_details.setVisibility(View.GONE);

        HashMap<String, String> notificationDetails = mSessionManager.getNotificationDetails();
        if (notificationDetails.get("k_notification") != null) {
            notificationOnOff = notificationDetails.get("k_notification").toString();
        }
        // Only the exact string "0" turns the switch off; "1", any other value or a missing entry
        // leaves it on.
        if ("0".equals(notificationOnOff)) {
            mySwitch.setChecked(false);
        } else {
            mySwitch.setChecked(true);
        }

        // Sets every label from the language already stored in CommonUtilities.sLanguage before
        // any handler runs.
        updateViews(CommonUtilities.sLanguage);

        // Registered after setChecked above, so restoring the saved state does not write it back
        // to the session; only user toggles store "1" or "0".
        mySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    mSessionManager.createNotificationSession("1");
                } else {
                    mSessionManager.createNotificationSession("0");
                }
            }

        });

        // Same exit as onBackPressed: slide animation, then finish.
        ll_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
                finish();
            }
        });

        tv_fontsize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SettingsActivity.this, FontSizeActivity.class);
                // Request code 1001 is matched in onActivityResult, which closes this screen when
                // the font screen returns.
                startActivityForResult(intent,1001);
            }
        });


        btn_english.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores country "in", language "en" and text size 0 in the session. The static
                // language is set before updateViews because that method reads it to highlight the
                // chosen button, and bindCategories sends it as languagecode.
                mSessionManager.createCountrySession("in");
                mSessionManager.createLanguageSession("en");
                mSessionManager.createTextSizeSession(0);
                CommonUtilities.sLanguage = "en";
                updateViews(CommonUtilities.sLanguage);
                bindCategories();
            }
        });

        btn_hindi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirror of the English handler with "hi"; both reset the text size to 0 on every
                // tap, even if the language is already selected.
                mSessionManager.createCountrySession("in");
                mSessionManager.createLanguageSession("hi");
                mSessionManager.createTextSizeSession(0);
                CommonUtilities.sLanguage = "hi";
                updateViews(CommonUtilities.sLanguage);
                bindCategories();
            }
        });

        tv_terms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Any exception from showing the sheet or from either tracker is logged, and the
                // remaining steps in this block are skipped.
                try {
                    BottomSheetWebviewFragment dialogFragment = new BottomSheetWebviewFragment();
                    Bundle bundle = new Bundle();
                    // The sheet reads its page address from the "sourceurl" argument.
                    bundle.putString("sourceurl", "https://www.sampleportal.example/termconditions");
                    dialogFragment.setArguments(bundle);
                    dialogFragment.show(getSupportFragmentManager(), dialogFragment.getTag());

                    // Firebase Custom Events
                    mFirebaseCustomEvents.trackFacebookEvent("termscondition_tap");

                    // SQLite local event tracking
                    mDbHelper.fn_track_custom_event("termscondition_tap", "", "", "", "", "", "", "", "", "", CommonUtilities.getISTDateTime(), ApplicationLifecycleManager.isAppVisible(), 0,"content");

                } catch (Exception e) {
                    Log.e(TAG,e.toString());
                }

            }
        });

        tv_privacypolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    BottomSheetWebviewFragment dialogFragment = new BottomSheetWebviewFragment();
                    Bundle bundle = new Bundle();
                    // Same flow as the terms handler, with the privacy page and the "privacy_tap"
                    // event name.
                    bundle.putString("sourceurl", "https://www.sampleportal.example/privatepolicy");
                    dialogFragment.setArguments(bundle);
                    dialogFragment.show(getSupportFragmentManager(), dialogFragment.getTag());

                    // Firebase Custom Events
                    mFirebaseCustomEvents.trackFacebookEvent("privacy_tap");

                    // SQLite local event tracking
                    mDbHelper.fn_track_custom_event("privacy_tap", "", "", "", "", "", "", "", "", "", CommonUtilities.getISTDateTime(), ApplicationLifecycleManager.isAppVisible(), 0,"content");

                } catch (Exception e) {
                    Log.e(TAG,e.toString());
                }

            }
        });

        tv_rating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the store listing for this package through the market: scheme. If no app
                // handles it, the ActivityNotFoundException is caught and the tap only tracks.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.rentalix"));
                // Only a missing store handler is caught here; tracking below runs whether or not
                // the store opened.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                }

                // Kept in its own try so a tracker failure cannot undo or block the store intent
                // already started.
                try{
                    // Firebase Custom Events
                    mFirebaseCustomEvents.trackFacebookEvent("rating_tap");

                    // SQLite local event tracking
                    mDbHelper.fn_track_custom_event("rating_tap", "", "", "", "", "", "", "", "", "", CommonUtilities.getISTDateTime(), ApplicationLifecycleManager.isAppVisible(), 0,"content");
                }catch(Exception ex){
                    Log.e(TAG,ex.toString());
                }
            }
        });

        tv_autostart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both the application context and the activity are passed; how the auto-start
                // screen is reached is decided by CommonUtilities.
                CommonUtilities.enableAutoStart(mContext,SettingsActivity.this);
            }
        });

        tv_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try{

                    // A user id of 0 means no one is signed in, so the tap does nothing; any
                    // exception in this block is swallowed without a message.
                    if(!mDbHelper.fn_get_userid().equals(0)){

                        new AlertDialog.Builder(mContext,CommonUtilities.getDialogThemeResId(mContext))
                                .setMessage(getString(R.string.logouttitle))
                                .setPositiveButton(
                                        getString(R.string.logout),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(final DialogInterface dialog, int id) {
                                                // Clears the local user table and the stored user
                                                // id, then switches the views to the signed-out
                                                // state directly instead of calling bindProfile.
                                                mDbHelper.fn_truncate_user_table();
                                                mSessionManager.createUserdidSession("");
                                                rl_user_details.setVisibility(View.GONE);
                                                rl_fb.setVisibility(View.VISIBLE);
                                                btn_login.setVisibility(View.VISIBLE);

                                            }
                                        })

                                .setNegativeButton(
                                        getString(R.string.logoutcancel),
                                        new DialogInterface.OnClickListener() {
                                            // Cancel only closes the dialog; nothing is cleared.
                                            public void onClick(final DialogInterface dialog, int id) {dialog.cancel();}
                                        })
                                .show();
                    }



                }catch(Exception ex){

                }



            }
        });

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SettingsActivity.this, SettingsLoginActivity.class);
                // The "camefrom" extra tells the login screen it was opened from settings; the
                // invite handler passes "invite" instead.
                intent.putExtra("camefrom", "settings");
                startActivity(intent);
            }
        });


        tv_invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A signed-in user goes straight to the referral screen; anyone else is sent to
                // login first, tagged "invite".
                if (!mDbHelper.fn_get_userid().equals(0)) {

                    Intent intent = new Intent(SettingsActivity.this,
                            Referafriend.class);
                    startActivity(intent);

                } else {

                    Intent intent = new Intent(SettingsActivity.this,
                            SettingsLoginActivity.class);
                    intent.putExtra("camefrom", "invite");
                    startActivity(intent);

                }

                // The event is recorded on every tap, after either screen has been started.
                try{

                    // Firebase Custom Events
                    mFirebaseCustomEvents.trackFacebookEvent("invite_friend_tap");

                    // SQLite local event tracking
                    mDbHelper.fn_track_custom_event("invite_friend_tap", "", "", "", "", "", "", "", "", "", CommonUtilities.getISTDateTime(), ApplicationLifecycleManager.isAppVisible(), 0,"content");

                }catch(Exception ex){
                    Log.e(TAG,ex.toString());
                }
            }
        });


        tv_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Tracking runs first, in its own try, so a tracker failure still lets the
                    // feedback mail open.
                    try{
                        // Firebase Custom Events
                        mFirebaseCustomEvents.trackFacebookEvent("feedback_tap");

                        // SQLite local event tracking
                        mDbHelper.fn_track_custom_event("feedback_tap", "", "", "", "", "", "", "", "", "", CommonUtilities.getISTDateTime(), ApplicationLifecycleManager.isAppVisible(), 0,"content");

                    }catch(Exception ex){
                        Log.e(TAG,ex.toString());
                    }

                    Date date = new Date();

                    StringBuilder stringBuilder = new StringBuilder("");
                    // Formats as the full month name, day and four-digit year, followed by a
                    // trailing space, for the mail subject.
                    CharSequence dateText = DateFormat.format("MMMM d, yyyy ", date.getTime());

                    // Three labelled lines: the device's ANDROID_ID, the device name and the OS
                    // version from Constants.
                    String[] deviceInfo = {"Android Id: " + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID), "Device Name: " + Constants.getDeviceName(), "Android Version " + Constants.getAndroidVersion()};

                    String appversion = "";
                    int versionCode = 0;

                    // If the package lookup fails, the body shows an empty version name and
                    // version code 0.
                    try {
                        PackageInfo pInfo = SettingsActivity.this.getPackageManager().getPackageInfo(SettingsActivity.this.getPackageName(), 0);
                        appversion = pInfo.versionName;
                        versionCode = pInfo.versionCode;
                    } catch (Exception ex) {

                    }

                    // Body layout: the three device lines, the app version name, the version code,
                    // then a marker line under which the user writes.
                    stringBuilder.append("" + deviceInfo[0] + "\n" + deviceInfo[1] + "\n" + deviceInfo[2] + "\n" + "App Version: " + appversion + "\n" + "App Version Code: " + String.valueOf(versionCode) + "\n" + "---Write your comment below---");
                    // A mailto view intent; if no app handles it, the ActivityNotFoundException is
                    // swallowed by the outer catch, which catches only that type.
                    Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:support@sampleportal.example"));
                    it.putExtra(Intent.EXTRA_SUBJECT, "Feedback for android - " + dateText);
                    it.putExtra(Intent.EXTRA_TEXT, stringBuilder.toString());
                    startActivity(it);
                } catch (ActivityNotFoundException ex) {
                }
            }
        });


    }//onCreate ends

    /**
     * Rebinds the profile on every resume so sign-ins, sign-outs and profile edits from other
     * screens appear; labels are redrawn only when CommonUtilities.sReloadMenu is set.
     */
    @Override
    protected void onResume() {
        super.onResume();
        bindProfile();
        if(CommonUtilities.sReloadMenu)
        updateViews(CommonUtilities.sLanguage);
    }

    /**
     * Starts from the signed-out layout, then each row in tbl_user switches to the signed-in
     * layout and rebinds name, picture and click target. With an empty table the signed-out layout
     * stays; with several rows the last row's values remain. Any exception is swallowed.
     */
    public void bindProfile(){

        try{

            rl_fb.setVisibility(View.VISIBLE);
            rl_user_details.setVisibility(View.GONE);
            // Default avatar shown behind the Fresco image until, or unless, a picture loads.
            iv_user_pic.setBackgroundResource(R.drawable.avatar_profile);

            // Opened per call and closed after the loop together with the cursor.
            SQLiteDatabase db = mDbHelper.getWritableDatabase();
            mCursor = db.rawQuery("SELECT * FROM tbl_user", null);
            if (mCursor.moveToFirst()) {
                do {

                    rl_fb.setVisibility(View.GONE);
                    rl_user_details.setVisibility(View.VISIBLE);

                    String piclink = mCursor.getString(mCursor.getColumnIndex("piclink"));
                    String fullname = mCursor.getString(mCursor.getColumnIndex("fullname"));
                    final String emailVerified = mCursor.getString(mCursor.getColumnIndex("emailid_verified"));
                    mCursor.getString(mCursor.getColumnIndex("phoneno"));
                    mCursor.getString(mCursor.getColumnIndex("daysleft"));
                    mCursor.getString(mCursor.getColumnIndex("proflag"));

                    tv_usertype.setVisibility(View.GONE);
                    tv_daysleft.setVisibility(View.GONE);
                    // A signed-in user has no use for the login button, so it is hidden here and
                    // shown again only by logout.
                    btn_login.setVisibility(View.GONE);

                    // A null piclink becomes an empty Uri, so Fresco gets a request without a
                    // usable image rather than a null.
                    Uri uriPicLink = Uri.parse(piclink != null ? piclink : "");
                    ImageRequest requestpicLink = ImageRequest.fromUri(uriPicLink);

                    // Passing the old controller lets Fresco reuse it when the view is bound again
                    // on each resume.
                    iv_user_pic.setController(
                            Fresco.newDraweeControllerBuilder()
                                    .setImageRequest(requestpicLink)
                                    .setOldController(iv_user_pic.getController())
                                    .build());

                    tv_fullname.setText(fullname);
                    rl_user_details.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // "1" (a verified e-mail) locks the e-mail field of the profile screen.
                            Intent intent = new Intent(SettingsActivity.this, ProfileEditActivity.class);
                            // Captured as final so the click listener sees this row's verification
                            // flag.
                            intent.putExtra("camefrom", emailVerified);
                            startActivity(intent);
                        }
                    });

                } while (mCursor.moveToNext());
            }
            // Closes the cursor and the database opened above after the loop.
            mCursor.close();
            db.close();


        }catch(Exception ex){

        }

    }

    private void shareTextUrl() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

        String sharingtext = getString(R.string.sharingtext) + " https://link.sampleportal.example/psrf";

        share.putExtra(Intent.EXTRA_SUBJECT, mContext.getResources().getString(R.string.newsinshort));
        share.putExtra(Intent.EXTRA_TEXT, sharingtext);

        startActivity(Intent.createChooser(share, mContext.getResources().getString(R.string.sharedesc)));
    }

    /**
     * Labels come from the resources of the context returned by LocaleHelper.setLocale, so they
     * appear in the requested language even before the activity restarts. The language buttons are
     * then highlighted, and every label gets the same font size and style.
     */
    private void updateViews(String languageToLoad) {
        Context context = LocaleHelper.setLocale(this, languageToLoad);
        Resources resources = context.getResources();
        tv_feedback.setText(resources.getString(R.string.feedback));
        tv_rating.setText(resources.getString(R.string.rating));
        tv_lang.setText(resources.getString(R.string.language));
        tv_autostart.setText(resources.getString(R.string.autostart));
        tv_svp.setText(resources.getString(R.string.savepref));
        tv_likes.setText(resources.getString(R.string.savebookmarks));
        tv_noti.setText(resources.getString(R.string.notification));
        tv_invite.setText(resources.getString(R.string.invitefriends));
        tv_terms.setText(resources.getString(R.string.termscond));
        tv_privacypolicy.setText(resources.getString(R.string.privacypolicy));
        tv_fontsize.setText(resources.getString(R.string.changefont));

        // Compares the static language, not the argument; every caller passes
        // CommonUtilities.sLanguage, so the two match. A code that equals neither resource string
        // leaves both buttons as they were.
        if (CommonUtilities.sLanguage.equals(getResources().getString(R.string.language_en))) {
            // Only the exact theme name "Light" picks the purple and light-grey pair; any other
            // theme uses the grey and dark pair.
            if (CommonUtilities.getTheme(mContext).equals("Light")) {
                btn_english.setBackgroundResource(R.drawable.btn_selected_border);
                btn_english.setTextColor(getResources().getColor(R.color.colorPurple));
                btn_hindi.setBackgroundResource(R.drawable.btn_unselected_border);
                btn_hindi.setTextColor(getResources().getColor(R.color.colorLightGrey));
            } else {
                btn_english.setBackgroundResource(R.drawable.btn_selected_border);
                btn_english.setTextColor(getResources().getColor(R.color.colorgreyshadetwo));
                btn_hindi.setBackgroundResource(R.drawable.btn_unselected_border);
                btn_hindi.setTextColor(getResources().getColor(R.color.colordarkblack));
            }


        } else if (CommonUtilities.sLanguage.equals(getResources().getString(R.string.language_hi))) {

            if (CommonUtilities.getTheme(mContext).equals("Light")) {
                btn_english.setBackgroundResource(R.drawable.btn_unselected_border);
                btn_english.setTextColor(getResources().getColor(R.color.colorLightGrey));
                btn_hindi.setBackgroundResource(R.drawable.btn_selected_border);
                btn_hindi.setTextColor(getResources().getColor(R.color.colorPurple));
            } else {
                btn_english.setBackgroundResource(R.drawable.btn_unselected_border);
                btn_english.setTextColor(getResources().getColor(R.color.colordarkblack));
                btn_hindi.setBackgroundResource(R.drawable.btn_selected_border);
                btn_hindi.setTextColor(getResources().getColor(R.color.colorgreyshadetwo));
            }


        }

        // Applies the shared normal font size in the language just loaded, so a font change made
        // elsewhere shows after the next updateViews.
        CommonUtilities.setTextViewStyle(this, btn_hindi, CommonUtilities.sFontSizeNormal, languageToLoad, Typeface.NORMAL);
        CommonUtilities.setTextViewStyle(this, btn_english, CommonUtilities.sFontSizeNormal, languageToLoad, Typeface.NORMAL);
        CommonUtilities.setTextViewStyle(this, tv_rating, CommonUtilities.sFontSizeNormal, languageToLoad, Typeface.NORMAL);
        CommonUtilities.setTextViewStyle(this, tv_feedback, CommonUtilities.sFontSizeNormal, languageToLoad, Typeface.NORMAL);
        CommonUtilities.setTextViewStyle(this, tv_autostart, CommonUtilities.sFontSizeNormal, languageToLoad, Typeface.NORMAL);
        CommonUtilities.setTextViewStyle(this, tv_lang, CommonUtilities.sFontSizeNormal, languageToLoad, Typeface.NORMAL);
        CommonUtilities.setTextViewStyle(this, tv_noti, CommonUtilities.sFontSizeNormal, languageToLoad, Typeface.NORMAL);
        CommonUtilities.setTextViewStyle(this, tv_invite, CommonUtilities.sFontSizeNormal, languageToLoad, Typeface.NORMAL);
        CommonUtilities.setTextViewStyle(this, tv_terms, CommonUtilities.sFontSizeNormal, languageToLoad, Typeface.NORMAL);
        CommonUtilities.setTextViewStyle(this, tv_privacypolicy, CommonUtilities.sFontSizeNormal, languageToLoad, Typeface.NORMAL);
        CommonUtilities.setTextViewStyle(this, tv_usertype, CommonUtilities.sFontSizeNormal, languageToLoad, Typeface.NORMAL);
        CommonUtilities.setTextViewStyle(this, tv_daysleft, CommonUtilities.sFontSizeNormal, languageToLoad, Typeface.NORMAL);
        CommonUtilities.setTextViewStyle(this, tv_fontsize, CommonUtilities.sFontSizeNormal, languageToLoad, Typeface.NORMAL);

    }

    /**
     * Skips super.onBackPressed and finishes directly so the same slide animation is used as the
     * back arrow.
     */
    @Override
    public void onBackPressed() {
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
        finish();
    }

    /**
     * Sends the category request for the current language, showing the progress dialog and
     * disabling both language buttons until an answer or failure arrives, so a second tap cannot
     * start another request. Success refills the tables and closes the screen.
     */
    public void bindCategories() {
        Call<CategoryResponse> call = mApiInterface.getCategory(getnewParams());
        showProgressDialog();
        btn_english.setEnabled(false);
        btn_hindi.setEnabled(false);
        call.enqueue(new Callback<CategoryResponse>() {
            @Override
            public void onResponse(Call<CategoryResponse> call, Response<CategoryResponse> response) {
                int statusCode = response.code();
                Log.d("TAG", statusCode + "");

                // Only 2xx codes take this branch; the body is then used without a null check.
                if (response.isSuccessful()) {

                    CategoryResponse resource = response.body();

                    // When value is not "true", the category tables keep their old rows and only
                    // the later sections run.
                    if (resource.value.equals("true")) {

                        // These five tables are emptied when categories come back, and before
                        // the inserts below. Moving the inserts above this would delete the fresh
                        // rows. The splash and footer tables are also emptied when their own rows
                        // come. The video category table is not truncated here.
                        mDbHelper.fn_truncate_category_table();
                        mDbHelper.fn_truncate_splashfooter_table();
                        mDbHelper.fn_truncate_footer_ad_table();
                        mDbHelper.fn_truncate_Readed_Card_table();
                        mDbHelper.fn_truncate_main_card_table();

                        CommonUtilities.differentDensityAndScreenSize(getApplicationContext(), CommonUtilities.sLanguage);

                        List<CategoryResponse.Datum> data = resource.data;
                        // The first category is always reset to id "0" named "My Feeds" before the
                        // server list is stored.
                        mSessionManager.createMainCategorySession("0", "My Feeds");

                        for (CategoryResponse.Datum datum : data) {
                            Uri uri = Uri.parse(datum.imgpathdaynew);
                            Uris.add(uri);
                            // catid arrives as a string and is converted to an int for the table;
                            // the day image is also queued for prefetch.
                            mDbHelper.fn_add_category(Integer.valueOf(datum.catid), datum.catname, datum.imgpathdaynew, datum.imgpathnightnew);
                        }
                    }

                    //-----------------------------Start: Video Category Section ---------------------
                    if (resource.valuevideo.equals("true")) {

                        List<CategoryResponse.Datavideo> datavideo = resource.datavideo;

                        // Each video category is appended with its day and night images; the day
                        // image is also queued for prefetch.
                        for (CategoryResponse.Datavideo vdatum : datavideo) {

                            Uri uri = Uri.parse(vdatum.imgpathdaynew);
                            Uris.add(uri);
                            mDbHelper.fn_add_category_video(Integer.valueOf(vdatum.id), vdatum.name, vdatum.imgpathdaynew, vdatum.imgpathnightnew);
                        }
                    }
                    //-----------------------------End: Video Category Section ---------------------

                    //-----------------------------Start: Splash Ads Section ---------------------
                    if (resource.splashadsvalue.equals("true")) {
                        mDbHelper.fn_truncate_splashfooter_table();

                        List<CategoryResponse.Datasplashads> datasplashads = resource.datasplashads;

                        for (CategoryResponse.Datasplashads sdatum : datasplashads) {

                            Uri uri = Uri.parse(sdatum.imgpathdaynew);
                            Uris.add(uri);
                            // Stores each splash image with its event value; only the day image is
                            // prefetched.
                            mDbHelper.fn_add_splashfooter(sdatum.imgpathdaynew, sdatum.eventvalue);
                        }
                    }
                    //-----------------------------End: Splash Ads Section ---------------------

                    //-----------------------------Start: Footer Ads Section ---------------------
                    if (resource.footeradsvalue.equals("true")) {
                        mDbHelper.fn_truncate_footer_ad_table();

                        List<CategoryResponse.Datafooterads> datafooterads = resource.datafooterads;

                        for (CategoryResponse.Datafooterads fdatum : datafooterads) {

                            Uri uri = Uri.parse(fdatum.imgpathdaynew);
                            Uris.add(uri);
                            // Stores each footer image with its click tracker; only the day image
                            // is prefetched.
                            mDbHelper.fn_add_footerAd(fdatum.imgpathdaynew, fdatum.clicktracker);
                        }
                    }
                    //-----------------------------End: Footer Ads Section ---------------------


                    for (Uri uri : Uris) {
                        Fresco.getImagePipeline().prefetchToDiskCache(ImageRequest.fromUri(uri), null);
                    }

                    // Kept in statics for the current process and also written to the session
                    // below, so the values outlive a restart.
                    CommonUtilities.sBookmarkMsg = resource.texttoshowonbookmark;
                    CommonUtilities.sUnbookmarkMsg = resource.texttoshowonunbookmark;
                    CommonUtilities.sTrackLog = resource.tracklog;
                    CommonUtilities.sMultilogging = resource.multilogging;
					
					mSessionManager.createBookmarkName(CommonUtilities.sBookmarkMsg, CommonUtilities.sUnbookmarkMsg);
                    mSessionManager.createAdBaseUrlSession(resource.adBaseUrl);
                    mSessionManager.createAdPassbackBaseUrlSession(resource.passbackBaseUrl);

					// Moves the push subscription: the stored topic is read and unsubscribed, the
					// reply's topic is stored and subscribed, so the device follows one topic per
					// language.
					String topicname = "";
                    HashMap<String, String> topicNameDetails = mSessionManager.getTopicNameDetails();
                    if (topicNameDetails.get("k_topic_name") != null) {
                        topicname = topicNameDetails.get("k_topic_name").toString();
                    }

                    FirebaseMessaging.getInstance().unsubscribeFromTopic(topicname);

                    // Save the topic details in shared preference
                    mSessionManager.createTopicName(resource.datatopicname);

                    // Subscribing to the new topic
                    FirebaseMessaging.getInstance().subscribeToTopic(resource.datatopicname);

                    // The dialog is dismissed and the buttons are enabled again before finish.
                    hideProgressDialog();
                    btn_english.setEnabled(true);
                    btn_hindi.setEnabled(true);

                    NotificationUtils.clearNotifications(SettingsActivity.this);
                    // Both flags tell other screens to redraw menus and cards in the new language
                    // once this screen closes.
                    CommonUtilities.sReloadMenu = true;
                    CommonUtilities.sReloadCards = true;
                    overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
                    finish();

                } else {
                    // Any non-2xx response hides the dialog, enables both buttons again and shows
                    // the network error toast.
                    hideProgressDialog();
                    btn_english.setEnabled(true);
                    btn_hindi.setEnabled(true);
                    Toast.makeText(SettingsActivity.this, R.string.neterror, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CategoryResponse> call, Throwable t) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressDialog();
                        btn_english.setEnabled(true);
                        btn_hindi.setEnabled(true);
                        Toast.makeText(SettingsActivity.this, R.string.neterror, Toast.LENGTH_SHORT).show();
                    }
                });
                // Cancels the failed call after the UI has been reset.
                call.cancel();
            }
        });

    }

    /**
     * Builds the form for the categories action; country, language and device id come from
     * CommonUtilities statics, type is always "C", and the key is passed through
     * encodeStringTwice.
     */
    private HashMap<String, String> getnewParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "getcategories");
        params.put("countrycode", CommonUtilities.sCountry);
        params.put("languagecode", CommonUtilities.sLanguage);
        params.put("androidid", CommonUtilities.sAndroidId);
        params.put("type", "C");
        params.put("apikey", CommonUtilities.encodeStringTwice(CommonUtilities.getApiKey()));
        return params;
    }

    /**
     * Reuses one dialog instance for every request.
     */
    public void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new MyProgressDialog(SettingsActivity.this);
        }

        mProgressDialog.show();
    }

    /**
     * Dismisses only a dialog that exists and is showing, so calling it twice or before any
     * request is harmless.
     */
    public void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Closes settings whenever the font screen returns on request 1001, whatever its result code,
     * so the screen is not shown again with the old font.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1001) {
            finish();
        }

    }
}
