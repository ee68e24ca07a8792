// Stand-in for Facebook Audience Network (audience-network-sdk; ads cannot be served here).
package com.facebook.ads;

public interface Ad {
    void loadAd();

    void destroy();
}
