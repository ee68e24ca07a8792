// Stand-in for Facebook Audience Network (cannot be reached here): no ad network answers, so a load ends in "no fill".
package com.facebook.ads;

public interface Ad {
    String getPlacementId();

    void loadAd();

    void destroy();
}
