/*
 * Countdown timer that drives ad refresh for an AdUnitController. Ticks are ignored. When the
 * countdown finishes, it clears the controller's impressionTimer, logs the current ad's session id
 * with the refresh policy, and then asks the controller to refresh.
 */
package app.ad.unit;

import com.greedygame.commons.PausableCountDownTimer;
import com.greedygame.commons.utils.Logger;
import com.greedygame.core.network.model.responses.Ad;

import app.adview.event.AdContainer;

public final class RefreshTimer extends PausableCountDownTimer {
    public final AdUnitController controller;

    public RefreshTimer(AdUnitController controller, long mMillisInFuture, long mCountDownInterval) {
        super(mMillisInFuture, mCountDownInterval);
        this.controller = controller;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // This stays null when there is no current container or ad, and the log then reads "Timer
        // Finished null Refresh Policy ...".
        String sessionId = null;
        controller.impressionTimer = null;
        StringBuilder builder = new StringBuilder().append("Timer Finished ");
        AdContainer container = controller.getCurrentAdContainer();
        if (container != null) {
            Ad ad = container.ad;
            if (ad != null) {
                sessionId = ad.getSessionId();
            }
        }

        Logger.d("PausableCountDownTimer", builder.append(sessionId).append(" Refresh Policy ").append(controller.refreshPolicy).toString());
        controller.refreshAd();
    }
}
