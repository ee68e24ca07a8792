// Stand-in for the Play Install Referrer client (installreferrer; the Play Store is not here): the
// referrer is the setting standin.Settings.INSTALL_REFERRER; without it the service answers
// FEATURE_NOT_SUPPORTED, as without a Play Store.
package com.android.installreferrer.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import standin.Settings;

public class InstallReferrerClient {
    public static final class InstallReferrerResponse {
        public static final int OK = 0;
        /**
         * This stub defines only OK and FEATURE_NOT_SUPPORTED, while the library also has codes
         * such as SERVICE_UNAVAILABLE and DEVELOPER_ERROR.
         */
        public static final int FEATURE_NOT_SUPPORTED = 2;

        private InstallReferrerResponse() {
        }
    }

    private boolean connected;

    private InstallReferrerClient() {
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(InstallReferrerStateListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            connected = Settings.get(Settings.INSTALL_REFERRER) != null;
            listener.onInstallReferrerSetupFinished(connected ? InstallReferrerResponse.OK
                    : InstallReferrerResponse.FEATURE_NOT_SUPPORTED);
        });
    }

    public ReferrerDetails getInstallReferrer() throws RemoteException {
        if (!connected) throw new IllegalStateException("Service not connected. Please start a connection before using the service.");
        return new ReferrerDetails(Settings.get(Settings.INSTALL_REFERRER));
    }

    public void endConnection() {
        connected = false;
    }

    public static final class Builder {
        private Builder() {
        }

        public InstallReferrerClient build() {
            return new InstallReferrerClient();
        }
    }
}
