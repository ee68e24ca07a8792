/*
 * Callback for an ad becoming ready and for its dismissal.
 */
package app.adview.listener;

public interface AdStateListener {
    void onReady();

    void onDismissed();
}
