/*
 * Holds one process-wide RadioManager, created on the first with() call, which binds RadioService
 * through a ServiceConnection. The connected service is stored in a static field, and every
 * forwarding method checks that field first. playOrPause and Resume compare the given card with
 * the service's current card by id to decide between pause, resume and a fresh play. unbind stops
 * playback before it lets the service go.
 */
package com.rentalix.player;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.rentalix.info.MediaMetaData;

/**
 * App-wide handle on RadioService: binds it and forwards the feed's player controls. Calls made
 * before the service is bound do nothing.
 */
public class RadioManager {

    private static final String TAG = RadioManager.class.getSimpleName();

    /**
     * Created lazily by with() without synchronisation; the first caller's context is the one that
     * is kept.
     */
    private static RadioManager instance = null;
    /**
     * Static, so every caller shares it; it is null before the connection and after a disconnect
     * or unbind.
     */
    private static RadioService service;

    private final Context mContext;
    /**
     * Set only in onServiceConnected, not in bind(), so two bind() calls before the connection
     * arrives both call bindService.
     */
    private boolean serviceBound = false;

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // A host that hands no binder (e.g. a test runner) leaves the player unbound.
            if (binder instanceof RadioService.LocalBinder) {
                service = ((RadioService.LocalBinder) binder).getService();
                serviceBound = true;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
            serviceBound = false;
        }
    };

    private RadioManager(Context context) {
        // Prefers the application context, so the singleton does not keep an activity alive.
        this.mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static RadioManager with(Context context) {
        if (instance == null) {
            // Later calls ignore the context they pass in.
            instance = new RadioManager(context);
        }
        return instance;
    }

    public void bind() {
        if (!serviceBound) {
            Intent intent = new Intent(mContext, RadioService.class);
            // BIND_AUTO_CREATE creates the service if needed; the binder arrives later,
            // asynchronously, in serviceConnection.
            mContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    public void unbind() {
        if (serviceBound) {
            try {
                // Playback is stopped before unbinding, and the fields below are cleared even if
                // stop or unbind throws.
                service.stop();
                mContext.unbindService(serviceConnection);
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
            service = null;
            serviceBound = false;
        }
    }

    public boolean isPlaying() {
        return service != null && service.isPlaying();
    }

    /**
     * The card that is loaded toggles between playing and paused; any other card starts from the
     * beginning.
     */
    public void playOrPause(MediaMetaData card) {
        // A null card is ignored rather than played.
        if (service == null || card == null) {
            return;
        }
        // If card A is playing, playOrPause(A) pauses it; if A is paused, it resumes; if A is
        // loading or has ended, or the card is B, play starts the card from the beginning.
        if (isCurrent(card)) {
            if (service.isPlaying()) {
                service.pause();
                return;
            } else if (service.isPaused()) {
                service.resume();
                return;
            }
        }
        service.play(card);
    }

    /**
     * Pauses whatever is playing; the card argument is not checked.
     */
    public void Pause(MediaMetaData card) {
        if (service != null) {
            service.pause();
        }
    }

    /**
     * Resumes the card if it is the one paused, else plays it.
     */
    public void Resume(MediaMetaData card) {
        if (service == null || card == null) {
            return;
        }
        // A paused card B does not match a call with card A, so A is played from the beginning.
        if (isCurrent(card) && service.isPaused()) {
            service.resume();
        } else {
            service.play(card);
        }
    }

    public void Stop() {
        if (service != null) {
            service.stop();
        }
    }

    /**
     * Removes the notification without touching playback.
     */
    public void ClearNotify() {
        if (service != null) {
            service.clearNotification();
        }
    }

    private boolean isCurrent(MediaMetaData card) {
        MediaMetaData current = service.getCurrentCard();
        // A current card with a null id never matches, so such a card always starts again from the
        // beginning.
        return current != null && current.getCardId() != null && current.getCardId().equals(card.getCardId());
    }
}
