/*
 * Keeps app settings and per-install values in one private SharedPreferences file, with a public
 * key constant, a setter and a getter for each value. Every setter writes through the shared
 * editor and commits at once, so the value is on disk when the call returns. Every getter reads
 * the stored value and wraps it in a new HashMap keyed by the same constant: one entry, or two for
 * the category, front page and bookmark pairs. A key that was never written comes back as that
 * getter's own default, which is null, an empty string, 0, true or "Light" depending on the
 * method.
 */
package com.rentalix.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashMap;

/**
 * No values are cached in the object, and every getter reads straight from pref. Two
 * SessionManager instances in the same process therefore see each other's commits, because
 * getSharedPreferences returns one shared store per file name.
 */
public class SessionManager {

    // Shared Preferences
    SharedPreferences pref;

    // Editor for Shared preferences
    SharedPreferences.Editor editor;

    // Context
    Context _context;

    // Shared pref mode
    int PRIVATE_MODE = 0;

    // Sharedpref file name
    private static final String PREF_NAME = "shortpediapref";

    // All Shared Preferences Keys
    public static final String KEY_WIDTH = "k_width";
    /**
     * Callers read a getter's result with the same constant, for example
     * getHeightDetails().get(KEY_HEIGHT). Changing a key string here strands any value already
     * saved under the old string, and the getters then fall back to their defaults.
     */
    public static final String KEY_HEIGHT = "k_height";
    public static final String KEY_HEIGHT_WIDTH = "k_height_width";
    public static final String KEY_HEIGHT_FULL = "k_height_full";
    public static final String KEY_THEMENAME = "k_theme_name";
    public static final String KEY_HELP = "k_help";
    public static final String KEY_NOTIFICATION = "k_notification";
    public static final String KEY_MYFEED_POSITION = "k_feedposition";
    public static final String KEY_APPOPENTIME = "k_appopentime";
    public static final String KEY_APPCLOSETIME = "k_appclosetime";
    public static final String KEY_LANGUAGE = "k_language";
    public static final String KEY_COUNTRY = "k_country";
    public static final String KEY_AUTONEXTAUDIO = "k_autonextaudio";
    /**
     * KEY_MAIN_CAT_NAME and KEY_MAIN_CAT are written together by createMainCategorySession and
     * read together by getMainCatDetails.
     */
    public static final String KEY_MAIN_CAT_NAME = "k_maincatname_n";
    /**
     * KEY_FRONTPAGE_CID and KEY_FRONTPAGE_DATE form a pair that is written in one commit and read
     * back in one map.
     */
    public static final String KEY_FRONTPAGE_CID = "k_frontpage_cid";
    public static final String KEY_FRONTPAGE_DATE = "k_frontpage_date";
    public static final String KEY_MAIN_CAT = "k_maincat_n";
    public static final String KEY_FINSTALL = "k_finstall";
    public static final String KEY_LASTNOTIFICATIONCARDID = "k_notificationcid";
    public static final String KEY_COMMA_SEPERATED_CAT = "k_comma_cat";
    public static final String KEY_AD_ID = "k_ad_id";
    public static final String KEY_SEGMENT_ID = "k_segment_id";
    public static final String KEY_USER_UID = "k_useruid";
    public static final String KEY_APPS = "k_apps";
    public static final String KEY_REFERRER_ID = "k_referrer_id";
    public static final String KEY_TEXTSIZE = "k_textsize";
    public static final String KEY_EVENTIDS = "k_eventids";
    /**
     * KEY_AD_POSITION, KEY_PRO_FLAG, KEY_AD_POSITION_CATEGORY and KEY_TEXTSIZE hold ints, and
     * KEY_AUTONEXTAUDIO holds a boolean. Reading one of them with getString, or a string key with
     * getInt, makes SharedPreferences throw ClassCastException.
     */
    public static final String KEY_AD_POSITION = "k_ad_position";
    public static final String KEY_PRO_FLAG = "k_proflag";
    public static final String KEY_AD_BASE_URL = "k_adbaseurl";
    public static final String KEY_AD_PASSBACK_BASE_URL = "k_adpassback_baseurl";
    public static final String KEY_AD_PASSBACK_HASHID = "k_adpassback_hashid";
    public static final String KEY_AD_POSITION_CATEGORY = "k_ad_position_cat";
    public static final String KEY_FIRSTOPEN = "k_firstopen";
    public static final String KEY_TOPICNAME = "k_topic_name";
    public static final String KEY_BOOKMARKNAME = "k_bookmark_name";
    public static final String KEY_UNBOOKMARKNAME = "k_unbookmark_name";
    /**
     * The seven retention keys are independent string slots, each with its own setter and getter
     * below. Nothing in this class compares them or derives one from another.
     */
    public static final String KEY_RETENTION_ONEDAY = "k_retention_oneday";
    public static final String KEY_RETENTION_TWODAY = "k_retention_twoday";
    public static final String KEY_RETENTION_FIVEDAY = "k_retention_fiveday";
    public static final String KEY_RETENTION_SEVENDAY = "k_retention_sevenday";
    public static final String KEY_RETENTION_TENDAY = "k_retention_tenday";
    public static final String KEY_RETENTION_FIFTEENDAY = "k_retention_fifteenday";
    public static final String KEY_RETENTION_THIRTYDAY = "k_retention_thirtyday";


    // Constructor
    public SessionManager(Context context){
        // The context is used only to open the preferences file.
        this._context = context;
        // PRIVATE_MODE is 0, the value of Context.MODE_PRIVATE, so only this app can read or write
        // the file.
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // One editor is created per instance and reused by every setter, and each setter commits
        // its own puts before returning.
        editor = pref.edit();
    }

    //TODO Set FirstOpen Session
    public void createFirstOpenSession(String firstopen){
        // commit() blocks until the write is persisted and returns a success flag. This method,
        // like every setter here, does not pass that flag back to the caller.
        editor.putString(KEY_FIRSTOPEN, firstopen);
        editor.commit();
    }

    //TODO Get FirstOpen Details
    public HashMap<String, String> getFirstOpenDetails(){
        HashMap<String, String> user = new HashMap<String, String>();
        // Returns {KEY_FIRSTOPEN: null} until createFirstOpenSession has run. Callers must
        // null-check the value rather than the map, which is always a fresh non-null HashMap.
        user.put(KEY_FIRSTOPEN, pref.getString(KEY_FIRSTOPEN, null));
        return user;
    }

    //TODO createLanguage
    public void createLanguageSession(String language){
        editor.putString(KEY_LANGUAGE, language);
        editor.commit();
    }

    //TODO createAdPosition
    public void createAdPositionSession(Integer adPosition){
        // putInt unboxes adPosition, so a null Integer throws NullPointerException before anything
        // is written. The same holds for the other Integer and Boolean setters.
        editor.putInt(KEY_AD_POSITION, adPosition);
        editor.commit();
    }

    //TODO createProFlag
    public void createProFlagSession(Integer  proFlag){
        Log.i("Jordan","ProFlag Create");
        // Each write of the flag is logged at info level, and getProFlagDetails logs each read the
        // same way, so writes and reads can be matched in Logcat.
        editor.putInt(KEY_PRO_FLAG, proFlag);
        editor.commit();
    }

    //TODO createAdBaseUrl
    public void createAdBaseUrlSession(String adBaseUrl){
        editor.putString(KEY_AD_BASE_URL, adBaseUrl);
        editor.commit();
    }

    public void createAdPassbackBaseUrlSession(String adPassbackBaseUrl){
        editor.putString(KEY_AD_PASSBACK_BASE_URL, adPassbackBaseUrl);
        editor.commit();
    }

    public void createAdPassbackHashIdSession(String adPassbackHashId){
        editor.putString(KEY_AD_PASSBACK_HASHID, adPassbackHashId);
        editor.commit();
    }

    //TODO createAdPositionCategory
    public void createAdPositionCatSession(Integer adPositionCat){
        editor.putInt(KEY_AD_POSITION_CATEGORY, adPositionCat);
        editor.commit();
    }

    //TODO create MyfeedPosition
    public void setMyFeedPosition(String postion){
        // The feed position is stored as text, not as an int. A caller parsing it must handle the
        // null that getMyFeedPositionDetails returns when nothing was stored.
        editor.putString(KEY_MYFEED_POSITION, postion);
        editor.commit();
    }

    //TODO create App Opentime
    public void setAppOpenTimeSession(String opentime){
        // Open and close times are opaque strings; their format is left to the caller, and this
        // class never compares them.
        editor.putString(KEY_APPOPENTIME, opentime);
        editor.commit();
    }

    //TODO create App CloseTime
    public void setAppCloseTimeSession(String closetime){
        editor.putString(KEY_APPCLOSETIME, closetime);
        editor.commit();
    }

    //TODO create  Country
    public void createCountrySession(String country){
        editor.putString(KEY_COUNTRY, country);
        editor.commit();
    }

    //TODO create  last notification
    public void createLastNotificationSession(String lastNotificationCard){
        editor.putString(KEY_LASTNOTIFICATIONCARDID, lastNotificationCard);
        editor.commit();
    }

    public void createAutoNextAudioSession(Boolean stat){
        // When this has never been called, getAutoNextAudioDetails reports true; only a stored
        // false makes it report false.
        editor.putBoolean(KEY_AUTONEXTAUDIO, stat);
        editor.commit();
    }

    //TODO createCommaSepeartedCategory
    public void createCommaSepCatSession(String csc){
        // The whole string is stored as given; this class neither splits nor joins the
        // comma-separated list.
        editor.putString(KEY_COMMA_SEPERATED_CAT, csc);
        editor.commit();
    }

    //TODO createAdId
    public void createAdIdSession(String adId){
        editor.putString(KEY_AD_ID, adId);
        editor.commit();
    }

    //TODO createSegmentId
    public void createSegmentIdSession(String SegmentId){
        editor.putString(KEY_SEGMENT_ID, SegmentId);
        editor.commit();
    }

    //TODO create Referrer_id
    public void createReferrerIdSession(String referrer_id){
        editor.putString(KEY_REFERRER_ID, referrer_id);
        editor.commit();
    }

    //TODO createUserdid
    public void createUserdidSession(String useruid){
        editor.putString(KEY_USER_UID, useruid);
        editor.commit();
    }

    //Todo getUseruid
    public HashMap<String, String> getUseruidSession(){
        HashMap<String, String> user = new HashMap<String, String>();
        // Unlike the first-open, language and country getters, this getter defaults to "" rather
        // than null. An unset user id therefore reads as an empty string, as do the referrer,
        // segment, ad id and category values below.
        user.put(KEY_USER_UID, pref.getString(KEY_USER_UID, ""));
        return user;

    }

    //TODO getReferrerId
    public HashMap<String, String> getReferrerIdSession(){
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(KEY_REFERRER_ID, pref.getString(KEY_REFERRER_ID, ""));
        return user;
    }

    //TODO getSegmentId
    public HashMap<String, String> getSegmentIdSession(){
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(KEY_SEGMENT_ID, pref.getString(KEY_SEGMENT_ID, ""));
        return user;
    }

    //TODO get AdId
    public HashMap<String, String> getAdIdSession(){
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(KEY_AD_ID, pref.getString(KEY_AD_ID, ""));
        return user;
    }

    //TODO getCommaSeperatedCategory
    public HashMap<String, String> getCommaSeperatedCategory(){
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(KEY_COMMA_SEPERATED_CAT, pref.getString(KEY_COMMA_SEPERATED_CAT, ""));
        return user;
    }

    //TODO createTextSizeSession
    public void createTextSizeSession(Integer textsize){
        // Text size is stored as an int, unlike the height and width values, which are stored as
        // strings.
        editor.putInt(KEY_TEXTSIZE, textsize);
        editor.commit();
    }

    //TODO EventIds
    public void createEventIdsSession(String eventids){
        // The event ids are kept as one string and overwritten whole on each call, so a caller
        // adding an id must read, extend and write back the full value.
        editor.putString(KEY_EVENTIDS, eventids);
        editor.commit();
    }

    //TODO get EventIds
    public HashMap<String, String> getEventIdsDetails(){
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(KEY_EVENTIDS, pref.getString(KEY_EVENTIDS, ""));
        return user;
    }


    //TODO getTextSize
    public HashMap<String, Integer> getTextSizeDetails(){
        HashMap<String, Integer> user = new HashMap<String, Integer>();
        // Before any createTextSizeSession call the map holds {"k_textsize": 0}, so a stored 0
        // cannot be told apart from "never set".
        user.put(KEY_TEXTSIZE, pref.getInt(KEY_TEXTSIZE, 0));
        return user;
    }


    //TODO getAdPosition
    public HashMap<String, Integer> getAdPositionDetails(){
        HashMap<String, Integer> user = new HashMap<String, Integer>();
        // The same 0 default applies here and in the pro flag and ad position category getters; a
        // caller that needs to know whether a value was set must store something other than 0.
        user.put(KEY_AD_POSITION, pref.getInt(KEY_AD_POSITION, 0));
        return user;
    }

    //TODO getProFlag
    public HashMap<String, Integer> getProFlagDetails(){
        Log.i("Jordan","ProFlag Get");
        HashMap<String, Integer> user = new HashMap<String, Integer>();
        user.put(KEY_PRO_FLAG, pref.getInt(KEY_PRO_FLAG, 0));
        return user;
    }

    //TODO getAdPositionCategory
    public HashMap<String, Integer> getAdPositionCategoryDetails(){
        HashMap<String, Integer> user = new HashMap<String, Integer>();
        user.put(KEY_AD_POSITION_CATEGORY, pref.getInt(KEY_AD_POSITION_CATEGORY, 0));
        return user;
    }

    //TODO getAdBaseUrl
    public HashMap<String, String> getAdBaseUrlDetails(){
        HashMap<String, String> user = new HashMap<String, String>();
        // Both ad URL getters and the passback hash getter default to "", so callers building a
        // request should check for an empty string rather than for null.
        user.put(KEY_AD_BASE_URL, pref.getString(KEY_AD_BASE_URL, ""));
        return user;
    }

    public HashMap<String, String> getAdPassbackBaseUrlDetails(){
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(KEY_AD_PASSBACK_BASE_URL, pref.getString(KEY_AD_PASSBACK_BASE_URL, ""));
        return user;
    }

    //TODO getAdPassbackHashId
    public HashMap<String, String> getAdPassbackHashId(){
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(KEY_AD_PASSBACK_HASHID, pref.getString(KEY_AD_PASSBACK_HASHID, ""));
        return user;
    }

    public HashMap<String, Boolean> getAutoNextAudioDetails(){
        HashMap<String, Boolean> user = new HashMap<String, Boolean>();
        // This is the only getter with a boolean default; true here means an install that never
        // stored a choice is treated as having it on.
        user.put(KEY_AUTONEXTAUDIO, pref.getBoolean(KEY_AUTONEXTAUDIO, true));
        return user;
    }

    //TODO myfeedposition
    public HashMap<String, String> getMyFeedPositionDetails(){
        HashMap<String, String> user = new HashMap<String, String>();
        // This getter and the time, notification, language and country getters below default to
        // null, not "", so the caller must guard before calling string methods on the value.
        user.put(KEY_MYFEED_POSITION, pref.getString(KEY_MYFEED_POSITION, null));
        return user;
    }

    //TODO AppopenTime
    public HashMap<String, String> getAppOpenTimeDetails(){
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(KEY_APPOPENTIME, pref.getString(KEY_APPOPENTIME, null));
        return user;
    }

    public HashMap<String, String> getAppCloseTimeDetails(){
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(KEY_APPCLOSETIME, pref.getString(KEY_APPCLOSETIME, null));
        return user;
    }

    //TODO last notification Card
    public HashMap<String, String> getLastNotificationDetails(){
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(KEY_LASTNOTIFICATIONCARDID, pref.getString(KEY_LASTNOTIFICATIONCARDID, null));
        return user;
    }

    //Todo Language
    public HashMap<String, String> getLanguageDetails(){
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(KEY_LANGUAGE, pref.getString(KEY_LANGUAGE, null));
        return user;
    }

    //Todo Country
    public HashMap<String, String> getCountryDetails(){
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(KEY_COUNTRY, pref.getString(KEY_COUNTRY, null));
        return user;
    }


    //Todo Set Main Category
    public void createMainCategorySession(String cat, String subcat){
        // Both puts go into one commit, so the category id and its name are applied to the store
        // together.
        editor.putString(KEY_MAIN_CAT, cat);
        editor.putString(KEY_MAIN_CAT_NAME, subcat);
        editor.commit();
    }

    //Todo create FrontPage
    public void createFrontPageStorySession(String date, String cid){
        // Date and cid are committed together, so getFrontPageStoreDetails returns a matching pair
        // unless one side was never written.
        editor.putString(KEY_FRONTPAGE_DATE, date);
        editor.putString(KEY_FRONTPAGE_CID, cid);
        editor.commit();
    }

    //TODO getStoreDetails
    public HashMap<String, String> getFrontPageStoreDetails(){
        HashMap<String, String> user = new HashMap<String, String>();
        // This pair defaults to "", while the main category pair below defaults to null. A caller
        // checking both must test for each kind of default.
        user.put(KEY_FRONTPAGE_DATE, pref.getString(KEY_FRONTPAGE_DATE, ""));
        user.put(KEY_FRONTPAGE_CID, pref.getString(KEY_FRONTPAGE_CID, ""));
        return user;
    }


    //Todo Set Get Main Category
    public HashMap<String, String> getMainCatDetails(){
        HashMap<String, String> user = new HashMap<String, String>();
        // Both entries are always present in the returned map, even when unset, holding null
        // values in that case.
        user.put(KEY_MAIN_CAT, pref.getString(KEY_MAIN_CAT, null));
        user.put(KEY_MAIN_CAT_NAME, pref.getString(KEY_MAIN_CAT_NAME, null));
        return user;
    }

    //Todo Notification
    public void createNotificationSession(String notification){
        editor.putString(KEY_NOTIFICATION, notification);
        editor.commit();
    }

    //TODO getNotificationDetails
    public HashMap<String, String> getNotificationDetails(){
        HashMap<String, String> user = new HashMap<String, String>();
        // Returns {KEY_NOTIFICATION: null} until createNotificationSession stores a value.
        user.put(KEY_NOTIFICATION, pref.getString(KEY_NOTIFICATION, null));
        return user;
    }

    //TODO get Help Details
    public HashMap<String, String> getHelpDetails(){
        HashMap<String, String> user = new HashMap<String, String>();
        // The help value defaults to null and is written only by createHelpSession below.
        user.put(KEY_HELP, pref.getString(KEY_HELP, null));
        return user;
    }

    //Todo create Help
    public void createHelpSession(String help){
        editor.putString(KEY_HELP, help);
        editor.commit();
    }

    //TODO create Theme Name
    public void createThemeName(String theme){
        editor.putString(KEY_THEMENAME, theme);
        editor.commit();
    }

    //TODO get Theme Name
    public HashMap<String, String> getThemeNameDetails(){
        HashMap<String, String> user = new HashMap<String, String>();
        // On a fresh install this returns {"k_theme_name": "Light"}. It is the only string getter
        // whose default is a non-empty value, so callers always receive a usable theme name.
        user.put(KEY_THEMENAME, pref.getString(KEY_THEMENAME,"Light"));
        return user;
    }

    //TODO getHeight Details
    public HashMap<String, String> getHeightDetails(){
        HashMap<String, String> user = new HashMap<String, String>();
        // Heights and widths are stored as strings, and converting them to numbers is left to the
        // caller. An unset height, full height or width comes back as null.
        user.put(KEY_HEIGHT, pref.getString(KEY_HEIGHT, null));
        return user;
    }

    //TODO getHeight Details
    public HashMap<String, String> getHeightFullDetails(){
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(KEY_HEIGHT_FULL, pref.getString(KEY_HEIGHT_FULL, null));
        return user;
    }


    //TODO create height
    public void createHeightSession(String height){
        editor.putString(KEY_HEIGHT, height);
        editor.commit();
    }

    //TODO create height full
    public void createHeightFullSession(String height){
        // This writes a separate key from createHeightSession, so the plain height and the full
        // height can differ and be updated independently.
        editor.putString(KEY_HEIGHT_FULL, height);
        editor.commit();
    }

    public HashMap<String, String> getWidthDetails(){
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(KEY_WIDTH, pref.getString(KEY_WIDTH, null));
        return user;
    }

    //TODO create width
    public void createWidthSession(String width){
        editor.putString(KEY_WIDTH, width);
        editor.commit();
    }

    public void createFirstInstallSession(String finstall){
        // The first-install marker is stored as the caller's string; getFirstinstallDetails
        // returns "" until it is set.
        editor.putString(KEY_FINSTALL, finstall);
        editor.commit();
    }

    //TODO getFirstinstall
    public HashMap<String, String> getFirstinstallDetails(){
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(KEY_FINSTALL, pref.getString(KEY_FINSTALL, ""));
        return user;
    }

    public void createHeightWidthSession(String heightwidth){
        // The combined height-width value is one string under its own key, independent of the
        // separate height and width keys, and defaults to "".
        editor.putString(KEY_HEIGHT_WIDTH, heightwidth);
        editor.commit();
    }

    //TODO  getHeightWidth
    public HashMap<String, String> getHeightWidthDetails(){
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(KEY_HEIGHT_WIDTH, pref.getString(KEY_HEIGHT_WIDTH, ""));
        return user;
    }

    //TODO create topicname
    public void  createTopicName(String topicname){
        // Each call overwrites the previous topic name; only the latest value is kept.
        editor.putString(KEY_TOPICNAME, topicname);
        editor.commit();
    }

    //TODO get topicname
    public HashMap<String, String> getTopicNameDetails(){
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(KEY_TOPICNAME, pref.getString(KEY_TOPICNAME, null));
        return user;
    }

    //TODO create bookmarkname
    public void  createBookmarkName(String bookmark,String unbookmark){
        // The bookmark and unbookmark names are written in one commit, so getBookmarkDetails
        // returns both, each null if never set.
        editor.putString(KEY_BOOKMARKNAME, bookmark);
        editor.putString(KEY_UNBOOKMARKNAME, unbookmark);
        editor.commit();
    }

    public HashMap<String, String> getBookmarkDetails(){
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(KEY_BOOKMARKNAME, pref.getString(KEY_BOOKMARKNAME, null));
        user.put(KEY_UNBOOKMARKNAME, pref.getString(KEY_UNBOOKMARKNAME, null));
        return user;
    }


    //TODO create retention oneday
    public void  createRetentionOnedaySession(String retention){
        // Each retention setter overwrites its own key only; calling one does not clear or touch
        // the other retention keys.
        editor.putString(KEY_RETENTION_ONEDAY, retention);
        editor.commit();
    }

    //TODO create retention twoday
    public void  createRetentionTwodaySession(String retention){
        editor.putString(KEY_RETENTION_TWODAY, retention);
        editor.commit();
    }

    //TODO create retention fiveday
    public void  createRetentionFivedaySession(String retention){
        editor.putString(KEY_RETENTION_FIVEDAY, retention);
        editor.commit();
    }

    //TODO create retention sevenday
    public void  createRetentionSevendaySession(String retention){
        editor.putString(KEY_RETENTION_SEVENDAY, retention);
        editor.commit();
    }

    //TODO create retention tenday
    public void  createRetentionTendaySession(String retention){
        editor.putString(KEY_RETENTION_TENDAY, retention);
        editor.commit();
    }

    //TODO create retention fifteenday
    public void  createRetentionFifteendaySession(String retention){
        editor.putString(KEY_RETENTION_FIFTEENDAY, retention);
        editor.commit();
    }

    public void  createRetentionThirtydaySession(String retention){
        editor.putString(KEY_RETENTION_THIRTYDAY, retention);
        editor.commit();
    }


    //TODO get retention oneday
    public HashMap<String, String> getRetentionOnedaySession(){
        HashMap<String, String> user = new HashMap<String, String>();
        // Every retention getter defaults to null, so an unset retention slot reads as null rather
        // than as an empty string.
        user.put(KEY_RETENTION_ONEDAY, pref.getString(KEY_RETENTION_ONEDAY, null));
        return user;
    }

    //TODO get retention twoday
    public HashMap<String, String> getRetentionTwodaySession(){
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(KEY_RETENTION_TWODAY, pref.getString(KEY_RETENTION_TWODAY, null));
        return user;
    }

    //TODO get retention fiveday
    public HashMap<String, String> getRetentionFivedaySession(){
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(KEY_RETENTION_FIVEDAY, pref.getString(KEY_RETENTION_FIVEDAY, null));
        return user;
    }

    //TODO get retention sevenday
    public HashMap<String, String> getRetentionSevendaySession(){
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(KEY_RETENTION_SEVENDAY, pref.getString(KEY_RETENTION_SEVENDAY, null));
        return user;
    }

    //TODO get retention tenday
    public HashMap<String, String> getRetentionTendaySession(){
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(KEY_RETENTION_TENDAY, pref.getString(KEY_RETENTION_TENDAY, null));
        return user;
    }

    //TODO get retention fifteenday
    public HashMap<String, String> getRetentionFifteendaySession(){
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(KEY_RETENTION_FIFTEENDAY, pref.getString(KEY_RETENTION_FIFTEENDAY, null));
        return user;
    }

    public HashMap<String, String> getRetentionThirtydaySession(){
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(KEY_RETENTION_THIRTYDAY, pref.getString(KEY_RETENTION_THIRTYDAY, null));
        return user;
    }

  

}
