/*
 * Starts a view intent for a URL and logs, instead of throwing, when no app can handle it.
 */
package app.ad.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.greedygame.commons.utils.Logger

/** Opens an ad's redirect outside the app (browser or store). */
object ExternalLauncher {
    @JvmStatic
    fun open(context: Context, url: String) {
        // NEW_TASK lets a context that is not an Activity start the activity.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Logger.e("ExternalLauncher", "No app can open $url")
        }
    }
}
