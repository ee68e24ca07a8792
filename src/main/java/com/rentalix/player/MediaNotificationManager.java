/*
 * Builds and shows the foreground media notification for RadioService, using a small custom layout
 * and, where the platform supports it, an expanded one. startNotify creates the channel on Android
 * O and later, builds the notification, wires the control buttons through setListeners, starts an
 * asynchronous Fresco fetch of the artwork, sets button visibility and the title, then puts the
 * service in the foreground. The artwork callback edits the current notification later and reposts
 * it under NOTIFICATION_ID only while the service reports playing or paused. cancelNotify leaves
 * the foreground state and removes the notification.
 */
package com.rentalix.player;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.RemoteControlClient;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.rentalix.R;

import java.util.Objects;

public class MediaNotificationManager {

  /**
   * Shared by startForeground and the artwork repost, so the repost replaces the foreground
   * notification instead of adding a second one.
   */
  public static final int NOTIFICATION_ID = 555;
  private final String PRIMARY_CHANNEL = "PRIMARY_CHANNEL_ID";
  private final String PRIMARY_CHANNEL_NAME = "PRIMARY";
  private static boolean supportLockScreenControls =
          Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
  /**
   * Computed once from the device SDK level when the class loads; when false, expandedView stays
   * null and bigContentView is never touched.
   */
  private static boolean supportBigNotifications =
          Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;

  /**
   * Rebuilt on every startNotify call; the artwork callback reads this field when it runs, so it
   * edits whichever notification is current at that moment.
   */
  public Notification notification;
  Bitmap largeIcon;
  /**
   * Assigned from outside this class; when non-null it becomes the tap action of the notification.
   */
  public PendingIntent pendingIntent;
  private RadioService service;
  private Resources resources;
  private String strLiveBroadcast;
  private String strAppName;
  private NotificationManagerCompat notificationManager;
  private RemoteControlClient remoteControlClient;

  /**
   * Caches the service's resources, the app name and a NotificationManagerCompat used later for
   * reposting.
   */
  public MediaNotificationManager(RadioService service) {
    this.service = service;
    this.resources = service.getResources();
    this.strAppName = resources.getString(R.string.app_name);
    this.strLiveBroadcast = resources.getString(R.string.app_name);
    this.notificationManager = NotificationManagerCompat.from(service);
  }

  @RequiresApi(Build.VERSION_CODES.O)
  private String getNotificationChannelId() {
    // Silent channel with default importance and private lock-screen visibility; on repeat calls
    // with the same id, the existing channel keeps its importance and other settings.
    String channelId = "Shortpedia";
    String channelName = "Playback";
    NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName,
            NotificationManager.IMPORTANCE_DEFAULT);
    notificationChannel.enableLights(true);
    notificationChannel.setLightColor(Color.BLUE);
    notificationChannel.setSound(null, null);
    notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

    NotificationManager service = (NotificationManager) this.service.getSystemService(Context.NOTIFICATION_SERVICE);
    Objects.requireNonNull(service).createNotificationChannel(notificationChannel);
    return channelId;
  }
  public void startNotify(String playbackStatus, String title, String imageUrl) {
    // Replaces the calling thread's StrictMode policy with one that permits every operation, and
    // the change stays in effect for that thread after this method returns.
    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
    StrictMode.setThreadPolicy(policy);
    // Stays empty below Android O, where no channel is created.
    String notificationChannelId = "";
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      notificationChannelId = getNotificationChannelId();
    }
    RemoteViews simpleContentView = new RemoteViews(
            service.getPackageName(),
            R.layout.player_small_notification);
    RemoteViews expandedView = null;
    if (supportBigNotifications) {
      expandedView = new RemoteViews(
              service.getPackageName(),
              R.layout.player_big_notification);
    }

    notification = null;

    // The branches differ only in context and content intent; both parse the title as HTML, so a
    // title of "Rock &amp; Roll" displays as "Rock & Roll".
    if (pendingIntent != null) {
      notification = new NotificationCompat.Builder(service, notificationChannelId)
              .setSmallIcon(R.drawable.player)
              .setContentIntent(pendingIntent)
              .setContentTitle(Html.fromHtml(title))
              .build();
    } else {
      notification = new NotificationCompat.Builder(service.getApplicationContext(), notificationChannelId)
              .setSmallIcon(R.drawable.player)
              .setContentTitle(Html.fromHtml(title))
              .build();
    }

    // The custom RemoteViews are assigned after build, replacing the content view the builder
    // produced.
    notification.contentView = simpleContentView;
    if (supportBigNotifications) {
      notification.bigContentView = expandedView;
    }

    // The expanded layout is a separate RemoteViews, so it needs its own click intents.
    setListeners(simpleContentView, playbackStatus);
    if (supportBigNotifications) {
      setListeners(expandedView, playbackStatus);
    }

    // The URL is parsed into a Uri and decoded through Fresco's pipeline with this manager as the
    // caller context; auto-rotate applies the image's orientation metadata.
    Uri uri = Uri.parse(imageUrl);
    ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
            .setAutoRotateEnabled(true)
            .build();
    DataSource<CloseableReference<CloseableImage>>
            dataSource = Fresco.getImagePipeline().fetchDecodedImage(request, this);
    DataSource<CloseableReference<CloseableImage>> finalDataSource = dataSource;
    // CallerThreadExecutor runs the callbacks on whichever thread delivers the result, with no hop
    // to the main thread.
    dataSource
            .subscribe(new BaseBitmapDataSubscriber() {
              @Override
              public void onNewResultImpl(@Nullable Bitmap bitmap) {
                // Intermediate results leave isFinished false and are skipped, so only the final
                // non-null bitmap is applied to the views.
                if (finalDataSource.isFinished() && bitmap != null) {
                  Log.d("SP", "Image fetched");
                  if (bitmap != null) {
                    notification.contentView.
                            setImageViewBitmap(R.id.player_album_art, bitmap);
                    if (supportBigNotifications) {
                      notification.bigContentView.
                              setImageViewBitmap(R.id.player_album_art, bitmap);
                    }
                    // The notification is already posted, so it is posted again to show the art,
                    // unless playback has stopped and it was taken down meanwhile.
                    if (service.isPlaying() || service.isPaused()) {
                      notificationManager.notify(NOTIFICATION_ID, notification);
                    }
                  } else {
                    notification.contentView.
                            setImageViewResource(R.id.player_album_art, R.drawable.ic_launcher);
                    if (supportBigNotifications) {
                      notification.bigContentView.
                              setImageViewResource(R.id.player_album_art, R.drawable.ic_launcher);
                    }
                  }
                  // Closing releases the data source once the views have been updated.
                  finalDataSource.close();
                }
              }

              @Override
              public void onFailureImpl(DataSource dataSource) {
                // On a failed fetch the source is closed and the notification is not reposted.
                if (dataSource != null) {
                  dataSource.close();
                }
              }

            }, CallerThreadExecutor.getInstance());
    // These settings run right after subscribing and live on the same notification object that the
    // artwork callback later reposts.
    notification.contentView.setViewVisibility(R.id.player_progress_bar, View.GONE);
    notification.contentView.setViewVisibility(R.id.player_next, View.VISIBLE);
    notification.contentView.setViewVisibility(R.id.player_previous, View.VISIBLE);

    if (supportBigNotifications) {
      notification.bigContentView.setViewVisibility(R.id.player_next, View.VISIBLE);
      notification.bigContentView.setViewVisibility(R.id.player_previous, View.VISIBLE);
      notification.bigContentView.setViewVisibility(R.id.player_progress_bar, View.GONE);
    }

    // Which of play or pause is shown follows service.isPlaying(), while the play button's click
    // intent depends on the playbackStatus argument.
    if (!service.isPlaying()) {
      notification.contentView.setViewVisibility(R.id.player_pause, View.GONE);
      notification.contentView.setViewVisibility(R.id.player_play, View.VISIBLE);
      if (supportBigNotifications) {
        notification.bigContentView.setViewVisibility(R.id.player_pause, View.GONE);
        notification.bigContentView.setViewVisibility(R.id.player_play, View.VISIBLE);
      }
    } else {
      notification.contentView.setViewVisibility(R.id.player_pause, View.VISIBLE);
      notification.contentView.setViewVisibility(R.id.player_play, View.GONE);
      if (supportBigNotifications) {
        notification.bigContentView.setViewVisibility(R.id.player_pause, View.VISIBLE);
        notification.bigContentView.setViewVisibility(R.id.player_play, View.GONE);
      }
    }

    notification.contentView.setTextViewText(R.id.player_news_name, Html.fromHtml(title));
    if (supportBigNotifications) {
      notification.bigContentView.setTextViewText(R.id.player_news_name, Html.fromHtml(title));
    }
    // FLAG_NO_CLEAR keeps the notification from being removed by the user's clear-all action.
    notification.flags |= Notification.FLAG_NO_CLEAR;
    try {
      // If this throws, the exception is logged and no notification is posted.
      service.startForeground(NOTIFICATION_ID, notification);
    } catch (Exception e) {
      Log.e("SP", "startForeground failed", e);
    }
  }

  /**
   * Each button gets a PendingIntent that starts RadioService with its own action and request
   * code, 1 to 5; flags of 0 return an existing matching PendingIntent unchanged. Any exception,
   * including one from a null playbackStatus, is printed, and the buttons after it are left
   * without click intents.
   */
  private void setListeners(RemoteViews view, String playbackStatus) {
    try {
      Intent previous = new Intent(service, RadioService.class);
      previous.setAction("com.rentalix.player.ACTION_PEVIOUS");
      PendingIntent pendingIntent = PendingIntent.getService(service, 1, previous, 0);
      view.setOnClickPendingIntent(R.id.player_previous, pendingIntent);

      Intent pause = new Intent(service, RadioService.class);
      pause.setAction("com.rentalix.player.ACTION_PAUSE");
      pendingIntent = PendingIntent.getService(service, 2, pause, 0);
      view.setOnClickPendingIntent(R.id.player_pause, pendingIntent);

      if (playbackStatus.equals(PlaybackStatus.PAUSED)) {
        // The pause PendingIntent already exists, so changing the action here affects only the new
        // resume intent under request code 3; outside PAUSED the play button gets no intent from
        // this call.
        pause.setAction("com.rentalix.player.ACTION_RESUME");
        pendingIntent = PendingIntent.getService(service, 3, pause, 0);
        view.setOnClickPendingIntent(R.id.player_play, pendingIntent);
      }

      Intent next = new Intent(service, RadioService.class);
      next.setAction("com.rentalix.player.ACTION_NEXT");
      pendingIntent = PendingIntent.getService(service, 4, next, 0);
      view.setOnClickPendingIntent(R.id.player_next, pendingIntent);

      Intent close = new Intent(service, RadioService.class);
      close.setAction("com.rentalix.player.ACTION_STOP");
      pendingIntent = PendingIntent.getService(service, 5, close, 0);
      view.setOnClickPendingIntent(R.id.player_close, pendingIntent);

    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }


  public void cancelNotify() {
    // Passing true also removes the notification that startForeground posted under
    // NOTIFICATION_ID.
    service.stopForeground(true);
  }

}
