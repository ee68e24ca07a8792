package app.ad.network.requests

import app.network.ResponseCallback
import com.greedygame.commons.utils.Logger
import com.greedygame.core.network.model.responses.Response
import com.greedygame.network.Request

/** Calls one tracker URL of an ad (impression or click) with the given headers; the answer is only logged. */
class TrackingUrlTask(private val url: String, private val headers: MutableMap<String, String>) {
    fun submit() {
        Request(url, headers = headers).enqueue(object : ResponseCallback<String> {
            override fun onResponse(response: Response<String>) {
                Logger.d(TAG, "Tracked $url")
            }

            override fun onFailure(response: Response<String>, throwable: Throwable) {
                Logger.d(TAG, "Tracking failed for $url", throwable)
            }
        })
    }

    companion object {
        private const val TAG = "TrackingUrlTask"
    }
}
