// Stand-in for the advertising id client (play-services-ads-identifier; Google Play services is
// not here): the id is the setting standin.Settings.ADVERTISING_ID; without it, Play services is
// not available.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

import standin.Settings;

public class AdvertisingIdClient {
    public static Info getAdvertisingIdInfo(Context context)
            throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
        String id = Settings.get(Settings.ADVERTISING_ID);
        if (id == null) throw new GooglePlayServicesNotAvailableException(ConnectionResult.SERVICE_MISSING);
        return new Info(id);
    }

    public static final class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
