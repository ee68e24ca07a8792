// Stand-in for the SDK's template renderer bridge (Mystique): prepares an ad's template by caching
// its file and registering it; an ad without a template needs none.
package app.ads.processor

import android.content.Context
import com.greedygame.commons.TemplateListener
import com.greedygame.commons.models.CacheReqModel
import com.greedygame.commons.models.CacheResModel
import com.greedygame.commons.models.CacheStatus
import com.greedygame.commons.utils.Logger
import com.greedygame.core.models.NativeMediatedAsset
import com.greedygame.core.network.model.responses.Ad
import com.greedygame.core.network.model.responses.Partner
import com.greedygame.mystique2.MystiqueV2
import com.greedygame.network.Request
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class TemplateManagerBridge(builder: Builder) {

    class Builder(val context: Context?) {
        var templateAssetManager: AssetManager? = null
        var ad: Ad? = null
        var partner: Partner? = null
        var templateListener: TemplateListener? = null
        var nativeMediatedAsset: NativeMediatedAsset? = null
        var campaignBasePath: String? = null
    }

    private val ad = builder.ad!!
    private val assetManager = builder.templateAssetManager
    private val basePath = builder.campaignBasePath ?: ""
    val templateId: String = ad.templateMeta?.url ?: ""
    val templateListeners: Map<Int, MutableList<TemplateListener>> =
        mapOf(templateId.hashCode() to CopyOnWriteArrayList(listOfNotNull(builder.templateListener)))

    fun prepare() {
        val url = ad.templateMeta?.url
        if (url.isNullOrEmpty() || assetManager == null) return finish(null)
        assetManager.cacheNativeAssets(CacheReqModel(listOf(url), basePath, Request.Priority.IMMEDIATE),
            object : AssetManager.CacheListener {
                override fun onCacheResult(cacheResModel: CacheResModel) {
                    if (cacheResModel.status != CacheStatus.SUCCESS) {
                        return finish(cacheResModel.error ?: "Template download failed")
                    }
                    ad.templateMeta?.localPath = assetManager.getCachedFile(url, basePath).absolutePath
                    MystiqueV2.INSTANCE.register(url, MystiqueV2.Template(true))
                    finish(null)
                }
            })
    }

    /** Tells the waiting listeners once. */
    private fun finish(error: String?) {
        val waiting = templateListeners[templateId.hashCode()] ?: return
        val listeners = waiting.toList()
        waiting.clear()
        listeners.forEach { if (error == null) it.onTemplatePreparationSuccess() else it.onTemplatePreparationFailed(error) }
    }

    companion object {
        val instances: MutableMap<Int, TemplateManagerBridge> = ConcurrentHashMap()

        fun onBuildError() {
            Logger.e("TMBridg", "Template bridge could not be built")
        }
    }
}
