package com.greedygame.core.models

/** The parts of a native ad, from the ad server or a partner network. */
class NativeMediatedAsset(
    val cta: String? = null,
    val icon: String? = null,
    val title: String? = null,
    val desc: String? = null,
    val image: String? = null
) {
    /** The images to cache before the ad is shown. */
    val imageUrls: List<String>
        get() = listOfNotNull(icon, image).filter { it.isNotEmpty() }
}
