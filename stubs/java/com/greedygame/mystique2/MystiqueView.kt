// Stand-in for the SDK's template renderer (Mystique): the view a template renders into.
package com.greedygame.mystique2

import android.content.Context
import android.widget.FrameLayout
import com.greedygame.commons.models.NativeAdAsset

class MystiqueView(context: Context) : FrameLayout(context) {
    var nativeAdAsset: NativeAdAsset? = null
}
