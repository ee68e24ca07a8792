/*
 * Builds and posts notifications for pushed messages and can play the default notification sound.
 * showNotificationMessage downloads the picture when an image URL is given and uses a big-picture
 * style if the picture decodes, and big text otherwise. The quote variant always uses big text.
 * Both hand off to show, which builds the PendingIntent and the notification and posts it, taking
 * the shown time from getTimeMilliSec. mContext is the only state, and it serves every system
 * service lookup and PendingIntent.
 */
package com.rentalix.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.rentalix.R;
import com.rentalix.helpers.ApplicationLifecycleManager;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Push notifications on the channel Global creates ("my_channel_01"): a card with its picture
 * when it loads, a quote as big text. Each gets its own id, so earlier ones stay.
 */
public class NotificationUtils {

    private static final String TAG = NotificationUtils.class.getSimpleName();
    private static final String CHANNEL_ID = "my_channel_01";

    private Context mContext;

    public NotificationUtils(Context context) {
        this.mContext = context;
    }

    /**
     * True whenever ApplicationLifecycleManager reports that no part of the app is visible.
     */
    public static boolean isAppIsInBackground(Context context) {
        return !ApplicationLifecycleManager.isAppVisible();
    }

    public static void clearNotifications(Context context) {
        // Cancels every notification this app has posted, including all of those from show,
        // whatever their ids.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    public void playNotificationSound() {
        // Any failure while getting or playing the ringtone is logged and swallowed, and a null
        // ringtone plays nothing.
        try {
            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone ringtone = RingtoneManager.getRingtone(mContext, alarmSound);
            if (ringtone != null) {
                ringtone.play();
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    public void showNotificationMessage(String title, String message, String timeStamp, Intent intent, String imageUrl) {
        // A null or empty URL skips the download. Otherwise the picture is fetched on the calling
        // thread, which waits until it loads or fails, and a failed download also gives null and
        // so falls back to big text.
        Bitmap bitmap = TextUtils.isEmpty(imageUrl) ? null : getBitmapFromURL(imageUrl);
        NotificationCompat.Style style;
        if (bitmap != null) {
            style = new NotificationCompat.BigPictureStyle()
                    .setBigContentTitle(Html.fromHtml(title))
                    .setSummaryText(Html.fromHtml(message))
                    .bigPicture(bitmap);
        } else {
            style = new NotificationCompat.BigTextStyle().bigText(Html.fromHtml(message));
        }
        // The same bitmap goes in as the large icon, so the collapsed card shows it too.
        show(title, message, timeStamp, intent, style, bitmap);
    }

    public void showNotificationMessageQuote(String title, String message, String timeStamp, Intent intent) {
        show(title, message, timeStamp, intent, new NotificationCompat.BigTextStyle().bigText(Html.fromHtml(message)), null);
    }

    private void show(String title, String message, String timeStamp, Intent intent, NotificationCompat.Style style, Bitmap largeIcon) {
        // Millis modulo Integer.MAX_VALUE always fits in a non-negative int. Two posts in the same
        // millisecond share an id, so the second replaces the first.
        int notificationId = (int) (System.currentTimeMillis() % Integer.MAX_VALUE);
        // The id doubles as the PendingIntent request code, so each notification gets its own
        // intent. FLAG_CANCEL_CURRENT drops an existing one with that code before a new one is
        // made, and FLAG_IMMUTABLE is added from API 23, where the flag exists.
        int flags = PendingIntent.FLAG_CANCEL_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, notificationId, intent, flags);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(Html.fromHtml(title))
                .setContentText(Html.fromHtml(message))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setStyle(style)
                .setWhen(getTimeMilliSec(timeStamp))
                .setShowWhen(true);
        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon);
        }
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, builder.build());
    }

    private Bitmap getBitmapFromURL(String strURL) {
        try {
            // This is a blocking download. Any exception, from a malformed URL to an error status
            // raised by getInputStream, is logged and yields null, and decodeStream itself returns
            // null for data it cannot decode.
            HttpURLConnection connection = (HttpURLConnection) new URL(strURL).openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            return BitmapFactory.decodeStream(input);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            return null;
        }
    }

    /**
     * The push time as epoch millis or "yyyy-MM-dd HH:mm:ss"; now when it is neither.
     */
    public static long getTimeMilliSec(String timeStamp) {
        try {
            // A plain number is taken as epoch millis unchanged. Null or non-numeric text throws
            // and falls through to the date pattern.
            return Long.parseLong(timeStamp);
        } catch (Exception ignored) {
        }
        try {
            // The date is parsed in the device's default time zone. A ParseException or a null
            // timestamp lands in the catch, and the current time is used.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(timeStamp).getTime();
        } catch (Exception e) {
            return System.currentTimeMillis();
        }
    }
}
