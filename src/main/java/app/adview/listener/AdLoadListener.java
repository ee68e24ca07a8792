/*
 * Ad load callback that receives the ready session's container, or the request error.
 */
package app.adview.listener;

import com.greedygame.core.adview.modals.AdRequestErrors;

import app.adview.event.AdContainer;

public interface AdLoadListener {
    void onSessionReady(AdContainer session);

    void onRequestFailed(AdRequestErrors error);
}
