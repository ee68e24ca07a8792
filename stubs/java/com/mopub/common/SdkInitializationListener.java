// Stand-in for MoPub's initialisation listener (mopub-sdk-base; MoPub cannot be reached here).
package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}
