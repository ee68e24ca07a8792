package app.mediation.callback;

/**
 * Partner click and impression callbacks plus opened, closed and left-application ad events.
 */
public interface MediationEventsListener {
    void onAdClicked();

    void onAdImpression();

    void onAdClosed();

    void onAdLeftApplication();

    void onAdOpened();
}
