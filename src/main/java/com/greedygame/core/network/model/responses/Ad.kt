package com.greedygame.core.network.model.responses

import com.greedygame.core.mediation.FillType
import com.greedygame.core.models.NativeMediatedAsset

/** One ad of the ad server's answer (JSON names in snake case). */
class Ad(
    val sessionId: String? = null,
    val campaignId: String? = null,
    val partner: Partner? = null,
    val impressions: List<String>? = null,
    val unitClick: List<String>? = null,
    val screenTime: Long? = null,
    val redirect: String? = null,
    val external: Boolean = false,
    val assets: List<Asset>? = null,
    val templateMeta: TemplateMeta? = null,
    val nativeMediatedAsset: NativeMediatedAsset = NativeMediatedAsset()
) {
    fun getAsset(id: String): Asset? = assets?.firstOrNull { it.id == id }
}

class Partner(val name: String? = null, val fillType: FillType? = null, val placementId: String? = null)

class Asset(val id: String? = null, val url: String? = null, val external: Boolean? = null)

/** The template that renders the ad; [localPath] is set once it is cached. */
class TemplateMeta(val url: String? = null, var localPath: String? = null)

/** The ad server's answer to an ad request. */
class AdsResponse(val ads: List<Ad>? = null)
