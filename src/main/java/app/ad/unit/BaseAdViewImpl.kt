/*
 * Keeps one network-status listener for an ad view and forwards connectivity changes to the
 * abstract onNetworkAvailable and onNetworkLost hooks. On API 24 and up it registers a
 * default-network callback with ConnectivityManager; below that it registers a broadcast receiver
 * for the connectivity-change action. The isRegistered flag blocks a second registration until
 * unregisterNetworkListener resets it. Both paths get their Context from the GreedyGameAds
 * singleton, so nothing is registered while that singleton has no app context.
 */
package app.ad.unit

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.os.Build
import androidx.annotation.RequiresApi
import com.greedygame.commons.utils.Logger
import com.greedygame.core.GreedyGameAds

/*This class is responsible for maintaining a network change listener*/
@Suppress("DEPRECATION")
abstract class BaseAdViewImpl {

    /**
     * Set only after a registration call returns without throwing; cleared by every unregister
     * call, even one that failed.
     */
    var isRegistered = false

    val networkReceiver = ConnectivityReceiver()

    /**
     * Null below API 21, but the `!!` uses of it only run on API 24 and up, where it is always
     * built.
     */
    val networkCallback = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        ConnectivityCallback()
    } else {
        null
    }

    @SuppressLint("MissingPermission")
    fun registerNetworkListener() {
        if (isRegistered) {
            Logger.d("BaseAdViewImpl", "Network Listener already registered.")
            return
        }

        // A missing context or manager leaves isRegistered false, so a later call can try again.
        val cManager = contextOf()?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        cManager?.let {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Logger.d("BaseAdViewImpl", "Adding Network status observer")
                it.registerDefaultNetworkCallback(networkCallback!!)
            }
            else {
                val networkChangeFilter = IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
                Logger.d("BaseAdViewImpl", "Registering Network status broadcast receiver")
                contextOf()?.registerReceiver(networkReceiver, networkChangeFilter)
            }
            isRegistered = true

        } ?:
                Logger.d("BaseAdViewImpl", "Connectivity Manager is null")

    }

    @SuppressLint("MissingPermission")
    fun unregisterNetworkListener() {
        // The callback is only registered from api 24 on, older versions use the receiver
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val cManager = contextOf()?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            cManager?.run {
                try {
                    // The manager throws for a callback it does not hold, for example after an
                    // earlier unregister, so the failure is only logged.
                    unregisterNetworkCallback(networkCallback!!)
                } catch (ex: Exception) {
                    Logger.d("BaseAdViewImpl", "Could not unregister network status listener.", ex)
                }
            } ?:
            Logger.d("BaseAdViewImpl", "Connectivity Manager is null")
        }
        else {
            try {
                // unregisterReceiver throws for a receiver that was never registered; that case is
                // ignored here.
                contextOf()?.unregisterReceiver(networkReceiver)
            }catch (ex: Exception) {
            }
        }
        // Reset unconditionally so the next registerNetworkListener call registers again.
        isRegistered = false
    }

    /**
     * Custom [BroadcastReceiver] implementation to listen to network state, only registered till api 23
     */
    inner class ConnectivityReceiver : BroadcastReceiver() {
        /**
         * Ignores the broadcast's own context and intent and rereads the active network each time:
         * no active network, or one not connected, counts as lost.
         */
        override fun onReceive(context: Context?, intent: Intent?) {
            contextOf()?.let {
                val cManager = it.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val active = cManager.activeNetworkInfo
                if (active != null && active.isConnected) {
                    onNetworkAvailable()
                } else
                    onNetworkLost()
            }

        }
    }

    /**
     * A custom [ConnectivityManager.NetworkCallback] that executes the network state callback.
     * Alternative to the above Broadcast receiver.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    inner class ConnectivityCallback : ConnectivityManager.NetworkCallback() {
        /**
         * Both overrides fire for the default network only, since registration uses
         * registerDefaultNetworkCallback.
         */
        override fun onAvailable(network: Network) {
            onNetworkAvailable()
        }

        override fun onLost(network: Network) {
            onNetworkLost()
        }

    }

    abstract fun onNetworkAvailable()
    abstract fun onNetworkLost()

    /**
     * Method to get context from the singleton GreedyGameAds class.
     * @return  The context of current application from the application config class, null
     * if not initialized.
     */
    private fun contextOf(): Context? {
        // Null when the singleton, its config or the context is absent.
        return GreedyGameAds.INSTANCE?.appConfig?.appContext
    }

}
