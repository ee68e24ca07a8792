package com.greedygame.commons.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory

object FileUtils {
    /** The bitmap stored at [path], or null when the file is missing or not an image. */
    @JvmStatic
    fun readBitmap(path: String): Bitmap? = BitmapFactory.decodeFile(path)
}
