package app.ad.unit

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import java.lang.ref.WeakReference

/** Hears the engagement screen close ("uii-close") and tells the unit once. */
class UiiReceiver(private val controller: WeakReference<AdUnitController>) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this)
        controller.get()?.onUiiClosed()
    }
}
