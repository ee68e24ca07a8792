/*
 * Runs a self-rescheduling task on the thread that created the service. The task first runs 5
 * seconds after onCreate and sends stored events whenever a connection is detected. START_STICKY
 * lets the system restart the service after killing it, and removing the app's task stops it.
 * onDestroy cancels the loop and then records a session_end event carrying the session length.
 */
package com.rentalix.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.rentalix.helpers.ApplicationLifecycleManager;
import com.rentalix.helpers.CommonUtilities;
import com.rentalix.helpers.ConnectionDetector;
import com.rentalix.helpers.DbHelper;
import com.rentalix.helpers.SPCustomEvent;

/**
 * Started service that uploads the queued events every 5 seconds while online and records a
 * session_end event when it is destroyed.
 */
public class EventSyncService extends Service {
    public String TAG = EventSyncService.class.getSimpleName();

    public SPCustomEvent spCustomEvent;
    public DbHelper mDBHelper;
    public ConnectionDetector mConnectionDetector;

    public Context context = this;
    /**
     * Static so the task can re-post itself through this reference; onDestroy removes the same
     * reference from the handler.
     */
    public static Runnable runnable;

    public Handler handler = null;

    public IBinder onBind (Intent arg0) {
        return null;
    }

    public void onCreate () {
        spCustomEvent = new SPCustomEvent();

        mDBHelper = new DbHelper(context);

        mConnectionDetector = new ConnectionDetector(context);

        handler = new Handler();

        runnable = new Runnable () {
            @Override
            public void run () {
                try {
                    // The re-post comes after sendEvents, so an exception from the send skips it
                    // and the loop stops.
                    if (mConnectionDetector.isConnectingToInternet()) spCustomEvent.sendEvents(context);
                    // Re-schedule this task every 5 seconds
                    handler.postDelayed(runnable, 5000L);

                } catch (Exception e) {
                    Log.i(TAG, e.toString());
                }
            }
        };
        // Start the periodic task
        handler.postDelayed(runnable, 5000L);
    }

    public int onStartCommand (Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate again and restarts the loop.
        return START_STICKY;
    }

    public void onDestroy () {
        // Cancelled first so that no pending send runs after the service is gone.
        handler.removeCallbacks(runnable);

        // Track App Close Event using event SP_Custom_Event
        try {
            String sCurrentTime = CommonUtilities.getISTDateTime();
            // Both values must be digit-only strings. A null or non-numeric open time makes
            // parseLong throw, and the catch below then skips the session_end event.
            Long lAppTime = (Long.parseLong(sCurrentTime) - Long.parseLong(CommonUtilities.sAppOpenTime));

            mDBHelper.fn_track_custom_event("session_end", "",
                    "", "", "", "",
                    String.valueOf(lAppTime), "", "", "",
                    CommonUtilities.getISTDateTime(), ApplicationLifecycleManager.isAppVisible(),
                    0, "content");
        } catch (Exception e) {
            Log.i(TAG, e.toString());
        }
    }

    @Override
    public void onTaskRemoved (Intent rootIntent) {
        // stopSelf leads to onDestroy, so swiping the app away also records session_end.
        EventSyncService.this.stopSelf();
    }
}
