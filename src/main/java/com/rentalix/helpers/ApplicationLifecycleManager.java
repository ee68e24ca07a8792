package com.rentalix.helpers;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts started and stopped activities, so any caller can ask whether the app is in the
 * foreground. Registered once by Global.
 */
public class ApplicationLifecycleManager implements Application.ActivityLifecycleCallbacks {

    private static int visibleActivityCount = 0;

    /**
     * True while at least one activity of the app is started.
     */
    public static boolean isAppVisible() {
        return visibleActivityCount > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        visibleActivityCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (visibleActivityCount > 0) {
            visibleActivityCount--;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
