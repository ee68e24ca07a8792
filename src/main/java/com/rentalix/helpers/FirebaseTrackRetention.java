/*
 * Sends a custom analytics event on set days after the first open, each at most once. fireEvent
 * reads the stored first-open date, counts whole days from it to the current IST time, and for a
 * milestone day checks that day's session flag, sends "Retention_Day_" plus the day number, then
 * stores the flag. The SessionManager holds both the first-open date and the flags, so they
 * persist across launches.
 */
package com.rentalix.helpers;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

/**
 * Sends a retention event when the app is opened exactly 1, 2, 5, 7, 10, 15 or 30 days after the
 * first open, each milestone once: the day is marked in the session when its event is sent.
 */
public class FirebaseTrackRetention {

    private static final String TAG = FirebaseTrackRetention.class.getSimpleName();

    private SessionManager mSessionManager;
    private Context mContext;
    private FirebaseCustomEvents mFirebaseCustomEvents;

    public FirebaseTrackRetention(SessionManager sessionManager, Context context, FirebaseCustomEvents firebaseCustomEvents) {
        this.mSessionManager = sessionManager;
        this.mContext = context;
        this.mFirebaseCustomEvents = firebaseCustomEvents;
    }

    /**
     * Does nothing before the first open is stored (the very first run).
     */
    public void fireEvent() {
        try {
            // The first-open date must already be stored by the caller's first-run code; until
            // then no milestone can fire.
            String firstOpen = mSessionManager.getFirstOpenDetails().get(SessionManager.KEY_FIRSTOPEN);
            if (firstOpen == null || firstOpen.equals("")) {
                return;
            }
            // For example, with a first open on day 0 and the app opened on day 5, days is 5 and
            // the five-day milestone is checked; on day 3 nothing happens.
            int days = CommonUtilities.getDateDiffInDays(firstOpen, CommonUtilities.getISTDateTime());
            // Only the exact day counts: a milestone day on which the app is not opened is never
            // sent later.
            switch (days) {
                case 1:
                    if (notSent(mSessionManager.getRetentionOnedaySession(), SessionManager.KEY_RETENTION_ONEDAY)) {
                        // The flag is written only after the event is sent, so if sending throws
                        // the flag stays unset and the next open that day tries again.
                        send(days);
                        mSessionManager.createRetentionOnedaySession("1");
                    }
                    break;
                case 2:
                    if (notSent(mSessionManager.getRetentionTwodaySession(), SessionManager.KEY_RETENTION_TWODAY)) {
                        send(days);
                        mSessionManager.createRetentionTwodaySession("1");
                    }
                    break;
                case 5:
                    if (notSent(mSessionManager.getRetentionFivedaySession(), SessionManager.KEY_RETENTION_FIVEDAY)) {
                        send(days);
                        mSessionManager.createRetentionFivedaySession("1");
                    }
                    break;
                case 7:
                    if (notSent(mSessionManager.getRetentionSevendaySession(), SessionManager.KEY_RETENTION_SEVENDAY)) {
                        send(days);
                        mSessionManager.createRetentionSevendaySession("1");
                    }
                    break;
                case 10:
                    if (notSent(mSessionManager.getRetentionTendaySession(), SessionManager.KEY_RETENTION_TENDAY)) {
                        send(days);
                        mSessionManager.createRetentionTendaySession("1");
                    }
                    break;
                case 15:
                    if (notSent(mSessionManager.getRetentionFifteendaySession(), SessionManager.KEY_RETENTION_FIFTEENDAY)) {
                        send(days);
                        mSessionManager.createRetentionFifteendaySession("1");
                    }
                    break;
                case 30:
                    if (notSent(mSessionManager.getRetentionThirtydaySession(), SessionManager.KEY_RETENTION_THIRTYDAY)) {
                        send(days);
                        mSessionManager.createRetentionThirtydaySession("1");
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Any stored value, not only "1", counts as already sent; only a missing key means the event
     * is still due.
     */
    private boolean notSent(HashMap<String, String> session, String key) {
        return session.get(key) == null;
    }

    private void send(int days) {
        mFirebaseCustomEvents.trackCustomEvent("Retention_Day_" + days);
    }
}
