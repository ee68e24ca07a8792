/*
 * Drives the ad SDK end to end under Robolectric against a local StandInAdServer. Each test queues
 * campaigns for a unit id on the server, gets that unit's controller from the factory and loads.
 * It then checks the controller's observables, the started activities, and the signals and tracker
 * hits the server recorded. Background work is awaited by polling: waitFor runs the main looper
 * and sleeps until a condition holds. Each test gets a fresh server and initialized SDK in start
 * and loses both in stop, while events collects interstitial callbacks in call order.
 */
package app.ad.unit

import ad.interstitial.impl.InterstitialAdImpl
import ad.mediation.base.MediationAd
import adserver.StandInAdServer
import android.app.Application
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.ImageView
import app.adview.event.AdContainer
import app.adview.event.AdEvent
import app.adview.event.AdEventOptions
import app.adview.event.AdVisibility
import app.ads.processor.AdRegistry
import app.ads.processor.AssetManager
import com.greedygame.core.AppConfig
import com.greedygame.core.GreedyGameAds
import com.greedygame.core.adview.interfaces.ViewPreparedCallback
import com.greedygame.core.adview.modals.AdRequestErrors
import com.greedygame.core.adview.modals.RefreshPolicy
import com.greedygame.core.adview.modals.UnitConfig
import com.greedygame.core.interfaces.GreedyGameAdsEventsListener
import com.greedygame.core.interstitial.general.GGInterstitialEventsListener
import com.greedygame.core.models.InitErrors
import com.greedygame.core.network.model.responses.Ad
import com.greedygame.core.uii.GreedyGameActivity
import com.greedygame.mystique2.MystiqueV2
import com.greedygame.mystique2.MystiqueView
import com.mopub.common.MoPub
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetwork
import java.io.File
import java.time.Duration
import java.util.Observer
import kotlin.jvm.internal.Ref

/** B1-B8: the ad SDK as a library, against the stand-in ad server and the partner stand-ins. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdSdkJobsTest {
    private lateinit var server: StandInAdServer
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Failures are stored as the error's name, so tests compare plain strings.
     */
    private val events = mutableListOf<String>()
    private val listener = object : GGInterstitialEventsListener {
        override fun onAdLoaded() { events += "loaded" }
        override fun onAdLoadFailed(cause: AdRequestErrors) { events += "$cause" }
        override fun onAdOpened() { events += "opened" }
        override fun onAdClosed() { events += "closed" }
        override fun onAdLeftApplication() { events += "left" }
    }

    @Before
    fun start() {
        server = StandInAdServer(0)
        // Points the greedygame.server property at this server before the SDK starts.
        System.setProperty("greedygame.server", server.url())
        GreedyGameAds.initWith(AppConfig(app, "app-1"), null)
    }

    @After
    fun stop() {
        GreedyGameAds.destroy()
        server.stop()
    }

    /**
     * Campaign JSON for one ad, with the partner name, fill type and placement id as parameters.
     * The campaign id is "c-" plus the partner name, so the default gives "c-s2s". It references
     * the imp and click trackers and the files t.png and i.png that later tests look for.
     */
    private fun ad(partner: String = "s2s", fill: String = "S2S", placement: String = "") = """{"campaign_id":"c-$partner",
        "screen_time":10000,"impressions":["{base}track/imp"],"unit_click":["{base}track/click"],
        "template_meta":{"url":"{base}files/t.png"},"native_mediated_asset":{"title":"Tea","icon":"{base}files/i.png"},
        "partner":{"name":"$partner","fill_type":"$fill","placement_id":"$placement"}}"""

    private fun unit(id: String, vararg ads: String): AdUnitController {
        // Each ad becomes its own one-element campaign array on the server for this id, and the !!
        // fails the test if the factory yields no controller.
        ads.forEach { server.addCampaigns(id, "[$it]") }
        return AdControllerProvider.DefaultControllerFactory.produceAdController(UnitConfig(id))!!
    }

    private fun load(c: AdUnitController): AdContainer {
        // Clears loaded on the current container, then waits for a container object other than the
        // one seen before, so a load that keeps the old ad never passes the wait.
        c.currentAdContainer?.loaded = false
        val before = c.currentAdContainer
        c.loadAd()
        waitFor { c.currentAdContainer != null && c.currentAdContainer !== before }
        return c.currentAdContainer!!
    }

    private fun failure(c: AdUnitController): AdRequestErrors? {
        c.loadAd()
        // The error observable is not reset first, so an error left from an earlier call ends the
        // wait at once.
        waitFor { c.adRequestErrorsObservable.data != null }
        return c.adRequestErrorsObservable.data
    }

    /**
     * The trailing space keeps a kind from matching longer names that begin with it.
     */
    private fun signals(kind: String) = server.signals().filter { it.startsWith("$kind ") }

    private fun waitFor(condition: () -> Boolean) {
        // Runs up to 400 rounds of due main-looper tasks plus a 20 ms sleep, about 8 s of sleep in
        // all. The final assert reports a timeout with its message.
        for (i in 0 until 400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        assertTrue("condition not reached", condition())
    }

    /**
     * With no active network info, the SDK sees no connection.
     */
    private fun offline() = shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)

    private fun <T> record(observable: java.util.Observable, into: MutableList<T>) {
        // The cast is unchecked, so data of another type only shows up when a list element is
        // read.
        @Suppress("UNCHECKED_CAST")
        observable.addObserver(Observer { _, data -> into += data as T })
    }

    @Test
    fun b1_unitServesQueuedAdDropsExpiredRequestsWhenEmptyAndFailsOffline() {
        val c = unit("u1", ad())
        val first = load(c)
        assertEquals("c-s2s", first.ad?.campaignId)
        // The queue is reached directly to plant two containers: one with timestamp 0, so already
        // expired, and one already marked loaded.
        val queue = AdRegistry.getInstance().queues["u1"]!!
        queue.add(AdContainer(Ad("old", "c-old"), timestamp = 0))
        queue.add(AdContainer(Ad("queued", "c-q")).apply { loaded = true })
        // The next load serves the loaded queued ad, and the expired one is dropped with an Ad
        // Expired ad_invalid signal naming it.
        assertEquals("queued", load(c).ad?.sessionId)
        waitFor { signals("ad_invalid").any { "Ad Expired" in it && "old" in it } }
        // With the queue empty, the load goes back to the server and brings an ad with a new
        // session id.
        val fresh = load(c)
        assertNotEquals(first.ad?.sessionId, fresh.ad?.sessionId)
        offline()
        // loaded is cleared as load does, and the offline request then reports NO_INTERNET.
        fresh.loaded = false
        assertEquals(AdRequestErrors.NO_INTERNET, failure(c))
    }

    @Test
    fun b1_loadBeforeTheSdkIsUpFailsAndLeavesTheUnitFreeToLoad() {
        GreedyGameAds.destroy()
        val c = unit("u1s", ad())
        c.loadAd()
        // With the SDK destroyed, the error is set synchronously with no wait. After re-init the
        // same controller loads normally.
        assertEquals(AdRequestErrors.SDK_NOT_INTIALIZED, c.adRequestErrorsObservable.data)
        GreedyGameAds.initWith(AppConfig(app, "app-1"), null)
        assertEquals("c-s2s", load(c).ad?.campaignId)
    }

    @Test
    fun b2_impressionOnceThenRefreshTimerReloadsOrNotifiesByPolicy() {
        val c = unit("u2", ad())
        val first = load(c)
        c.recordImpression(true)
        // Two calls count once: one impression signal and one imp tracker hit.
        c.recordImpression(true)
        waitFor { signals("impression").size == 1 && server.trackerHits() == listOf("imp") }
        // The ad is unchanged 29 s after the impression and replaced by 31 s, so the auto refresh
        // fires between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29))
        assertEquals(first, c.currentAdContainer)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        waitFor { c.currentAdContainer !== first && c.currentAdContainer != null }
        val refreshes = mutableListOf<AdEventOptions>()
        record(c.refreshObservable, refreshes)
        // Under MANUAL the timer only notifies refreshObservable, once, and keeps the ad, which
        // then no longer counts as valid.
        c.refreshPolicy = RefreshPolicy.MANUAL
        val second = c.currentAdContainer!!
        c.recordImpression(true)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        assertEquals(1, refreshes.size)
        assertEquals(second, c.currentAdContainer)
        assertFalse(c.isAdValid())
    }

    @Test
    fun b3_clickSignalsTracksAndOpensThenClosesTheEngagementScreen() {
        val c = unit("u3", ad())
        load(c)
        // The callback does nothing. The click alone must start GreedyGameActivity and set OPEN
        // synchronously, while the signals, the click tracker hit and exactly one track signal
        // with source uii arrive in the background.
        ClickHandler(c, object : ViewPreparedCallback {
            override fun onImageViewPrepared(adView: View) {}
            override fun onNativeAdViewPrepared(adView: View) {}
            override fun onBannerAdViewPrepared(adView: View) {}
        }).invoke()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(GreedyGameActivity::class.java.name, intent.component?.className)
        assertEquals(AdVisibility.OPEN, c.uiiStateObservable.data)
        waitFor { signals("unit_click").size == 1 && "click" in server.trackerHits() && signals("uii_open").size == 1 &&
            signals("track").singleOrNull()?.contains("\"source\":\"uii\"") == true }
        // Creating and destroying the activity acts as the user closing it, which sets CLOSE and
        // sends uii_close.
        Robolectric.buildActivity(GreedyGameActivity::class.java, intent).setup().destroy()
        waitFor { c.uiiStateObservable.data == AdVisibility.CLOSE && signals("uii_close").size == 1 }
    }

    @Test
    fun b3_s2sAssetMarkedExternalWithoutRedirectOpensTheEngagementScreen() {
        // Splices an assets entry with the campaign's id and external true into the JSON. With no
        // redirect, showUii still opens the engagement screen.
        val c = unit("u3x", ad().replace("\"screen_time\"", "\"assets\":[{\"id\":\"c-s2s\",\"external\":true}],\"screen_time\""))
        load(c)
        c.showUii()
        assertEquals(GreedyGameActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    @Test
    fun b4_partnerEventsBecomeUnitEventsAndDestroyClearsTheUnit() {
        val c = unit("u4", ad())
        val first = load(c)
        val unitEvents = mutableListOf<AdEvent>()
        val destroyed = mutableListOf<Boolean>()
        record(c.unitEventObservable, unitEvents)
        record(c.destroyObservable, destroyed)
        // Partner callbacks are forwarded one for one, duplicates included, in call order. The
        // server sees only one partner_imp impression and one unit_click, and the unit moves on to
        // a new container.
        c.onAdImpression()
        c.onAdImpression()
        c.onAdClicked()
        c.onAdOpened()
        c.onAdLeftApplication()
        c.onAdClosed()
        assertEquals(listOf(AdEvent.IMPRESSION, AdEvent.IMPRESSION, AdEvent.CLICKED, AdEvent.OPENED,
            AdEvent.LEFT_APPLICATION, AdEvent.CLOSED), unitEvents)
        waitFor { c.currentAdContainer !== first && signals("impression").count { "partner_imp" in it } == 1 && signals("unit_click").size == 1 }
        // Destroying the SDK notifies destroyObservable once with true and clears the unit's
        // container and registry.
        GreedyGameAds.destroy()
        assertEquals(listOf(true), destroyed)
        assertNull(c.currentAdContainer)
        assertNull(c.registry)
    }

    @Test
    fun b5_interstitialLoadsShowsClosesAndReloadsWhenNetworkReturns() {
        unit("u5", ad("s2s_interstitial"))
        // mUnitConfig is set directly, and the factory returns the controller the interstitial
        // uses for u5, which is why onAdLeftApplication on it reaches the listener.
        val interstitial = InterstitialAdImpl().apply { mUnitConfig = UnitConfig("u5") }
        interstitial.loadAd(listener)
        waitFor { events == listOf("loaded") }
        val shown = AdControllerProvider.DefaultControllerFactory.produceAdController(UnitConfig("u5"))!!.currentAdContainer!!
        interstitial.show()
        val intent = shadowOf(app).nextStartedActivity
        // The interstitial mode travels in the activity's bundle extra.
        assertTrue(intent.getBundleExtra("bundle")!!.getBoolean("mode_interstitial"))
        AdControllerProvider.DefaultControllerFactory.produceAdController(UnitConfig("u5"))!!.onAdLeftApplication()
        Robolectric.buildActivity(GreedyGameActivity::class.java, intent).setup().destroy()
        waitFor { events == listOf("loaded", "opened", "left", "closed") && signals("impression").size == 1 }
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Firing onAvailable on every registered network callback makes the interstitial load
        // again. The result is a fifth event, loaded, with a container other than the one shown.
        shadowOf(cm).networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
        waitFor { events.size == 5 }
        assertEquals("loaded", events[4])
        assertNotEquals(shown, AdControllerProvider.DefaultControllerFactory.produceAdController(UnitConfig("u5"))!!.currentAdContainer)
    }

    @Test
    fun b5_interstitialAnnouncesAHeldAdOnceAndHearsNothingOnceDestroyed() {
        val c = unit("u5h", ad("s2s_interstitial"))
        val interstitial = InterstitialAdImpl().apply { mUnitConfig = UnitConfig("u5h") }
        interstitial.loadAd(listener)
        waitFor { events == listOf("loaded") }
        // A second load while an ad is held reports loaded again synchronously.
        interstitial.loadAd(listener)
        assertEquals(listOf("loaded", "loaded"), events)
        // After onDestroy, controller events no longer reach the listener.
        interstitial.onDestroy()
        c.onAdLeftApplication()
        assertEquals(listOf("loaded", "loaded"), events)
    }

    @Test
    fun b5_interstitialReportsEmptyUnitNotInitializedAndNoInternet() {
        // Each error is reported synchronously and in this order: no unit config gives
        // EMPTY_UNIT_ID, a destroyed SDK gives SDK_NOT_INTIALIZED, and offline gives NO_INTERNET.
        InterstitialAdImpl().loadAd(listener)
        GreedyGameAds.destroy()
        val interstitial = InterstitialAdImpl().apply { mUnitConfig = UnitConfig("u5e") }
        interstitial.loadAd(listener)
        GreedyGameAds.initWith(AppConfig(app, "app-1"), null)
        offline()
        interstitial.loadAd(listener)
        assertEquals(listOf("EMPTY_UNIT_ID", "SDK_NOT_INTIALIZED", "NO_INTERNET"), events)
    }

    @Test
    fun b6_processorCachesAssetsPreparesTemplateOrFailsByPartner() {
        val ad = load(unit("u6", ad())).ad!!
        // The icon is cached under NATIVE_PATH, the template has a local file, and MystiqueV2
        // holds that template with its impression flag on.
        assertTrue(AssetManager(app).getCachedFile("${server.url()}files/i.png", AppConfig.NATIVE_PATH).exists())
        assertTrue(File(ad.templateMeta?.localPath!!).exists())
        assertTrue(MystiqueV2.INSTANCE.getTemplate(ad.templateMeta?.url!!)?.impression!!)
        waitFor { signals("ad_available").size == 1 }
        // Three partner ads that cannot be prepared fail with AD_PREP_FAILED, each with one
        // ad_invalid signal. Their joined text must mention AdMob error 3, Placment id and acme.
        assertEquals(AdRequestErrors.AD_PREP_FAILED, failure(unit("u6a", ad("admob_interstitial", "PARTNER", "ca-1"))))
        assertEquals(AdRequestErrors.AD_PREP_FAILED, failure(unit("u6b", ad("admob", "PARTNER"))))
        assertEquals(AdRequestErrors.AD_PREP_FAILED, failure(unit("u6c", ad("acme", "PARTNER", "p-1"))))
        waitFor { signals("ad_invalid").size == 3 }
        val invalid = signals("ad_invalid").joinToString()
        assertTrue(invalid, "admob_interstitial: AdMob error 3" in invalid && "Placment id" in invalid && "acme" in invalid)
    }

    @Test
    fun b7_renderedViewGetsTheAdAndTheTemplateImage() {
        val c = unit("u7", ad())
        load(c)
        val view = MystiqueView(app)
        // ViewProcessedListener binds the native asset, with title Tea from the campaign JSON, and
        // tags the view with the MediationAd.
        ViewProcessedListener(c).onProcessed(view)
        assertEquals("Tea", view.nativeAdAsset?.title)
        assertTrue(view.tag is MediationAd<*>)
        val prepared = mutableListOf<View>()
        val imageRef = Ref.ObjectRef<View?>()
        // The loader hands its ImageView both to imageRef and, exactly once, to
        // onImageViewPrepared. Width 8 pins the decoded template bitmap.
        TemplateImageLoader(c, imageRef, app, object : ViewPreparedCallback {
            override fun onImageViewPrepared(adView: View) { prepared += adView }
            override fun onNativeAdViewPrepared(adView: View) {}
            override fun onBannerAdViewPrepared(adView: View) {}
        }).invoke()
        val image = prepared.single() as ImageView
        assertEquals(imageRef.element, image)
        assertEquals(8, (image.drawable as BitmapDrawable).bitmap.width)
    }

    @Test
    fun b8_sdkPreparesOrFailsAndMopubInitializesBeforeItsRequest() {
        val results = mutableListOf<Any>()
        val initListener = object : GreedyGameAdsEventsListener {
            override fun onInitSuccess() { results += "ok" }
            override fun onInitFailed(cause: InitErrors) { results += cause }
        }
        // An empty app id reports EMPTY_APP_ID and leaves isSdkInitialized false, although start
        // had initialized the SDK; a valid id then reports ok.
        GreedyGameAds.initWith(AppConfig(app, ""), initListener)
        assertFalse(GreedyGameAds.isSdkInitialized())
        GreedyGameAds.initWith(AppConfig(app, "app-1"), initListener)
        assertTrue(GreedyGameAds.isSdkInitialized())
        assertEquals(listOf(InitErrors.EMPTY_APP_ID, "ok"), results)
        // A MoPub partner ad fails preparation, yet MoPub is initialized by then, and the invalid
        // signal carries mopub: NETWORK_NO_FILL.
        assertEquals(AdRequestErrors.AD_PREP_FAILED, failure(unit("u8", ad("mopub", "PARTNER", "mp-1"))))
        assertTrue(MoPub.isSdkInitialized())
        waitFor { signals("ad_invalid").any { "mopub: NETWORK_NO_FILL" in it } }
    }
}
