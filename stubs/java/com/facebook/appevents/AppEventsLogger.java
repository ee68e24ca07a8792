// Stand-in for Facebook App Events (facebook-core; Facebook cannot be reached here): each event is
// kept in the log under tag "AppEvents", where a run reads it back (e.g. Robolectric's ShadowLog).
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class AppEventsLogger {
    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public static void activateApp(Application application) {
        new AppEventsLogger().logEvent("fb_mobile_activate_app");
    }

    public void logEvent(String eventName) {
        logEvent(eventName, null);
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.i("AppEvents", "Logging event: name=" + eventName + ", params=" + parameters);
    }
}
