// Stand-in for the SDK's engagement screen (UII): shows which unit's engagement is open and, when it
// closes, sends the local "uii-close" broadcast the unit waits for.
package com.greedygame.core.uii

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.greedygame.core.adview.modals.UnitConfig

class GreedyGameActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extras = intent.getBundleExtra("bundle")
        extras?.classLoader = UnitConfig::class.java.classLoader
        @Suppress("DEPRECATION")
        title = extras?.getParcelable<UnitConfig>("unit_confid")?.unitId ?: ""
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("uii-close"))
        super.onDestroy()
    }
}
