/*
 * Sends named analytics events to two sinks at once, Firebase Analytics and the Facebook app
 * events logger, each held in a field taken from Global when an instance is built. Most methods
 * fill a Bundle with their own arguments, then append a shared block of user and device details
 * read from static fields of CommonUtilities, such as language, location, advertising id, app
 * version and device model. Those details are read at call time, so an event fired before the
 * fields are filled carries null or default values. Several methods give Firebase the full bundle
 * but give Facebook only the event name.
 */
package com.rentalix.helpers;

import android.os.Bundle;
import android.util.Log;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.rentalix.Global;

public class FirebaseCustomEvents {
    /**
     * Both loggers are read once, at construction, and the fields keep that reference even if
     * Global later returns a different one.
     */
    FirebaseAnalytics firebaseAnalytics = Global.getmFirebaseAnalytics();
    AppEventsLogger appEventsLogger = Global.getmFacebookAnalytics();

    /**
     * Sends an empty Bundle to both loggers, so the event has a name and no parameters.
     */
    public void trackCustomEvent(String eventName) {
        Bundle bundle = new Bundle();
        firebaseAnalytics.logEvent(eventName, bundle);
        appEventsLogger.logEvent(eventName, bundle);
    }

    /**
     * Firebase gets the identity fields plus the shared detail block. The Facebook logger is
     * called with the name only, so none of these parameters reach it.
     */
    public void trackFBGmailEvent(String eventName, String id, String firstName, String lastName, String emailId) {
        Bundle bundle = new Bundle();
        bundle.putString("Id", id);
        bundle.putString("First_name", firstName);
        bundle.putString("Last_name", lastName);
        bundle.putString("emailid", emailId);
        //User Details
        bundle.putString("user_lang", CommonUtilities.sLanguage);
        bundle.putString("country", CommonUtilities.sCountry);
        bundle.putString("region", CommonUtilities.sRegion);
        bundle.putString("city", CommonUtilities.sCity);
        bundle.putString("ctx", CommonUtilities.sCTX);
        bundle.putString("ad_id", CommonUtilities.sAdvertisingId);
        bundle.putString("isp", CommonUtilities.sISP);
        // String.valueOf turns whatever is stored into text, so lat and long are always present as
        // strings, even when unset.
        bundle.putString("lat", String.valueOf(CommonUtilities.sLatitute));
        bundle.putString("long", String.valueOf(CommonUtilities.sLongtitude));
        bundle.putString("pincode", CommonUtilities.sZip);
        bundle.putString("appversioncode", CommonUtilities.sAppVersionCode);
        bundle.putString("appversion", CommonUtilities.sAppVersion);
        bundle.putString("dev_id", CommonUtilities.sAndroidId);
        bundle.putString("dev_manuf", CommonUtilities.sManufacturer);
        bundle.putString("dev_model", CommonUtilities.sModel);
        // The timestamp is taken when the bundle is built here, not supplied by the caller.
        bundle.putString("timestamp", CommonUtilities.getISTDateTime());

        firebaseAnalytics.logEvent(eventName, bundle);
        appEventsLogger.logEvent(eventName);
    }

    /**
     * The card id and title go under the short keys cid and ctitle. As in the login method,
     * Facebook receives only the event name.
     */
    public void trackNotificationEvent(String eventName, String ncardId, String cardTitle) {
        Bundle bundle = new Bundle();
        bundle.putString("cid", ncardId);
        bundle.putString("ctitle", cardTitle);

        //User Details
        bundle.putString("user_lang", CommonUtilities.sLanguage);
        bundle.putString("country", CommonUtilities.sCountry);
        bundle.putString("region", CommonUtilities.sRegion);
        bundle.putString("city", CommonUtilities.sCity);
        bundle.putString("ctx", CommonUtilities.sCTX);
        bundle.putString("ad_id", CommonUtilities.sAdvertisingId);
        bundle.putString("isp", CommonUtilities.sISP);
        bundle.putString("lat", String.valueOf(CommonUtilities.sLatitute));
        bundle.putString("long", String.valueOf(CommonUtilities.sLongtitude));
        bundle.putString("pincode", CommonUtilities.sZip);
        bundle.putString("appversioncode", CommonUtilities.sAppVersionCode);
        bundle.putString("appversion", CommonUtilities.sAppVersion);
        bundle.putString("dev_id", CommonUtilities.sAndroidId);
        bundle.putString("dev_manuf", CommonUtilities.sManufacturer);
        bundle.putString("dev_model", CommonUtilities.sModel);
        bundle.putString("timestamp", CommonUtilities.getISTDateTime());

        firebaseAnalytics.logEvent(eventName, bundle);
        appEventsLogger.logEvent(eventName);
    }

    /**
     * Goes to the Facebook logger only; nothing is sent to Firebase for this name.
     */
    public void trackFacebookEvent(String eventName) {
        appEventsLogger.logEvent(eventName);
    }

    /**
     * The error text and the shared details reach both loggers, since both calls pass the bundle.
     */
    public void trackErrorEvent(String eventName, String errorMessage) {
        Bundle bundle = new Bundle();
        bundle.putString("errormessage", errorMessage);
        //User Details
        bundle.putString("user_lang", CommonUtilities.sLanguage);
        bundle.putString("country", CommonUtilities.sCountry);
        bundle.putString("region", CommonUtilities.sRegion);
        bundle.putString("city", CommonUtilities.sCity);
        bundle.putString("ctx", CommonUtilities.sCTX);
        bundle.putString("ad_id", CommonUtilities.sAdvertisingId);
        bundle.putString("isp", CommonUtilities.sISP);
        bundle.putString("lat", String.valueOf(CommonUtilities.sLatitute));
        bundle.putString("long", String.valueOf(CommonUtilities.sLongtitude));
        bundle.putString("pincode", CommonUtilities.sZip);
        bundle.putString("appversioncode", CommonUtilities.sAppVersionCode);
        bundle.putString("appversion", CommonUtilities.sAppVersion);
        bundle.putString("dev_id", CommonUtilities.sAndroidId);
        bundle.putString("dev_manuf", CommonUtilities.sManufacturer);
        bundle.putString("dev_model", CommonUtilities.sModel);
        bundle.putString("timestamp", CommonUtilities.getISTDateTime());

        firebaseAnalytics.logEvent(eventName, bundle);
        appEventsLogger.logEvent(eventName, bundle);
    }

    /**
     * Carries only the URL and a timestamp, without the shared detail block, and both loggers get
     * the same two parameters.
     */
    public void trackRightSwipeEvent(String eventName, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("timestamp", CommonUtilities.getISTDateTime());
        firebaseAnalytics.logEvent(eventName, bundle);
        appEventsLogger.logEvent(eventName, bundle);
    }

    /**
     * The bundle holds both the passed languageCode and the stored sLanguage under user_lang, and
     * the two need not match. Facebook receives the name only.
     */
    public void trackThemeChangeEvent(String eventName, String themeName, String languageCode) {
        Bundle bundle = new Bundle();
        bundle.putString("themename", themeName);
        bundle.putString("languagecode", languageCode);
        //User Details
        bundle.putString("user_lang", CommonUtilities.sLanguage);
        bundle.putString("country", CommonUtilities.sCountry);
        bundle.putString("region", CommonUtilities.sRegion);
        bundle.putString("city", CommonUtilities.sCity);
        bundle.putString("ctx", CommonUtilities.sCTX);
        bundle.putString("ad_id", CommonUtilities.sAdvertisingId);
        bundle.putString("isp", CommonUtilities.sISP);
        bundle.putString("lat", String.valueOf(CommonUtilities.sLatitute));
        bundle.putString("long", String.valueOf(CommonUtilities.sLongtitude));
        bundle.putString("pincode", CommonUtilities.sZip);
        bundle.putString("appversioncode", CommonUtilities.sAppVersionCode);
        bundle.putString("appversion", CommonUtilities.sAppVersion);
        bundle.putString("dev_id", CommonUtilities.sAndroidId);
        bundle.putString("dev_manuf", CommonUtilities.sManufacturer);
        bundle.putString("dev_model", CommonUtilities.sModel);
        bundle.putString("timestamp", CommonUtilities.getISTDateTime());
        firebaseAnalytics.logEvent(eventName, bundle);
        appEventsLogger.logEvent(eventName);
    }

    /**
     * The brandId argument is stored under the key brandname; Facebook receives the name only.
     */
    public void trackBrandSplash(String eventName, String brandId) {
        Bundle bundle = new Bundle();
        bundle.putString("brandname", brandId);
        //User Details
        bundle.putString("user_lang", CommonUtilities.sLanguage);
        bundle.putString("country", CommonUtilities.sCountry);
        bundle.putString("region", CommonUtilities.sRegion);
        bundle.putString("city", CommonUtilities.sCity);
        bundle.putString("ctx", CommonUtilities.sCTX);
        bundle.putString("ad_id", CommonUtilities.sAdvertisingId);
        bundle.putString("isp", CommonUtilities.sISP);
        bundle.putString("lat", String.valueOf(CommonUtilities.sLatitute));
        bundle.putString("long", String.valueOf(CommonUtilities.sLongtitude));
        bundle.putString("pincode", CommonUtilities.sZip);
        bundle.putString("appversioncode", CommonUtilities.sAppVersionCode);
        bundle.putString("appversion", CommonUtilities.sAppVersion);
        bundle.putString("dev_id", CommonUtilities.sAndroidId);
        bundle.putString("dev_manuf", CommonUtilities.sManufacturer);
        bundle.putString("dev_model", CommonUtilities.sModel);
        bundle.putString("timestamp", CommonUtilities.getISTDateTime());

        firebaseAnalytics.logEvent(eventName, bundle);
        appEventsLogger.logEvent(eventName);
    }


    /**
     * Category id and name plus the shared details go to both loggers.
     */
    public void trackCategoryEvent(String eventName, String categoryId, String categoryName) {
        Bundle bundle = new Bundle();
        bundle.putString("categoryid", categoryId);
        bundle.putString("categoryname", categoryName);
        //User Details
        bundle.putString("user_lang", CommonUtilities.sLanguage);
        bundle.putString("country", CommonUtilities.sCountry);
        bundle.putString("region", CommonUtilities.sRegion);
        bundle.putString("city", CommonUtilities.sCity);
        bundle.putString("ctx", CommonUtilities.sCTX);
        bundle.putString("ad_id", CommonUtilities.sAdvertisingId);
        bundle.putString("isp", CommonUtilities.sISP);
        bundle.putString("lat", String.valueOf(CommonUtilities.sLatitute));
        bundle.putString("long", String.valueOf(CommonUtilities.sLongtitude));
        bundle.putString("pincode", CommonUtilities.sZip);
        bundle.putString("appversioncode", CommonUtilities.sAppVersionCode);
        bundle.putString("appversion", CommonUtilities.sAppVersion);
        bundle.putString("dev_id", CommonUtilities.sAndroidId);
        bundle.putString("dev_manuf", CommonUtilities.sManufacturer);
        bundle.putString("dev_model", CommonUtilities.sModel);
        bundle.putString("timestamp", CommonUtilities.getISTDateTime());
        firebaseAnalytics.logEvent(eventName, bundle);
        appEventsLogger.logEvent(eventName, bundle);
    }

    /**
     * Unlike most methods here, the timestamp comes from the caller, and the event name is
     * repeated inside the bundle under eventname. Ad category, ad type and brand are stored as
     * given, so null arguments simply become null entries. Facebook receives only the event name.
     */
    public void trackCardEvent(String eventName,
                               String categoryId,
                               String categoryName, String cardId,
                               String cardTitle, String content_card_type,
                               String duration,String adCatregory, String adType,
                               String brand, String timestamp, Boolean isAppBackForeGround, Integer isSourceAvailable, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("eventname", eventName);
        bundle.putString("categoryid",categoryId);
        bundle.putString("categoryname",categoryName);
        bundle.putString("cardid",cardId);
        bundle.putString("cardtitle", cardTitle);
        bundle.putString("content_card_type", content_card_type);
        bundle.putString("duration",duration);
        //Ad Parameters
        bundle.putString("ad_cat", adCatregory);
        bundle.putString("ad_type", adType);
        bundle.putString("brand", brand);

        // isAppBackForeGround, isSourceAvailable and type are dereferenced with toString. Each
        // must be non-null, or the call throws NullPointerException before anything is logged. For
        // example, true and 1 become the strings "true" and "1".
        bundle.putString("appbackforeground", isAppBackForeGround.toString());
        bundle.putString("sourceavailable", isSourceAvailable.toString());
        bundle.putString("type", type.toString());

        //User Details
        bundle.putString("user_lang", CommonUtilities.sLanguage);
        bundle.putString("country", CommonUtilities.sCountry);
        bundle.putString("region", CommonUtilities.sRegion);
        bundle.putString("city", CommonUtilities.sCity);
        bundle.putString("ctx", CommonUtilities.sCTX);
        bundle.putString("ad_id", CommonUtilities.sAdvertisingId);
        bundle.putString("isp", CommonUtilities.sISP);
        bundle.putString("lat", String.valueOf(CommonUtilities.sLatitute));
        bundle.putString("long", String.valueOf(CommonUtilities.sLongtitude));
        bundle.putString("pincode", CommonUtilities.sZip);
        bundle.putString("appversioncode", CommonUtilities.sAppVersionCode);
        bundle.putString("appversion", CommonUtilities.sAppVersion);
        bundle.putString("dev_id", CommonUtilities.sAndroidId);
        bundle.putString("dev_manuf", CommonUtilities.sManufacturer);
        bundle.putString("dev_model", CommonUtilities.sModel);
        bundle.putString("timestamp", timestamp);
        // The DevTrace log lines bracket both logging calls, so the log shows whether the logging
        // calls returned.
        Log.i("DevTrace", "Start");
        firebaseAnalytics.logEvent(eventName, bundle);
        appEventsLogger.logEvent(eventName);
        Log.i("DevTrace", "end");
    }

    /**
     * Uses the caller's timestamp and puts the category name under content_category rather than
     * categoryname. The shared block here has no timestamp of its own, since it was set above.
     */
    public void trackCardViewSecondsEvent(String eventName, String categoryId,
                                          String categoryName, String cardId, String cardTitle,
                                          String duration, String timestamp) {
        Bundle bundle = new Bundle();
        bundle.putString("categoryid",categoryId);
        // A report that reads categoryname will not find this event's category name, because the
        // key differs from the one trackCardEvent and trackCategoryEvent use.
        bundle.putString("content_category",categoryName);
        bundle.putString("cardid",cardId);
        bundle.putString("cardtitle", cardTitle);
        bundle.putString("duration",duration);
        bundle.putString("timestamp", timestamp);

        //User Details
        bundle.putString("user_lang", CommonUtilities.sLanguage);
        bundle.putString("country", CommonUtilities.sCountry);
        bundle.putString("region", CommonUtilities.sRegion);
        bundle.putString("city", CommonUtilities.sCity);
        bundle.putString("ctx", CommonUtilities.sCTX);
        bundle.putString("ad_id", CommonUtilities.sAdvertisingId);
        bundle.putString("isp", CommonUtilities.sISP);
        bundle.putString("lat", String.valueOf(CommonUtilities.sLatitute));
        bundle.putString("long", String.valueOf(CommonUtilities.sLongtitude));
        bundle.putString("pincode", CommonUtilities.sZip);
        bundle.putString("appversioncode", CommonUtilities.sAppVersionCode);
        bundle.putString("appversion", CommonUtilities.sAppVersion);
        bundle.putString("dev_id", CommonUtilities.sAndroidId);
        bundle.putString("dev_manuf", CommonUtilities.sManufacturer);
        bundle.putString("dev_model", CommonUtilities.sModel);
        firebaseAnalytics.logEvent(eventName, bundle);
        appEventsLogger.logEvent(eventName);
    }

    /**
     * content_cat is the only category value sent. content_card_type and duration are added after
     * the shared details but land in the same bundle, and the timestamp is generated here rather
     * than passed in.
     */
    public void trackCardCustomEvent(String eventName,
                                     String content_cat,
                                     String cardId,
                                     String cardTitle, String content_card_type,
                                     String duration) {
        Bundle bundle = new Bundle();
        bundle.putString("content_cat", content_cat);
        bundle.putString("cardid",cardId);
        bundle.putString("cardtitle", cardTitle);

        //User Details
        bundle.putString("user_lang", CommonUtilities.sLanguage);
        bundle.putString("country", CommonUtilities.sCountry);
        bundle.putString("region", CommonUtilities.sRegion);
        bundle.putString("city", CommonUtilities.sCity);
        bundle.putString("ctx", CommonUtilities.sCTX);
        bundle.putString("ad_id", CommonUtilities.sAdvertisingId);
        bundle.putString("isp", CommonUtilities.sISP);
        bundle.putString("lat", String.valueOf(CommonUtilities.sLatitute));
        bundle.putString("long", String.valueOf(CommonUtilities.sLongtitude));
        bundle.putString("pincode", CommonUtilities.sZip);
        bundle.putString("appversioncode", CommonUtilities.sAppVersionCode);
        bundle.putString("appversion", CommonUtilities.sAppVersion);
        bundle.putString("content_card_type", content_card_type);
        bundle.putString("dev_id", CommonUtilities.sAndroidId);
        bundle.putString("dev_manuf", CommonUtilities.sManufacturer);
        bundle.putString("dev_model", CommonUtilities.sModel);
        bundle.putString("duration",duration);

        bundle.putString("timestamp", CommonUtilities.getISTDateTime());
        firebaseAnalytics.logEvent(eventName, bundle);
        // Facebook gets only the event name, so the category, card and duration values are
        // recorded by Firebase alone.
        appEventsLogger.logEvent(eventName);
    }
}
