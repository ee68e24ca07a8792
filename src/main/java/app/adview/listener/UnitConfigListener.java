/*
 * Unit config callback for three outcomes: loaded, loaded with an ad session, or failed with a
 * message.
 */
package app.adview.listener;

import com.greedygame.core.adview.modals.UnitConfig;

import app.adview.event.AdContainer;

public interface UnitConfigListener {
    void onConfigLoaded(UnitConfig config);

    void onConfigSession(UnitConfig config, AdContainer ad);

    void onConfigError(UnitConfig config, String message);
}
