/*
 * Handles incoming Firebase Cloud Messaging messages. A notification payload is rebroadcast inside
 * the app and chimes only while the app is in the foreground. A data payload is parsed only when
 * the saved notification setting is "1", and its category string picks the branch. Category 1
 * shows a content card notification, skipping a repeat of the last card id, then stores the card
 * and tracks an event. Category 3 builds a quote text in the saved language, shows it, stores it
 * and tracks an event. Category 5 only marks the email as verified in the local database. Failures
 * are logged and swallowed, so the sender gets no error back.
 */
package com.rentalix.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.rentalix.R;
import com.rentalix.SplashActivity;
import com.rentalix.helpers.CommonUtilities;
import com.rentalix.helpers.DbHelper;
import com.rentalix.helpers.SessionManager;
import com.rentalix.util.NotificationUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();
    private NotificationUtils mNotificationUtils;
    private SessionManager mSessionManager;
    /**
     * Kept on the instance across messages: it starts as "", so data messages are ignored until
     * the setting reads "1". Because it is assigned only when the key exists, an earlier value
     * carries over.
     */
    private String sNotify = "";
    private String sLastnotificationcid;
    /**
     * Stays null until a k_language value is read. While it is null, the equals call in the quote
     * branch throws, and the quote is dropped by the outer catch.
     */
    private String sLanguage;
    private DbHelper mDbHelper;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e(TAG, "From: " + remoteMessage.getFrom());
        try {
            mSessionManager = new SessionManager(getApplicationContext());

            if (remoteMessage == null)
                return;

            // Check if message contains a notification payload.
            if (remoteMessage.getNotification() != null) {
                Log.e(TAG, "Notification Body: " + remoteMessage.getNotification().getBody());
                handleNotification(remoteMessage.getNotification().getBody());
            }

            // Check if message contains a data payload.
            if (remoteMessage.getData().size() > 0) {
                Log.e(TAG, "Data Payload: " + remoteMessage.getData().toString());

                // Reads the user's notification preference from the session store on every data
                // message, so a changed setting applies to the next message.
                HashMap<String, String> notify = mSessionManager.getNotificationDetails();
                if ((notify.get("k_notification") != null)) {
                    sNotify = notify.get("k_notification")
                            .toString();
                }

                if (sNotify.equals("1")) {
                    try {
                        JSONObject json = new JSONObject(remoteMessage.getData().toString());
                        // handleDataMessage expects the parsed object to hold a nested "data"
                        // object. If parsing fails, the catch below logs the error and nothing
                        // else happens.
                        handleDataMessage(json);
                    } catch (Exception e) {
                        Log.e(TAG, "Exception: " + e.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }

    private void handleNotification(String message) {
        // In the background this method does nothing: no broadcast and no sound.
        if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {
            // app is in foreground, broadcast the push message
            Intent pushNotification = new Intent("pushNotification");
            pushNotification.putExtra("message", message);
            LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);

            // play notification sound
            NotificationUtils notificationUtils = new NotificationUtils(getApplicationContext());
            notificationUtils.playNotificationSound();
        }
    }

    private void handleDataMessage(JSONObject json) {
        Log.e(TAG, "push json: " + json.toString());
        try {
            String category;
            String timestamp = "";

            // getString and getInt throw JSONException for any missing key, so one absent field
            // drops the whole message before anything is shown or stored. getInt also accepts
            // numeric strings, so "3" becomes 3.
            JSONObject data = json.getJSONObject("data");
            category = data.getString("category");
            // Only the category strings "1", "3" and "5" are handled; any other value is ignored
            // without logging.
            if (category.equals("1")) {

                String cid = data.getString("cid");
                String cardtype = data.getString("cardtype");
                Integer adset = data.getInt("adset");
                String ctype = data.getString("ctype");
                String videourl = data.getString("videourl");
                String cpath = data.getString("cpath");
                String ctitle = data.getString("ctitle");
                String cdesc = data.getString("cdesc");
                String sourcename = data.getString("sourcename");
                String sourcelink = data.getString("sourcelink");
                String sourcelinkshorturl = data.getString("sourcelinkshorturl");
                String nativetitle = data.getString("nativetitle");
                String nativelink = data.getString("nativelink");
                String publishedon = data.getString("publishedon");
                String createdby = data.getString("createdby");
                String fbcount = data.getString("fbcount");
                String sharecount = data.getString("sharecount");
                String postshorturl = data.getString("postshorturl");
                timestamp = data.getString("timestamp");

                String nativelinkshorturl = data.getString("nativelinkshorturl");
                String customtext = data.getString("customtext");
                String nativedesc = data.getString("nativedesc");
                String customdesc = data.getString("customdesc");

                String countrycode = data.getString("countrycode");
                String languagecode = data.getString("languagecode");
                String audiourl = data.getString("audiourl");
                String duration = data.getString("duration");

                String piccredit = data.getString("piccredit");
                Integer frontpageapp = data.getInt("frontpageapp");
                String permalinkcat = data.getString("permalinkcat");

                String adname = data.getString("adname");
                Integer adtypeid = data.getInt("adtypeid");
                String leftright = data.getString("leftright");
                String thumbnailimage = data.getString("thumbnailimage");
                String thumbnailclicktracker = data.getString("thumbnailclicktracker");
                String thumbnailimptracker = data.getString("thumbnailimptracker");
                String thumbnailimpviewtracker = data.getString("thumbnailimpviewtracker");

                String footerimage = data.getString("footerimage");
                String bottomclicktracker = data.getString("bottomclicktracker");
                String bottomimptracker = data.getString("bottomimptracker");
                String bottomimpviewtracker = data.getString("bottomimpviewtracker");

                // An empty custom description falls back to the title, and that value becomes both
                // the notification title and the message.
                if (customdesc.equals("")) {
                    customdesc = ctitle;
                }

                Intent resultIntent = new Intent(getApplicationContext(), SplashActivity.class);
                resultIntent.putExtra("cid", cid);
                resultIntent.putExtra("ctitle", ctitle);

                // skip a notification for the card that was notified last
                sLastnotificationcid = "";
                HashMap<String, String> lastnotification = mSessionManager.getLastNotificationDetails();
                if ((lastnotification.get("k_notificationcid") != null)) {
                    sLastnotificationcid = lastnotification.get("k_notificationcid").toString();
                }
                // Only the most recent card id is kept. Repeated messages for card 42 show one
                // notification, but 42, 43, 42 show three. The new id is saved before the
                // notification is shown, so a later failure still counts as notified.
                if (sLastnotificationcid.equals(cid)) {
                    return;
                } else {
                    //creating last notification session
                    mSessionManager.createLastNotificationSession(cid);
                }
                // Both title and message receive customdesc, and cpath is passed as the image URL.
                showNotificationMessageWithBigImage(getApplicationContext(), cid, customdesc, customdesc, timestamp, resultIntent, cpath);

                //Stored Notification Details in  DB....
                //adding records to DB
                mDbHelper = new DbHelper(getApplicationContext());
                // Stores every parsed field. If this call throws, the outer catch skips the event
                // tracking below.
                mDbHelper.fn_add_notification_Result(cid, cardtype, adset, ctype,
                        videourl, cpath, ctitle, cdesc, sourcename, sourcelink, sourcelinkshorturl,
                        nativetitle, nativelink, publishedon, createdby, fbcount, sharecount,
                        postshorturl, nativelinkshorturl, customtext, nativedesc, countrycode,
                        languagecode, audiourl, duration, piccredit, frontpageapp, permalinkcat,
                        adname, adtypeid, leftright, thumbnailimage, thumbnailclicktracker, thumbnailimptracker,
                        thumbnailimpviewtracker, footerimage, bottomclicktracker, bottomimptracker, bottomimpviewtracker);

                /*Track SP_Custom_Event_Every_time event Using DB Helper */
                try {
                    // The tracking failure is caught separately, so it cannot undo the
                    // notification or the stored record.
                    mDbHelper.fn_track_custom_event_everytime("notification_received", "",
                            "", cid, ctitle, "",
                            "", "", "", "",
                            CommonUtilities.getISTDateTime(), false,
                            0, "content");
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }
            } else if (category.equals("3")) {
                String quoteid = data.getString("quoteid");
                String quotedesc = data.getString("quotedesc");
                String author = data.getString("author");
                timestamp = data.getString("timestamp");
                String quoteauthor;

                Intent resultIntent = new Intent(getApplicationContext(), SplashActivity.class);
                resultIntent.putExtra("quoteid", quoteid);

                // Updates sLanguage only when a language is saved; otherwise the value from an
                // earlier message stays.
                HashMap <String, String> language = mSessionManager.getLanguageDetails();
                if ((language.get("k_language") != null)) {
                    sLanguage = language.get("k_language")
                            .toString();
                }

                // Compared with the string resources. For the English value, the text is "<b>Quote
                // of the day</b> - " plus the quote, then "<br/>-" and the author. A language
                // matching neither resource gives empty text, but the notification is still shown.
                if (sLanguage.equals(getResources().getString(R.string.language_en))) {
                    quoteauthor = "<b>Quote of the day</b> - " + quotedesc + "<br/>-" + author;
                } else if (sLanguage.equals(getResources().getString(R.string.language_hi))) {
                    quoteauthor = "<b>आज का विचार</b> - " + quotedesc + "<br/>-" + author;
                } else {
                    quoteauthor = "";
                }

                // The HTML quote text is the title and the author alone is the message.
                showNotificationMessageWithBigImageQuote(getApplicationContext(), quoteid, quoteauthor, author, timestamp, resultIntent);

                //Stored Notification Details in  DB....
                //adding records to DB
                mDbHelper = new DbHelper(getApplicationContext());
                // The last argument is always an empty string here.
                mDbHelper.fn_add_notification_Result_Quote(quoteid, quotedesc, author, "");

                /*Track SP_Custom_Event_Every_time event Using DB Helper */
                try {
                    // The tracked title is the same HTML text shown in the notification.
                    mDbHelper.fn_track_custom_event_everytime("quote_notification_received", "",
                            "", quoteid, quoteauthor, "",
                            "", "", "", "",
                            CommonUtilities.getISTDateTime(), false,
                            0, "content");
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }
            } else if (category.equals("5")) {
                // No notification is shown for this category; only the local verification flag is
                // updated.
                mDbHelper = new DbHelper(getApplicationContext());
                mDbHelper.fn_update_user_emailid_verification_locally();
            }
        } catch (JSONException e) {
            Log.e(TAG, "Json Exception: " + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }

    /**
     * Showing notification with text and image
     */
    private void showNotificationMessageWithBigImage(Context context, String cid, String title, String message, String timeStamp, Intent intent, String imageUrl) {
        mNotificationUtils = new NotificationUtils(context);
        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service context, and
        // FLAG_ACTIVITY_CLEAR_TASK replaces any existing task, so the splash screen opens fresh.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mNotificationUtils.showNotificationMessage(title, message, timeStamp, intent, imageUrl);
    }

    /**
     * Same flag handling as the card version, but without an image; cid is accepted and not passed
     * on.
     */
    private void showNotificationMessageWithBigImageQuote(Context context, String cid, String title, String message, String timestamp, Intent intent) {
        mNotificationUtils = new NotificationUtils(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mNotificationUtils.showNotificationMessageQuote(title, message, timestamp, intent);
    }
}
