package app.mediation.callback;

/**
 * Load outcome callbacks plus opened, closed and left-application ad events.
 */
public interface MediationEventsListener {
    void onLoaded();

    void onFailed();

    void onAdClosed();

    void onAdLeftApplication();

    void onAdOpened();
}
