/*
 * Runs a single MediaPlayer and a status string that moves from IDLE through LOADING, PLAYING,
 * PAUSED, ENDED, ERROR and STOPPED. play() resets the player and prepares it asynchronously,
 * onPrepared starts playback, and pause, resume, completion and error each move the status on.
 * Most changes go through setStatus, which posts the new status on the default EventBus and shows
 * or removes the media notification. stop and completion set the status directly instead. Bound
 * clients reach the methods through LocalBinder, and notification buttons arrive as start-command
 * intents.
 */
package com.rentalix.player;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.rentalix.MainActivity;
import com.rentalix.info.MediaMetaData;

import org.greenrobot.eventbus.EventBus;

/**
 * Plays one card's audio stream with MediaPlayer, shows it in the media notification and posts
 * every status change as an AudioSyncEvent. The notification's buttons come back here as the
 * ACTION_* intents; next and previous are left to the feed, which picks the card.
 */
public class RadioService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private static final String TAG = RadioService.class.getSimpleName();

    /**
     * onStartCommand compares incoming intent actions with these exact strings.
     */
    public static final String ACTION_PREVIOUS = "com.rentalix.player.ACTION_PEVIOUS";
    public static final String ACTION_PAUSE = "com.rentalix.player.ACTION_PAUSE";
    public static final String ACTION_RESUME = "com.rentalix.player.ACTION_RESUME";
    public static final String ACTION_NEXT = "com.rentalix.player.ACTION_NEXT";
    public static final String ACTION_STOP = "com.rentalix.player.ACTION_STOP";

    /**
     * One binder for the whole life of the service, which hands bound clients in the same process
     * this instance.
     */
    private final IBinder binder = new LocalBinder();
    private MediaPlayer mediaPlayer;
    private MediaNotificationManager notificationManager;
    private MediaMetaData currentCard;
    /**
     * isPlaying and isPaused read only this string, never the MediaPlayer itself.
     */
    private String status = PlaybackStatus.IDLE;

    public class LocalBinder extends Binder {
        public RadioService getService() {
            return RadioService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Created before any play, because stop and onDestroy call cancelNotify on it
        // unconditionally.
        notificationManager = new MediaNotificationManager(this);
        // Tapping the notification brings the feed back with its player.
        Intent notificationIntent = new Intent(this, MainActivity.class);
        notificationIntent.setAction("openplayer");
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_IMMUTABLE is passed from API 23 (M) onwards; older versions pass no flags.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
        notificationManager.pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, flags);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is treated as having no action, and the command does nothing.
        String action = intent == null ? null : intent.getAction();
        if (ACTION_PAUSE.equals(action)) {
            pause();
        } else if (ACTION_RESUME.equals(action)) {
            resume();
        } else if (ACTION_NEXT.equals(action)) {
            // Next and previous only post a status; this service does not change playback for
            // them.
            post(PlaybackStatus.NEXT);
        } else if (ACTION_PREVIOUS.equals(action)) {
            post(PlaybackStatus.PREVIOUS);
        } else if (ACTION_STOP.equals(action)) {
            // stop() posts nothing itself, so STOPPED is posted here after the stop.
            stop();
            post(PlaybackStatus.STOPPED);
        }
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service
        // just to redeliver commands.
        return START_NOT_STICKY;
    }

    public boolean isPlaying() {
        return PlaybackStatus.PLAYING.equals(status);
    }

    public boolean isPaused() {
        return PlaybackStatus.PAUSED.equals(status);
    }

    public MediaMetaData getCurrentCard() {
        return currentCard;
    }

    /**
     * Starts the card's stream from the beginning; LOADING now, PLAYING once it is prepared.
     */
    public void play(MediaMetaData card) {
        // Any earlier player is released first, so only one stream exists at a time.
        releasePlayer();
        currentCard = card;
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build());
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            // setDataSource can throw on a bad URL; the catch block releases the half-built player
            // and reports ERROR.
            mediaPlayer.setDataSource(card.getAudioUrl());
            // LOADING is set before prepareAsync so subscribers see it before PLAYING; setStatus
            // shows no notification while loading.
            setStatus(PlaybackStatus.LOADING);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            releasePlayer();
            setStatus(PlaybackStatus.ERROR);
        }
    }

    public void pause() {
        // Guarded by the status, so a pause during LOADING does nothing and preparation still ends
        // in PLAYING.
        if (mediaPlayer != null && isPlaying()) {
            mediaPlayer.pause();
            setStatus(PlaybackStatus.PAUSED);
        }
    }

    public void resume() {
        if (mediaPlayer != null && isPaused()) {
            mediaPlayer.start();
            setStatus(PlaybackStatus.PLAYING);
        }
    }

    /**
     * Stops without posting, since the feed calls it when it handles STOPPED itself.
     */
    public void stop() {
        releasePlayer();
        // Assigned directly, so no event is posted from here and setStatus's notification handling
        // is skipped.
        status = PlaybackStatus.STOPPED;
        notificationManager.cancelNotify();
    }

    public void clearNotification() {
        notificationManager.cancelNotify();
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        // The prepared stream starts at once, and the PLAYING status then shows the notification.
        player.start();
        setStatus(PlaybackStatus.PLAYING);
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        releasePlayer();
        // Set directly and then posted once, because setStatus would also post and would not
        // remove the notification.
        status = PlaybackStatus.ENDED;
        notificationManager.cancelNotify();
        post(PlaybackStatus.ENDED);
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        Log.e(TAG, "MediaPlayer error " + what + " " + extra);
        releasePlayer();
        setStatus(PlaybackStatus.ERROR);
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    /**
     * Posts the status and keeps the notification in step with it while a card is loaded.
     */
    private void setStatus(String newStatus) {
        status = newStatus;
        // The notification is updated only in PLAYING or PAUSED; LOADING changes nothing here.
        if (currentCard != null && (isPlaying() || isPaused())) {
            try {
                // The status is passed along so the notification can show the control that fits
                // it, such as pause while playing.
                notificationManager.startNotify(status, currentCard.getNewsTitle(), currentCard.getImageUrl());
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
        } else if (PlaybackStatus.ERROR.equals(status)) {
            // ERROR removes any notification left from an earlier playing or paused state.
            notificationManager.cancelNotify();
        }
        // Every status that passes through here is posted, including LOADING and ERROR.
        post(newStatus);
    }

    private void post(String playbackStatus) {
        // Each post carries only the status string; subscribers get the card from getCurrentCard.
        EventBus.getDefault().post(new AudioSyncEvent(playbackStatus));
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            try {
                // Exceptions from reset or release are only logged, so the field below is cleared
                // in every case.
                mediaPlayer.reset();
                mediaPlayer.release();
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
            mediaPlayer = null;
        }
    }

    @Override
    public void onDestroy() {
        releasePlayer();
        // Removes the notification so it does not outlive the service.
        notificationManager.cancelNotify();
        super.onDestroy();
    }
}
