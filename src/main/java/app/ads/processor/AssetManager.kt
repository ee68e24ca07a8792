package app.ads.processor

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.greedygame.commons.models.CacheReqModel
import com.greedygame.commons.models.CacheResModel
import com.greedygame.commons.models.CacheStatus
import com.greedygame.network.Request
import java.io.File
import java.io.IOException

/** Fetches an ad's files into the app's files dir; a file already cached is not fetched again. */
class AssetManager(context: Context) {
    private val filesDir: File = context.filesDir

    interface CacheListener {
        fun onCacheResult(cacheResModel: CacheResModel)
    }

    /** Fetches every URL of [req] off the main thread, then reports once on the main thread. */
    fun cacheNativeAssets(req: CacheReqModel, listener: CacheListener) {
        Request.executorFor(req.priority).execute {
            var error: String? = null
            for (url in req.urls) {
                val file = getCachedFile(url, req.path)
                if (file.exists()) continue
                try {
                    val response = Request(url, priority = req.priority).execute()
                    val body = response.body
                    if (!response.isSuccessful || body == null) {
                        error = "HTTP ${response.code} for $url"
                    } else {
                        file.parentFile?.mkdirs()
                        file.writeBytes(body)
                    }
                } catch (e: IOException) {
                    error = "${e.message} for $url"
                }
            }
            val result = if (error == null) CacheResModel(CacheStatus.SUCCESS) else CacheResModel(CacheStatus.FAILURE, error)
            Handler(Looper.getMainLooper()).post { listener.onCacheResult(result) }
        }
    }

    /** Where [url] is cached under [path] (absolute, or relative to the files dir). */
    fun getCachedFile(url: String, path: String): File {
        val dir = File(path).let { if (it.isAbsolute) it else File(filesDir, path) }
        return File(dir, Integer.toHexString(url.hashCode()))
    }
}
