package com.greedygame.core.adview

import android.content.Context
import android.widget.FrameLayout

/** The view an app places where a banner or native ad shows. */
open class GGAdview(context: Context) : FrameLayout(context)
