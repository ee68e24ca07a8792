// Stand-in for Google Mobile Ads (pre-20 API; cannot be reached here): no ad network answers, so a load ends in "no fill".
package com.google.android.gms.ads.formats;

import android.net.Uri;

public abstract class NativeAd {
    public abstract static class Image {
        public abstract Uri getUri();
    }
}
