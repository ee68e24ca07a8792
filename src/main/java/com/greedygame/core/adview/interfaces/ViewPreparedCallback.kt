/*
 * Hands the implementer the prepared View for image, native or banner ads.
 */
package com.greedygame.core.adview.interfaces

import android.view.View

interface ViewPreparedCallback {
    fun onImageViewPrepared(adView: View)
    fun onNativeAdViewPrepared(adView: View)
    fun onBannerAdViewPrepared(adView: View)
}
