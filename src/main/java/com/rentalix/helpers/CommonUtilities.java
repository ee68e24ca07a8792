/*
 * Static helpers shared across the app's screens. Several of them read a saved preference through
 * a new SessionManager, some with a resource default; others pick theme styles and fonts, format
 * date differences and relative times, and build share and settings intents. Public static fields
 * hold process-wide device and layout state: differentDensityAndScreenSize overwrites the two
 * font-size fields, and getAdvertisementId fills sAdvertisingId on a background thread. That id
 * has to be in place before getAdSegmentDetails runs, because the segment request sends whatever
 * sAdvertisingId holds at that moment and stores the returned segment id in the session.
 */
package com.rentalix.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.rentalix.R;
import com.rentalix.model.AdSegmentResponse;
import com.rentalix.rest.ApiClient;
import com.rentalix.rest.ApiInterface;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CommonUtilities {

    /**
     * Mutable statics visible to the whole process. No method in this class assigns these three.
     */
    public static String sWidth;
    public static String sHeight;
    public static String sHeightFull;
    /**
     * Boxed flags that start false. No method in this class reads or writes them.
     */
    public static Boolean sReloadMenu = false;
    public static Boolean sReloadCards = false;
    public static Boolean isFirstScreen = false;

    /**
     * Defaults of 13 and 11 hold until differentDensityAndScreenSize overwrites both fields with
     * values chosen from the screen-size bucket, the density and the language.
     */
    public static Float sFontSizeNormal = 13.0f;
    public static Float sFontSizeSmall = 11.0f;
    public static Float sFontSizeNormalIncrease = 1.0f;

    public static String sAndroidId = "";
    public static String sDeviceName = "";
    public static String sManufacturer = "";
    public static String sScreenSize = "";
    public static String sModel = "";
    public static String sAndroidVersion = "";
    /**
     * Starts empty and is set only by the background task in getAdvertisementId once an id is
     * read. getAdSegmentDetails sends this field as it stands, so an early call sends the empty
     * string.
     */
    public static String sAdvertisingId = "";
    public static String sAppVersion = "";
    public static String sAppVersionCode = "";
    public static String sIP = "";
    public static String sCTX = "android";
    public static Double sLatitute = 0.0;
    public static Double sLongtitude = 0.0;
    public static Integer sTrackLog = 1;
    public static String sAppOpenTime = "";
    public static String sCity = "";
    public static String sRegion = "";
    public static String sZip = "";
    public static String sISP = "";
    public static String sCountry = "";
    public static String sLanguage = "";
    public static String sBookmarkMsg = "";
    public static String sUnbookmarkMsg = "";
    public static Integer sMultilogging = 0;

    /**
     * Returns the dark app style only when the stored theme name equals the theme_dark resource
     * string. Any other name, including the light default that getTheme returns when nothing is
     * stored, gives the light style.
     */
    public static int getThemeResId(Context mContext) {
        String mThemeName = getTheme(mContext);
        if(mThemeName.equals(mContext.getResources().getString(R.string.theme_dark))){
            return R.style.MyMaterialTheme_Dark;
        } else {
            return R.style.MyMaterialTheme;
        }
    }

    /**
     * Same rule as getThemeResId, but chooses between the two styles without an action bar.
     */
    public static int getThemeTransparentResId(Context mContext) {
        String mThemeName = getTheme(mContext);
        if(mThemeName.equals(mContext.getResources().getString(R.string.theme_dark))){
            return R.style.ThemeNoActionbar_Dark;
        } else {
            return R.style.ThemeNoActionbar;
        }
    }

    /**
     * Same dark-versus-anything-else rule, used to theme the dialogs that enableAutoStart builds.
     */
    public static int getDialogThemeResId(Context mContext) {
        String mThemeName = getTheme(mContext);
        if(mThemeName.equals(mContext.getResources().getString(R.string.theme_dark))){
            return R.style.CustomDialogThemeDark;
        } else {
            return R.style.CustomDialogThemeLight;
        }
    }

    /**
     * Reads the theme name from a fresh SessionManager's theme map. When the key holds no value,
     * it falls back to the theme_light resource string, so the result is never null.
     */
    public static String getTheme(Context mContext) {
        SessionManager sessionManager = new SessionManager(mContext);
        HashMap<String, String> themeNameSession = sessionManager .getThemeNameDetails();
        String mThemeName = "";
        // The fallback runs only on a null value; an empty stored name is returned as is, and the
        // three style methods then treat it as light.
        if(themeNameSession.get("k_theme_name") != null){
            mThemeName = String.valueOf(themeNameSession.get("k_theme_name"));
        } else {
            mThemeName = mContext.getResources().getString(R.string.theme_light);
        }
        return mThemeName;
    }

    /**
     * Unlike getTheme, there is no default. If the referrer map holds no value under its key, the
     * toString call throws NullPointerException, so the referrer id has to be stored before this
     * is called.
     */
    public static String getReferrerId(Context mContext)
    {
        SessionManager sessionManager = new SessionManager(mContext);
        HashMap<String, String> mReferrerSession = sessionManager.getReferrerIdSession();
        String mReferrerId =  mReferrerSession.get("k_referrer_id").toString();
        return mReferrerId;
    }

    /**
     * Has the same precondition as getReferrerId: the user uid must already be in the session, or
     * the toString call throws NullPointerException.
     */
    public static String getUserUid(Context mContext)
    {
        SessionManager sessionManager = new SessionManager(mContext);
        HashMap<String, String> mUseruidSession = sessionManager.getUseruidSession();
        String mUseruid =  mUseruidSession.get("k_useruid").toString();
        return mUseruid;
    }

    /**
     * Reads the segment id that getAdSegmentDetails stores after a successful response. Before one
     * has been stored, the missing value makes toString throw NullPointerException.
     */
    public static String getSegmentId(Context mContext)
    {
        SessionManager sessionManager = new SessionManager(mContext);
        HashMap<String, String> mSegmentSession = sessionManager.getSegmentIdSession();
        String mSegmentId =  mSegmentSession.get("k_segment_id").toString();
        return mSegmentId;
    }

    /**
     * Returns the stored Integer unchanged, so the result is null when no text size has been
     * saved, and unboxing it into an int at the call site would then throw.
     */
    public static Integer getTextSize(Context mContext) {
        SessionManager sessionManager = new SessionManager(mContext);
        HashMap<String, Integer> mTextSizeSession = sessionManager.getTextSizeDetails();
        Integer mTextSize = mTextSizeSession.get("k_textsize");
        return mTextSize;
    }

    /**
     * Returns the stored feed position as a string, or the empty string when none is saved.
     */
    public static String getMyFeedPosition(Context mContext)
    {
        SessionManager sessionManager = new SessionManager(mContext);
        HashMap<String, String> myFeedPositionSession= sessionManager.getMyFeedPositionDetails();
        String mMyFeedPosition = "";
        if(myFeedPositionSession.get("k_feedposition") != null){
            mMyFeedPosition = String.valueOf(myFeedPositionSession.get("k_feedposition"));
        }
        return mMyFeedPosition;
    }

    /**
     * Defaults to true, so audio auto-advance is on until a false value has been stored.
     */
    public static Boolean getAudioAutoPlay(Context mContext) {
        SessionManager sessionManager = new SessionManager(mContext);
        HashMap<String, Boolean> mAutoNextAudioSession = sessionManager.getAutoNextAudioDetails();
        Boolean mAutoNextAudio = true;
        if(mAutoNextAudioSession.get("k_autonextaudio") != null){
            mAutoNextAudio = mAutoNextAudioSession.get("k_autonextaudio");
        }
        return mAutoNextAudio;
    }

    /**
     * Combines the API level with the release name. For example, SDK_INT 30 with release "11"
     * gives "30 (11)".
     */
    public static String getAndroidVersion() {
        String release = Build.VERSION.RELEASE;
        int sdkVersion = Build.VERSION.SDK_INT;
        return sdkVersion + " (" + release +")";
    }

    /**
     * Paints the status bar black on API 21 and later and does nothing on older versions. The
     * system-bar-backgrounds flag is needed for setStatusBarColor to have any effect.
     */
    public static void changeStatusbarColor(Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }
    }

    /**
     * Sends the current advertising id to the segment service and saves the segment id from the
     * reply. The call is asynchronous, so the value becomes visible through getSegmentId only
     * after the callback runs.
     */
    public static void getAdSegmentDetails(Context mContext){

        ApiInterface adSegmentApi = ApiClient.getSegmentDetails().create(ApiInterface.class);
        // Reads the static sAdvertisingId rather than the session copy, so getAdvertisementId must
        // have finished before this call for a real id to be sent.
        Call<AdSegmentResponse> adSegmentCall = adSegmentApi.getSegments(sAdvertisingId);
        adSegmentCall.enqueue(new Callback<AdSegmentResponse>() {
            @Override
            public void onResponse(Call<AdSegmentResponse> call, Response<AdSegmentResponse> response) {
                // Only a 2xx response stores anything. Other status codes leave the previously
                // stored segment id in place.
                if (response.isSuccessful()) {
                    String mSegmentId = response.body().segmentid;
                    new SessionManager(mContext).createSegmentIdSession(mSegmentId);
                }
            }

            @Override
            public void onFailure(Call<AdSegmentResponse> call, Throwable t) {
                // On a network or conversion failure nothing is stored and the error is dropped.
                call.cancel();
            }
        });

    }

    /**
     * Renders a view into a bitmap, saves it to the shared image store, and opens a chooser that
     * shares it together with the app's share text and the given link.
     */
    public static void takeScreenShot(View v, Activity activity, String link) {

        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw IllegalArgumentException. RGB_565 stores no alpha channel.
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // Draws the view's current content onto the bitmap's canvas at its own size, without
        // scaling.
        v.draw(canvas);
        // Each share adds a new image titled "title" to the device's MediaStore. insertImage
        // returns null on failure; the text and link are then shared without the image.
        String path = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, "title", null);
        Uri imgUri = path == null ? null : Uri.parse(path);
        Intent sharingIntent = new Intent();
        // Sets the new-task flag on the inner send intent; the chooser itself is started from the
        // given activity.
        sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sharingIntent.setAction(Intent.ACTION_SEND);
        // The MIME type follows the outcome of the image insert, so receivers see plain text when
        // no image URI exists.
        sharingIntent.setType(imgUri == null ? "text/plain" : "image/*");
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.share_app_name));
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, activity.getResources().getString(R.string.share_app_desc) + " " + link);
        // When the image insert failed, the stream extra is still put, but with a null value.
        sharingIntent.putExtra(Intent.EXTRA_STREAM, imgUri);
        // Wrapping the intent in a chooser makes the system show its app picker on every share.
        Intent shareIntent = Intent.createChooser(sharingIntent, activity.getResources().getString(R.string.share_create_chooser));
        activity.startActivity(shareIntent);
    }

    /**
     * Removes newlines and then URL-encodes the text twice in UTF-8. For example, "a b/c" becomes
     * "a+b%2Fc" after the first pass and "a%2Bb%252Fc" after the second, because the second pass
     * encodes the '+' and '%' the first pass produced.
     */
    public static String encodeStringTwice(String mString){
        String mEncodedString = "";
        // Only line feeds are removed; carriage returns and other whitespace reach the encoder.
        String mMethodcall = mString.replaceAll("\n", "");
        try {
            String mEncodedStr = URLEncoder.encode(mMethodcall,"UTF-8");
            // The second pass has to run on the result of the first one; encoding the raw text
            // once and reusing it would give single-encoded output.
            mEncodedString = URLEncoder.encode(mEncodedStr,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            // If the UTF-8 lookup throws, the method returns the empty string and not a partly
            // encoded value.
            e.printStackTrace();
        }
        return mEncodedString;
    }

    /**
     * Takes the current epoch milliseconds, turns them into a decimal string and passes that to
     * MCrypt.encryptString. The GMT zone has no effect on getTimeInMillis, which counts from the
     * epoch whatever zone the Calendar uses, so the key changes every millisecond.
     */
    public static String getApiKey() {
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        long mApiKey = cal.getTimeInMillis();
        return MCrypt.encryptString(String.valueOf(mApiKey));
    }

    /**
     * Returns the current epoch milliseconds as a decimal string. getTimeInMillis counts from the
     * epoch, so the zone named here does not change the number.
     */
    public static String getISTDateTime() {
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("IST"));
        long mTimeInMillis = cal.getTimeInMillis();
        return String.valueOf(mTimeInMillis);
    }

    /**
     * Formats the current moment as a two-digit day, two-digit month and four-digit year separated
     * by hyphens, in the zone named IST, so the day shown can differ from the device's local day
     * near midnight.
     */
    public static String getTodayDate(){
        Date todaysdate = new Date();
        // A new formatter is built on each call; SimpleDateFormat keeps mutable state, so a fresh
        // instance avoids sharing one across threads.
        SimpleDateFormat formatted_date = new SimpleDateFormat("dd-MM-yyyy");
        formatted_date.setTimeZone(TimeZone.getTimeZone("IST"));
        String ist_date = formatted_date.format(todaysdate);
        return ist_date;
    }

    /**
     * Starts a background task that reads the advertising id from Play services. When an id is
     * read, it is written to sAdvertisingId and saved in the session. The method returns
     * immediately, before the task has finished.
     */
    public static void getAdvertisementId(Context mContext) {
        final Context context = mContext;
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(final Void... params) {

                AdvertisingIdClient.Info adInfo = null;
                try {
                    // getAdvertisingIdInfo blocks and may not be called on the main thread, which
                    // is why it runs inside doInBackground.
                    adInfo = AdvertisingIdClient
                            .getAdvertisingIdInfo(context);
                } catch (final IOException e) {

                } catch (final GooglePlayServicesRepairableException e) {

                } catch (final GooglePlayServicesNotAvailableException e) {

                }

                // If any of the three exceptions above was thrown, adInfo is still null and getId
                // throws NullPointerException. The catch below swallows it, so the static field
                // and the session keep their old values and the task returns the empty string.
                String adId = "";
                try {
                    adId = adInfo.getId();
                    sAdvertisingId = adId;
                    new SessionManager(context).createAdIdSession(adId);
                } catch (Exception j) {
                }
                return adId;
            }

            // The result passed here is ignored. Callers learn of the id only through
            // sAdvertisingId or the session.
            @Override
            protected void onPostExecute(String adId) {
            }

        };
        // AsyncTask.execute must be called from the main thread, so this method has to be called
        // there too.
        task.execute();
    }

    /**
     * Unlike changeStatusbarColor, this sets a transparent status bar for the activity's window;
     * again only on API 21 and later.
     */
    public static void changeStatusBarColor(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Returns the current moment. A Date is an epoch instant, so the calendar's default zone does
     * not change it.
     */
    public static Date currentDate() {
        Calendar calendar = Calendar.getInstance();
        return calendar.getTime();
    }

    /**
     * Parses both strings with the caller's format and divides the millisecond gap by one day.
     * With a date-only format both values parse to midnight, so the result is a whole calendar-day
     * count. With a format that includes time, a 36-hour gap is 1.5 days and rounds to 2.
     */
    public static long getDateDiff(SimpleDateFormat format,
                                   String oldDate, String newDate) {
        try {
            // A parse failure, including a null string, returns 0, the same value as two equal
            // dates. The result rounds to whole days, so a 23- or 25-hour day at a daylight-saving
            // change counts as one, and is negative when newDate is earlier than oldDate.
            return Math.round((format.parse(newDate).getTime() - format.parse(oldDate).getTime()) / (double) TimeUnit.DAYS.toMillis(1));
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * With a format that includes seconds, a 90-second gap converts to 1 minute, because the
     * conversion drops the remainder.
     */
    public static long getMinutesDiff(SimpleDateFormat format, String oldDate, String newDate) {
        try {
            // As in getDateDiff: 0 on any parse failure, negative when reversed; minutes truncate
            // toward zero.
            return TimeUnit.MINUTES.convert(format.parse(newDate).getTime() - format.parse(oldDate).getTime(), TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;

        }
    }

    /**
     * Converts two epoch-millisecond strings to dates, formats each as a day-month-year string in
     * the device's default zone and measures the gap with getDateDiff. The result therefore counts
     * calendar days: 22:00 one day to 02:00 the next gives 1, although only four hours pass.
     */
    public static Integer getDateDiffInDays(String oldDateMillis, String newDateMillis){
        Date oldDateObj, newDateObj;
        SimpleDateFormat parseFormat = new SimpleDateFormat("dd/MM/yyyy");
        // A string that is not a valid long makes parseLong throw NumberFormatException. This call
        // sits outside getDateDiff's try block, so the exception reaches the caller.
        oldDateObj = (new Date(Long.parseLong(oldDateMillis)));
        newDateObj = (new Date(Long.parseLong(newDateMillis)));
        String oldDate = parseFormat.format(oldDateObj).toString();
        String newDate = parseFormat.format(newDateObj).toString();
        // A second formatter with the same pattern parses the strings back; the same pattern in
        // both directions is what cuts each value down to midnight.
        int days = (int) getDateDiff(new SimpleDateFormat("dd/MM/yyyy"),
                oldDate, newDate);
        return days;
    }

    /**
     * Works like getDateDiffInDays but at minute precision, so seconds are dropped before the
     * subtraction. For example, 10:00:59 and 10:01:00 give 1 minute although they are one second
     * apart, while 10:00:00 and 10:00:59 give 0.
     */
    public static Integer getDiffInMinutes(String oldDateMillis, String newDateMillis){
        Date oldDateObj, newDateObj;
        SimpleDateFormat parseFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        oldDateObj = (new Date(Long.parseLong(oldDateMillis)));
        newDateObj = (new Date(Long.parseLong(newDateMillis)));
        String oldDate = parseFormat.format(oldDateObj).toString();
        String newDate = parseFormat.format(newDateObj).toString();
        int minutes = (int) getMinutesDiff(new SimpleDateFormat("dd/MM/yyyy HH:mm"),
                oldDate, newDate);
        return minutes;
    }

    /**
     * Builds a relative label for a past date. Gaps of 0 to 31 calendar days are named by the day
     * count. Longer gaps are named by the elapsed minutes, using month and year words from string
     * resources. A null date, a future date or a non-positive epoch value returns null.
     */
    public static String getTimeAgo(Date date, Context mContext) {
        if (date == null) {
            return null;
        }

        long time = date.getTime();

        Date curDate = currentDate();
        long now = curDate.getTime();
        // Rejecting future times keeps the elapsed time non-negative, so the minute checks below
        // never see a negative gap.
        if (time > now || time <= 0) {
            return null;
        }
        int minutesAgo;
        Date oldDateObj, newDateObj;
        SimpleDateFormat parseFormat = new SimpleDateFormat("dd/MM/yyyy");
        oldDateObj = (new Date(time));
        newDateObj = (new Date(now));
        String oldDate = parseFormat.format(oldDateObj).toString();
        String newDate = parseFormat.format(newDateObj).toString();
        // The day count comes from calendar dates in the default zone, so 23:50 yesterday and
        // 00:10 today give 1 and the label is "Yesterday", although only 20 minutes have passed.
        int days = (int) getDateDiff(new SimpleDateFormat("dd/MM/yyyy"),
                oldDate, newDate);
        // The minute count measures real elapsed time, unlike the day count, and is used only once
        // the day checks have not matched.
        minutesAgo = getTimeDistanceInMinutes(time);
        // The branches are tried top to bottom, so where two ranges share a bound, the first
        // matching branch gives the label.
        if (days == 0) {
            return "Today";

        } else if (days == 1) {
            return "Yesterday";

        } else if (days >= 2 && days <= 6) {
            return String.valueOf(days) + " days ago";

        } else if (days >= 7 && days <= 13) {
            return "1 week ago";

        } else if (days >= 14 && days <= 20) {
            return "2 week ago";

        } else if (days >= 21 && days <= 28) {
            return "3 week ago";

        } else if (days >= 28 && days <= 31) {
            return "4 week ago";

        } else if (minutesAgo >= 43200 && minutesAgo <= (86399)) {
            return mContext.getResources().getString(R.string.date_util_prefix_about) + " " + mContext.getResources().getString(R.string.date_util_term_a) + " " + mContext.getResources().getString(R.string.date_util_unit_month);

        } else if (minutesAgo >= 86400 && minutesAgo <= (525599)) {
            // minutesAgo / 43200 is integer division, so it is truncated before Math.round sees
            // it. For example, 100000 minutes gives 2 months and 129599 still gives 2.
            return Math.round(minutesAgo / 43200) + " " + mContext.getResources().getString(R.string.date_util_unit_months);

        } else if (minutesAgo >= 525600 && minutesAgo <= (655199)) {
            // 525600 minutes is 365 days. Up to 655199, which is just under 455 days, the label
            // reads "about a year".
            return mContext.getResources().getString(R.string.date_util_prefix_about) + " " + mContext.getResources().getString(R.string.date_util_term_a) + " " + mContext.getResources().getString(R.string.date_util_unit_year);

        } else if (minutesAgo >= 655200 && minutesAgo <= (914399)) {
            // From 455 days to just under 635 days the label uses the "over" prefix with one year.
            return mContext.getResources().getString(R.string.date_util_prefix_over) + " " + mContext.getResources().getString(R.string.date_util_term_a) + " " + mContext.getResources().getString(R.string.date_util_unit_year);

        } else if (minutesAgo >= 914400 && minutesAgo <= (1051199)) {
            // From 635 days to just under 730 days the label reads "almost 2 years".
            return mContext.getResources().getString(R.string.date_util_prefix_almost) + " 2 " + mContext.getResources().getString(R.string.date_util_unit_years);

        } else {
            // From 730 days on, the year count is again truncated by integer division: 1200000
            // minutes gives 2 years.
            return mContext.getResources().getString(R.string.date_util_prefix_about) + " " + Math.round(minutesAgo / 525600) + " " + mContext.getResources().getString(R.string.date_util_unit_years);
        }
    }

    /**
     * Subtracts the given time from a fresh reading of the clock and truncates to whole minutes.
     * Math.round here takes a float and returns an int, so the long minute count is narrowed to
     * int.
     */
    private static int getTimeDistanceInMinutes(long time) {
        long timeDistance = currentDate().getTime() - time;
        return Math.round(Math.abs(timeDistance / 1000 / 60));
    }

    /**
     * Applies a language-specific font and a text size in density-independent pixels. Both the
     * "en" code and any code that matches neither resource string use the default font, and only
     * the "hi" resource string switches to the second font. A null textsize fails when unboxed and
     * a null language code fails on equals.
     */
    public static void setTextViewStyle(Context ctx, TextView textview, Float textsize, String mLangCode, int style) {

        // The font is loaded from assets again on every call; nothing is cached here.
        Typeface mTypeface = Typeface.createFromAsset(ctx.getAssets(), "fonts/ProximaNova-Regular.otf");
        if(mLangCode.equals(ctx.getResources().getString(R.string.language_en))){
            mTypeface = Typeface.createFromAsset(ctx.getAssets(), "fonts/ProximaNova-Regular.otf");
        } else if(mLangCode.equals(ctx.getResources().getString(R.string.language_hi))){
            mTypeface = Typeface.createFromAsset(ctx.getAssets(), "fonts/Glegoo-Regular.ttf");
        }
        textview.setTypeface(mTypeface, style);
        // COMPLEX_UNIT_DIP scales with screen density but not with the user's system font-size
        // setting, which sp units would follow.
        textview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textsize);
    }

    /**
     * Applies the regular font with the given style but leaves the text size as it is.
     */
    public static void setIntroTextViewStyle(Context ctx, TextView textview, int style) {
        String mFontName = "fonts/ProximaNova-Regular.otf";
        Typeface mTypeface = Typeface.createFromAsset(ctx.getAssets(), mFontName);
        textview.setTypeface(mTypeface, style);
    }

    /**
     * Same as setIntroTextViewStyle, with the semibold font asset.
     */
    public static void setTextViewStyleSemi(Context ctx, TextView textview, int style) {
        String mFontName = "fonts/FontsFree-Net-Proxima-Nova-Sbold.otf";
        Typeface mTypeface = Typeface.createFromAsset(ctx.getAssets(), mFontName);
        textview.setTypeface(mTypeface, style);
    }

    /**
     * Same as setIntroTextViewStyle, with the thin font asset, whose file name contains spaces.
     */
    public static void setTextViewStyleThin(Context ctx, TextView textview, int style) {
        String mFontName = "fonts/Proxima Nova Thin.otf";
        Typeface mTypeface = Typeface.createFromAsset(ctx.getAssets(), mFontName);
        textview.setTypeface(mTypeface, style);
    }

    /**
     * Applies the regular font to a Button; the size is left unchanged.
     */
    public static void setButtonStyle(Context ctx, Button textview, int style) {
        String mFontName = "fonts/ProximaNova-Regular.otf";
        Typeface mTypeface = Typeface.createFromAsset(ctx.getAssets(), mFontName);
        textview.setTypeface(mTypeface, style);
    }

    /**
     * Returns the stored language code, or the language_en resource string when none is saved.
     * setTextViewStyle and differentDensityAndScreenSize compare against values of this kind.
     */
    public static String getLanguage(Context mContext) {
        SessionManager sessionManager = new SessionManager(mContext);
        HashMap<String, String> mLangCodeSession = sessionManager .getLanguageDetails();
        String mLangCode = "";
        if(mLangCodeSession.get("k_language") != null){
            mLangCode = String.valueOf(mLangCodeSession.get("k_language"));
        } else {
            mLangCode = mContext.getResources().getString(R.string.language_en);
        }
        return mLangCode;
    }

    /**
     * Returns the saved advertising id. When none is stored, it starts getAdvertisementId and
     * returns the empty string right away, so callers have to call again later to get the id once
     * the background task has saved it.
     */
    public static String getAdId(Context mContext)
    {
        String mAdvertisingId;
        SessionManager sessionManager = new SessionManager(mContext);
        HashMap<String, String> mAdIdSession = sessionManager.getAdIdSession();
        // Both a missing and an empty stored id trigger a new fetch, so each call made while the
        // lookup keeps failing starts another background task.
        if(mAdIdSession.get("k_ad_id") == null || mAdIdSession.get("k_ad_id").isEmpty()) {
            getAdvertisementId(mContext);
            mAdvertisingId = "";
        } else {
            mAdvertisingId = String.valueOf(mAdIdSession.get("k_ad_id"));
        }
        return mAdvertisingId;
    }

    /**
     * Returns the stored country, or the country_in resource string when none is saved.
     */
    public static String getCountry(Context mContext) {

        SessionManager sessionManager = new SessionManager(mContext);
        HashMap<String, String> mCountrySession = sessionManager.getCountryDetails();
        String mCountry = "";
        if(mCountrySession.get("k_country") != null){
            mCountry = String.valueOf(mCountrySession.get("k_country"));
        } else {
            mCountry = mContext.getResources().getString(R.string.country_in);
        }
        return mCountry;
    }

    /**
     * Picks the two static font sizes from the screen-size bucket and the exact density, lowers
     * both by 3 for Hindi, and returns a label for the pair. For example, a normal screen at 420
     * dpi in English sets 17.0 and 14.7 and returns "normal-xxhdpi-420"; in Hindi it sets 14.0 and
     * 11.7. The label is logged and returned but not stored in sScreenSize.
     */
    public static String  differentDensityAndScreenSize(Context mContext, String langCode) {
        String mScreenSize = "";
        // Hindi text is drawn 3sp smaller than the other languages
        float mSubFontSize = 0;
        if(langCode.equals("hi")){
            mSubFontSize = 3;
        }
        // Only the four size buckets are handled. If the layout reports an undefined size, no
        // branch runs, both font fields keep their previous values and the result is the empty
        // string.
        if ((mContext.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
            // densityDpi is matched exactly, so a density without its own case, such as 240 on a
            // small screen... falls to default, not to the nearest listed density.
            switch (mContext.getResources().getDisplayMetrics().densityDpi) {
                case DisplayMetrics.DENSITY_LOW:
                    sFontSizeNormal = 14.7f - mSubFontSize;
                    sFontSizeSmall = 12.7f - mSubFontSize;
                    mScreenSize = "small-ldpi";
                    break;
                case DisplayMetrics.DENSITY_MEDIUM:
                    sFontSizeNormal = 14.7f - mSubFontSize;
                    sFontSizeSmall = 12.7f - mSubFontSize;
                    mScreenSize = "small-mdpi";
                    break;
                case DisplayMetrics.DENSITY_TV:
                    sFontSizeNormal = 14.7f - mSubFontSize;
                    sFontSizeSmall = 12.7f - mSubFontSize;
                    mScreenSize = "small-tvdpi";
                    break;
                case DisplayMetrics.DENSITY_HIGH:
                    sFontSizeNormal = 14.7f - mSubFontSize;
                    sFontSizeSmall = 12.7f - mSubFontSize;
                    mScreenSize = "small-hdpi";
                    break;
                case DisplayMetrics.DENSITY_XHIGH:
                    sFontSizeNormal = 14.7f - mSubFontSize;
                    sFontSizeSmall = 12.7f - mSubFontSize;
                    mScreenSize = "small-xhdpi";
                    break;
                case DisplayMetrics.DENSITY_XXHIGH:
                    sFontSizeNormal = 14.7f - mSubFontSize;
                    sFontSizeSmall = 12.7f - mSubFontSize;
                    mScreenSize = "small-xxhdpi";
                    break;
                case DisplayMetrics.DENSITY_XXXHIGH:
                    sFontSizeNormal = 14.7f - mSubFontSize;
                    sFontSizeSmall = 12.7f - mSubFontSize;
                    mScreenSize = "small-xxxhdpi";
                    break;
                // An unlisted density on a small screen gets larger sizes (16.7 and 13.7) than any
                // listed one.
                default:
                    sFontSizeNormal = 16.7f - mSubFontSize;
                    sFontSizeSmall = 13.7f - mSubFontSize;
                    mScreenSize = "small-unknown";
                    break;
            }
        } else if ((mContext.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
            switch (mContext.getResources().getDisplayMetrics().densityDpi) {
                case DisplayMetrics.DENSITY_LOW:
                    sFontSizeNormal = 15.2f - mSubFontSize;
                    sFontSizeSmall = 13.2f - mSubFontSize;
                    mScreenSize = "normal-ldpi";
                    break;
                case DisplayMetrics.DENSITY_MEDIUM:
                    sFontSizeNormal = 14.7f - mSubFontSize;
                    sFontSizeSmall = 12.7f - mSubFontSize;
                    mScreenSize = "normal-mdpi";
                    break;
                case DisplayMetrics.DENSITY_TV:
                    sFontSizeNormal = 14.7f - mSubFontSize;
                    sFontSizeSmall = 12.7f - mSubFontSize;
                    mScreenSize = "normal-tvdpi";
                    break;
                case DisplayMetrics.DENSITY_HIGH:
                    sFontSizeNormal = 14.2f - mSubFontSize;
                    sFontSizeSmall = 12.2f - mSubFontSize;
                    mScreenSize = "normal-hdpi";
                    break;
                // A new case must not repeat a value already listed, since duplicate case labels
                // do not compile. Densities not listed fall to default.
                case DisplayMetrics.DENSITY_260:
                    sFontSizeNormal = 13.7f - mSubFontSize;
                    sFontSizeSmall = 11.7f - mSubFontSize;
                    mScreenSize = "normal-DENSITY_260";
                    break;
                // DENSITY_XHIGH (320) and DENSITY_280 return the same label and sizes, so the
                // label alone does not tell these densities apart.
                case DisplayMetrics.DENSITY_XHIGH:
                    sFontSizeNormal = 14.7f - mSubFontSize;
                    sFontSizeSmall = 12.7f - mSubFontSize;
                    mScreenSize = "normal-xhdpi-280";
                    break;
                case DisplayMetrics.DENSITY_280:
                    sFontSizeNormal = 14.7f - mSubFontSize;
                    sFontSizeSmall = 12.7f - mSubFontSize;
                    mScreenSize = "normal-xhdpi-280";
                    break;
                case DisplayMetrics.DENSITY_300:
                    sFontSizeNormal = 15.2f - mSubFontSize;
                    sFontSizeSmall = 13.2f - mSubFontSize;
                    mScreenSize = "normal-DENSITY_300";
                    break;
                case DisplayMetrics.DENSITY_340:
                    sFontSizeNormal = 15.2f - mSubFontSize;
                    sFontSizeSmall = 13.2f - mSubFontSize;
                    mScreenSize = "normal-DENSITY_340";
                    break;
                case DisplayMetrics.DENSITY_XXHIGH:
                    sFontSizeNormal = 14.7f - mSubFontSize;
                    sFontSizeSmall = 12.7f - mSubFontSize;
                    mScreenSize = "normal-xxhdpi";
                    break;
                case DisplayMetrics.DENSITY_360:
                    sFontSizeNormal = 14.7f - mSubFontSize;
                    sFontSizeSmall = 12.7f - mSubFontSize;
                    mScreenSize = "normal-xxhdpi-360";
                    break;
                case DisplayMetrics.DENSITY_400:
                    sFontSizeNormal = 14.7f - mSubFontSize;
                    sFontSizeSmall = 13.7f - mSubFontSize;
                    mScreenSize = "normal-xxhdpi-400";
                    break;
                case DisplayMetrics.DENSITY_420:
                    sFontSizeNormal = 17.0f - mSubFontSize;
                    sFontSizeSmall = 14.7f - mSubFontSize;
                    mScreenSize = "normal-xxhdpi-420";
                    break;
                case DisplayMetrics.DENSITY_440:
                    sFontSizeNormal = 17.2f - mSubFontSize;
                    sFontSizeSmall = 15.0f - mSubFontSize;
                    mScreenSize = "normal-DENSITY_440";
                    break;
                // DENSITY_XXXHIGH and DENSITY_560 share both the sizes and the label.
                case DisplayMetrics.DENSITY_XXXHIGH:
                    sFontSizeNormal = 16.3f - mSubFontSize;
                    sFontSizeSmall = 13.3f - mSubFontSize;
                    mScreenSize = "normal-xxxhdpi";
                    break;
                case DisplayMetrics.DENSITY_560:
                    sFontSizeNormal = 16.3f - mSubFontSize;
                    sFontSizeSmall = 13.3f - mSubFontSize;
                    mScreenSize = "normal-xxxhdpi";
                    break;
                // An unlisted density on a normal screen gets the largest sizes in this method,
                // 17.5 and 15.5 before the language reduction.
                default:
                    sFontSizeNormal = 17.5f - mSubFontSize;
                    sFontSizeSmall = 15.5f - mSubFontSize;
                    mScreenSize = "normal-unknown";
                    break;
            }
        } else if ((mContext.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            switch (mContext.getResources().getDisplayMetrics().densityDpi) {
                case DisplayMetrics.DENSITY_LOW:
                    sFontSizeNormal = 14.7f - mSubFontSize;
                    sFontSizeSmall = 12.7f - mSubFontSize;
                    mScreenSize = "large-ldpi";
                    break;
                case DisplayMetrics.DENSITY_MEDIUM:
                    sFontSizeNormal = 14.7f - mSubFontSize;
                    sFontSizeSmall = 12.7f - mSubFontSize;
                    mScreenSize = "large-mdpi";
                    break;
                case DisplayMetrics.DENSITY_TV:
                    sFontSizeNormal = 14.7f - mSubFontSize;
                    sFontSizeSmall = 13.7f - mSubFontSize;
                    mScreenSize = "large-tvdpi";
                    break;
                case DisplayMetrics.DENSITY_HIGH:
                    sFontSizeNormal = 14.7f - mSubFontSize;
                    sFontSizeSmall = 12.7f - mSubFontSize;
                    mScreenSize = "large-hdpi";
                    break;
                case DisplayMetrics.DENSITY_XHIGH:
                    sFontSizeNormal = 14.7f - mSubFontSize;
                    sFontSizeSmall = 12.7f - mSubFontSize;
                    mScreenSize = "large-xhdpi";
                    break;
                case DisplayMetrics.DENSITY_XXHIGH:
                    sFontSizeNormal = 14.7f - mSubFontSize;
                    sFontSizeSmall = 11.7f - mSubFontSize;
                    mScreenSize = "large-xxhdpi";
                    break;
                case DisplayMetrics.DENSITY_XXXHIGH:
                    sFontSizeNormal = 14.7f - mSubFontSize;
                    sFontSizeSmall = 12.7f - mSubFontSize;
                    mScreenSize = "large-xxxhdpi";
                    break;
                default:
                    sFontSizeNormal = 17.0f - mSubFontSize;
                    sFontSizeSmall = 14.0f - mSubFontSize;
                    mScreenSize = "large-unknown";
                    break;
            }
        } else if ((mContext.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            switch (mContext.getResources().getDisplayMetrics().densityDpi) {
                case DisplayMetrics.DENSITY_LOW:
                    sFontSizeNormal = 14.7f - mSubFontSize;
                    sFontSizeSmall = 12.7f - mSubFontSize;
                    mScreenSize = "xlarge-ldpi";
                    break;
                case DisplayMetrics.DENSITY_MEDIUM:
                    sFontSizeNormal = 14.7f - mSubFontSize;
                    sFontSizeSmall = 12.7f - mSubFontSize;
                    mScreenSize = "xlarge-mdpi";
                    break;
                case DisplayMetrics.DENSITY_TV:
                    sFontSizeNormal = 14.7f - mSubFontSize;
                    sFontSizeSmall = 12.7f - mSubFontSize;
                    mScreenSize = "xlarge-tvdpi";
                    break;
                case DisplayMetrics.DENSITY_HIGH:
                    sFontSizeNormal = 14.7f - mSubFontSize;
                    sFontSizeSmall = 12.7f - mSubFontSize;
                    mScreenSize = "xlarge-hdpi";
                    break;
                case DisplayMetrics.DENSITY_XHIGH:
                    sFontSizeNormal = 14.7f - mSubFontSize;
                    sFontSizeSmall = 12.7f - mSubFontSize;
                    mScreenSize = "xlarge-xhdpi";
                    break;
                case DisplayMetrics.DENSITY_XXHIGH:
                    sFontSizeNormal = 14.7f - mSubFontSize;
                    sFontSizeSmall = 12.7f - mSubFontSize;
                    mScreenSize = "xlarge-xxhdpi";
                    break;
                case DisplayMetrics.DENSITY_XXXHIGH:
                    sFontSizeNormal = 14.7f - mSubFontSize;
                    sFontSizeSmall = 12.7f - mSubFontSize;
                    mScreenSize = "xlarge-xxxhdpi";
                    break;
                default:
                    sFontSizeNormal = 16.7f - mSubFontSize;
                    sFontSizeSmall = 13.7f - mSubFontSize;
                    mScreenSize = "xlarge-unknown";
                    break;
            }
        }
        // Logs the chosen label under the tag "font-size" on every call, including the empty
        // result.
        Log.i("font-size", mScreenSize);
        return mScreenSize;
    }

    /**
     * On some device brands, shows a dialog whose only button opens that vendor's auto-start
     * settings screen by explicit component name. At most one branch runs. The dialog uses the
     * context and its theme, while the settings screen is started from the activity. On any other
     * device nothing is shown.
     */
    public static void enableAutoStart(Context context, Activity mActivity) {

        final Activity mAct = mActivity;
        final Context mCon = context;
        // The outer catch swallows any exception thrown while the dialog is built or shown, so a
        // failure here never reaches the caller.
        try {
            // The first three checks compare Build.BRAND, ignoring case; the later ones look at
            // Build.MANUFACTURER instead.
            if ("xiaomi".equalsIgnoreCase(Build.BRAND)) {
                new AlertDialog.Builder(mCon, getDialogThemeResId(mCon))
                        .setTitle("Enable AutoStart")
                        .setMessage("Please allow BriefReader to auto launch when notification received.")
                        .setPositiveButton("ALLOW", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    Intent intent = new Intent();
                                    // If the component does not exist on the device, startActivity
                                    // throws and the click silently does nothing.
                                    intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
                                    mAct.startActivity(intent);

                                } catch (Exception e) {

                                }
                            }
                        })
                        .show();
            } else if ("Letv".equalsIgnoreCase(Build.BRAND)) {
                new AlertDialog.Builder(mCon, getDialogThemeResId(mCon))
                        .setTitle("Enable AutoStart")
                        .setMessage("Please allow BriefReader to auto launch when notification received.")
                        .setPositiveButton("ALLOW", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    Intent intent = new Intent();
                                    intent.setComponent(new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"));
                                    mAct.startActivity(intent);

                                } catch (Exception e) {

                                }
                            }
                        })
                        .show();

            } else if ("Honor".equalsIgnoreCase(Build.BRAND)) {
                new AlertDialog.Builder(mCon, getDialogThemeResId(mCon))
                        .setTitle("Enable AutoStart")
                        .setMessage("Please allow BriefReader to auto launch when notification received.")
                        .setPositiveButton("ALLOW", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    Intent intent = new Intent();
                                    intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"));
                                    mAct.startActivity(intent);

                                } catch (Exception e) {

                                }
                            }
                        })
                        .show();

            } else if ("oppo".equalsIgnoreCase(Build.MANUFACTURER)) {
                // Tries three settings components in turn, and each one is tried only when
                // starting the previous one threw. If all three fail, the click does nothing.
                new AlertDialog.Builder(mCon, getDialogThemeResId(mCon))
                        .setTitle("Enable AutoStart")
                        .setMessage("Please allow BriefReader to auto launch when notification received.")
                        .setPositiveButton("ALLOW", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    Intent intent = new Intent();
                                    intent.setClassName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity");
                                    mAct.startActivity(intent);
                                } catch (Exception e) {
                                    // This fallback runs only when the first startActivity threw,
                                    // for example because that activity is not installed.
                                    try {
                                        Intent intent = new Intent();
                                        intent.setClassName("com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity");
                                        mAct.startActivity(intent);
                                    } catch (Exception ex) {
                                        try {
                                            Intent intent = new Intent();
                                            intent.setClassName("com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity");
                                            mAct.startActivity(intent);
                                        } catch (Exception exx) {

                                        }
                                    }
                                }
                            }
                        })
                        .show();
            } else if (Build.MANUFACTURER.contains("vivo")) {
                // Unlike the other checks, this one is a case-sensitive substring test on the
                // manufacturer string.
                new AlertDialog.Builder(mCon, getDialogThemeResId(mCon))
                        .setTitle("Enable AutoStart")
                        .setMessage("Please allow BriefReader to auto launch when notification received.")
                        .setPositiveButton("ALLOW", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    Intent intent = new Intent();
                                    intent.setComponent(new ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"));
                                    mAct.startActivity(intent);

                                } catch (Exception e) {
                                    // As in the branch above, a second and then a third component
                                    // are tried only after the previous start threw; the last
                                    // failure is swallowed.
                                    try {
                                        Intent intent = new Intent();
                                        intent.setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
                                        mAct.startActivity(intent);

                                    } catch (Exception ex) {
                                        try {
                                            Intent intent = new Intent();
                                            intent.setClassName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager");
                                            mAct.startActivity(intent);
                                        } catch (Exception exx) {

                                        }
                                    }
                                }
                            }
                        })
                        .show();
            }
        } catch (Exception e) {
        }
    }

}
