/*
 * Robolectric tests that pin small helpers and value types the ad SDK relies on. They cover
 * list-style hash folding, dp-to-pixel scaling and choosing a mediation type from a partner. They
 * also cover the crash log path, mapping an Ad to a native asset, MetricMap's key-typed lookups
 * and JSON output, PrivacyConfig equality and Task.Builder defaults. Each test builds its inputs
 * inline and shares no state with the others.
 */
package ad.mediation.base

import android.util.DisplayMetrics
import app.ads.PrivacyConfig
import app.ads.core.analytics.metrics.MetricKey
import app.loader.task.Task
import app.metrics.map.MetricMap
import app.metrics.map.MetricValue
import com.greedygame.core.mediation.FillType
import com.greedygame.core.models.NativeMediatedAsset
import com.greedygame.core.network.model.responses.Ad
import com.greedygame.core.network.model.responses.Partner
import com.greedygame.mystique2.models.MediationType
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

/** B9: the SDK's utilities (AdUtils, MetricMap, PrivacyConfig, Task's builder); the SDK is a library, so no app Application. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SdkUtilitiesTest {

    @Test
    fun hashCodesFoldLikeListsAndKeepOrder() {
        // This is the same fold as List.hashCode: start at 1, then 31 × hash + element hash. For
        // [1, 2] that gives 31 × (31 × 1 + 1) + 2 = 994, and an empty list stays 1.
        assertEquals(994, listHashCode(listOf(1, 2)))
        assertEquals(1, listHashCode(emptyList<Any>()))
        // A null element contributes 0, matching the standard list hash.
        assertEquals(listOf("a", null).hashCode(), listHashCode(listOf("a", null)))
        // Order enters the fold, so swapping the strings changes the hash.
        assertNotEquals(stringsHashCode("a", "b"), stringsHashCode("b", "a"))
    }

    @Test
    fun dpToPxScalesByDensity() {
        val metrics = DisplayMetrics().apply { density = 2f }
        // Pixels are dp times density, here 10 × 2 = 20.
        assertEquals(20, dpToPx(10, metrics))
    }

    @Test
    fun mediationTypeByNameBeforeFillType() {
        // The partner name is checked before the fill type, so "fan" gives FACEBOOK even with fill
        // type S2S. A null partner and the unmatched name admob_interstitial both give
        // NO_MEDIATION.
        assertEquals(MediationType.NO_MEDIATION, getMediationType(null))
        assertEquals(MediationType.FACEBOOK, getMediationType(Partner("fan", FillType.S2S)))
        assertEquals(MediationType.ADMOB_BANNER, getMediationType(Partner("admob_banner", FillType.PARTNER)))
        assertEquals(MediationType.S2S, getMediationType(Partner("s2s_interstitial", FillType.S2S)))
        assertEquals(MediationType.NO_MEDIATION, getMediationType(Partner("admob_interstitial", FillType.PARTNER)))
    }

    @Test
    fun crashLogLiesInsideTheCrashFolder() {
        val context = RuntimeEnvironment.getApplication()
        // With null as the first argument the file is crash_0.log, and the call also leaves the
        // greedygame/crash folder created under filesDir.
        val log = File(getCrashLogPath(null, context))
        assertEquals("crash_0.log", log.name)
        assertEquals(File(context.filesDir, "greedygame/crash").absolutePath, log.parentFile!!.absolutePath)
        assertTrue(log.parentFile!!.isDirectory)
    }

    @Test
    fun nativeAssetTakesPartsAndRedirect() {
        val ad = Ad(redirect = "https://example.org/x", external = true,
            nativeMediatedAsset = NativeMediatedAsset(cta = "Go", title = "T", desc = "D", image = "img"))
        // desc and image land in description and bigImage. Redirect and the external flag are
        // copied from the Ad itself, not from the mediated asset.
        val asset = toNativeAdAsset(ad)
        assertEquals("Go", asset.cta)
        assertEquals("D", asset.description)
        assertEquals("img", asset.bigImage)
        assertEquals("https://example.org/x", asset.redirect)
        assertTrue(asset.external)
    }

    @Test
    fun metricMapRefusesForeignTypesAndWritesJson() {
        val map = MetricMap()
        @Suppress("UNCHECKED_CAST")
        (map as MutableMap<Any?, Any?>)[MetricKey.CLICKS] = MetricValue(3)
        map[MetricKey.IMPRESSIONS] = MetricValue("many")
        // Lookups with a plain String key, or with raw values in place of MetricKey and
        // MetricValue, find nothing. containsKey is false, get is null, getOrDefault returns the
        // very default object, and remove with a value of another type removes nothing.
        assertFalse(map.containsKey("clicks"))
        assertNull(map["clicks"])
        assertSame("fallback", map.getOrDefault("clicks", "fallback"))
        assertFalse(map.remove(MetricKey.CLICKS, "3"))
        assertFalse(map.containsValue(3))
        // toString yields a JSON object keyed by metric name, with each MetricValue written as its
        // plain number or string and no other entries.
        val json = JSONObject(map.toString())
        assertEquals(3, json.getInt("clicks"))
        assertEquals("many", json.getString("impressions"))
        assertEquals(2, json.length())
    }

    @Test
    fun privacyConfigComparesByValue() {
        val all = PrivacyConfig(true, true, true, true)
        assertEquals(all, PrivacyConfig(true, true, true, true))
        assertNotEquals(all, PrivacyConfig(true, true, true, false))
        // Hashes differ when the same single flag sits in another position, so the fields are not
        // combined symmetrically. 30784 pins the exact all-true value.
        assertNotEquals(PrivacyConfig(true, false, false, false).hashCode(), PrivacyConfig(false, true, false, false).hashCode())
        assertEquals(30784, all.hashCode())
        // equals(null) answers false rather than throwing.
        assertFalse(all.equals(null))
    }

    @Test
    fun taskBuilderChainsAndAllowsThreeRetries() {
        val builder = object : Task.Builder<String, String>() {
            // build throws, so only the builder's setters and getters are exercised.
            override fun build(): Task = throw UnsupportedOperationException()
        }
        val callback = object : Task.Callback {
            override fun onSuccess() {}
            override fun onFailure() {}
        }
        // setListener returns the builder itself for chaining. A fresh builder allows 3 retries
        // and has used none.
        assertSame(builder, builder.setListener(callback))
        assertSame(callback, builder.getListener())
        assertEquals(3, builder.getMaxRetries())
        assertEquals(0, builder.retryCount)
    }
}
