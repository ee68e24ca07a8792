// Stand-in for Facebook Audience Network (audience-network-sdk; ads cannot be served here).
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
