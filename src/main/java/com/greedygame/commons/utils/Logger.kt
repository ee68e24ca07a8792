/*
 * Thin static wrappers over Android's Log: each method passes its tag, message and, for one debug
 * overload, a throwable straight to the matching level.
 */
package com.greedygame.commons.utils

import android.util.Log

/** The SDK's log: tagged lines on Android's log. */
object Logger {
    @JvmStatic
    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    @JvmStatic
    fun d(tag: String, msg: String, throwable: Throwable) {
        Log.d(tag, msg, throwable)
    }

    @JvmStatic
    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }

    @JvmStatic
    fun i(tag: String, msg: String) {
        Log.i(tag, msg)
    }
}
