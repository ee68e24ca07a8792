/*
 * Runnable that, once run, passes an interstitial open on to the events listener held by the
 * target ad.
 */
package ad.interstitial.impl;

import com.greedygame.core.interstitial.general.GGInterstitialEventsListener;

public final class OpenedNotifier implements Runnable {
    public final Object target;

    @Override
    public final void run() {
        // Target must be an InterstitialAdImpl, or this cast throws.
        GGInterstitialEventsListener listener = ((InterstitialAdImpl) this.target).getMEventsListener();
        if (listener != null) {
            listener.onAdOpened();
        }

    }

    public OpenedNotifier(Object target) {
        this.target = target;
    }
}
