/*
 * Contract for the ad unit behind an ad view. It covers loading, showing and hiding ads, and
 * starting, pausing, resuming or cancelling refresh under a refresh policy. It also binds the
 * context, layout, unit id and unit config, and takes the view's attach, detach and destroy
 * lifecycle calls.
 */
package app.ad.unit;

import android.content.Context;
import android.view.ViewGroup;

import com.greedygame.core.adview.GGAdview;
import com.greedygame.core.adview.interfaces.AdLoadCallback;
import com.greedygame.core.adview.interfaces.ViewPreparedCallback;
import com.greedygame.core.adview.modals.RefreshPolicy;
import com.greedygame.core.adview.modals.UnitConfig;

import java.util.Observer;

import app.adview.event.AdContainer;

public interface AdViewContract {
    void refresh();

    void setRefreshInterval(int refreshInterval);

    void setEnabled(boolean enabled);

    void pauseRefresh();

    void resumeRefresh();

    void cancelRefresh();

    RefreshPolicy getRefreshPolicy();

    void setRefreshPolicy(RefreshPolicy policy);

    void loadAd();

    void setLoadCallback(AdLoadCallback callback);

    void showAd();

    void hideAd();

    void setContext(Context context);

    void setLayoutParams(ViewGroup.LayoutParams layoutParams);

    void prepareView(GGAdview adView, ViewPreparedCallback callback);

    /**
     * This takes a java.util Observer, so any notifications reach it through update(Observable,
     * Object).
     */
    void setMObserver(Observer observer);

    String getUnitId();

    void setUnitId(String id);

    void setUnitConfig(UnitConfig unitConfig);

    AdContainer getSession();

    void onAttachedToWindow();

    void onDetachedFromWindow();

    void onDestroy();
}
