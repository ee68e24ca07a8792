/*
 * Walks through an app's use of the SDK in one test. It starts a StandInAdServer with one S2S
 * interstitial campaign for home-interstitial, points greedygame.server at it, initializes the SDK
 * and loads the interstitial. The listener shows the ad as soon as it loads and sets closed on
 * close or failure. Meanwhile the loop runs main-thread work and destroys any started
 * GreedyGameActivity, as a user closing it would, and the server's recorded signals are printed at
 * the end.
 */
package app.example;

import static org.robolectric.Shadows.shadowOf;

import ad.interstitial.impl.InterstitialAdImpl;
import adserver.StandInAdServer;
import android.app.Application;
import android.os.Looper;
import com.greedygame.core.AppConfig;
import com.greedygame.core.GreedyGameAds;
import com.greedygame.core.adview.modals.AdRequestErrors;
import com.greedygame.core.adview.modals.UnitConfig;
import com.greedygame.core.interstitial.general.GGInterstitialEventsListener;
import com.greedygame.core.uii.GreedyGameActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The README's example: an app loads and shows an interstitial. Run: mvn -B -q test -Dtest=InterstitialExample */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InterstitialExample {
    /**
     * Written from listener callbacks and read by the loop, so volatile makes the write visible
     * there.
     */
    private volatile boolean closed;

    @Test
    public void loadAndShowAnInterstitial() throws Exception {
        StandInAdServer server = new StandInAdServer(0);
        server.addCampaigns("home-interstitial", "[{\"campaign_id\":\"c1\",\"partner\":{\"name\":\"s2s_interstitial\",\"fill_type\":\"S2S\"}}]");
        System.setProperty("greedygame.server", server.url());
        Application app = RuntimeEnvironment.getApplication();

        GreedyGameAds.initWith(new AppConfig(app, "my-app-id"), null);
        InterstitialAdImpl interstitial = new InterstitialAdImpl();
        interstitial.setMUnitConfig(new UnitConfig("home-interstitial"));
        interstitial.loadAd(new GGInterstitialEventsListener() {
            public void onAdLoaded() { System.out.println("loaded"); interstitial.show(); }
            public void onAdLoadFailed(AdRequestErrors cause) { System.out.println("failed: " + cause); closed = true; }
            public void onAdOpened() { System.out.println("opened"); }
            public void onAdClosed() { System.out.println("closed"); closed = true; }
            public void onAdLeftApplication() { System.out.println("left application"); }
        });
        // At most 500 rounds of 20 ms, about 10 s, ending early once closed is set. Nothing
        // asserts, so a timeout only shows in the output.
        for (int i = 0; i < 500 && !closed; i++) {
            shadowOf(Looper.getMainLooper()).idle(); // the device's main thread
            if (shadowOf(app).peekNextStartedActivity() != null) { // the user closes the engagement screen
                Robolectric.buildActivity(GreedyGameActivity.class, shadowOf(app).getNextStartedActivity()).setup().destroy();
            }
            Thread.sleep(20);
        }
        // Gives signals sent in the background after closing time to reach the server before they
        // are printed.
        Thread.sleep(200);
        System.out.println("signals: " + server.signals());
        server.stop();
    }
}
