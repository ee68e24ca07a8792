// Stand-in for the MoPub SDK (retired; cannot be reached here): initializing works locally, no ad network answers, so a request ends in "no fill".
package com.mopub.nativeads;

public abstract class BaseNativeAd {
}
