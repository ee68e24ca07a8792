/*
 * Runs one HTTP exchange with HttpURLConnection and reports it through a ResponseCallback. execute
 * does the blocking call and returns the status code with the raw body. enqueue hands execute to
 * one of two single-thread executors chosen by priority, decodes the body as text and sorts the
 * outcome into onResponse or onFailure. Requests of the same priority run one at a time, in the
 * order they were submitted.
 */
package com.greedygame.network

import app.network.ResponseCallback
import com.greedygame.core.network.model.responses.Response
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * One HTTP call of the SDK: a POST of a JSON [body], or a GET when there is none. [enqueue] runs it
 * off the calling thread; IMMEDIATE requests have a thread of their own.
 */
class Request(
    val url: String,
    private val body: String? = null,
    val priority: Priority = Priority.NORMAL,
    private val headers: Map<String, String> = emptyMap()
) {

    enum class Priority { IMMEDIATE, NORMAL }

    @Throws(IOException::class)
    fun execute(): Response<ByteArray> {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = TIMEOUT_MS
            connection.readTimeout = TIMEOUT_MS
            headers.forEach { (name, value) -> connection.setRequestProperty(name, value) }
            if (body != null) {
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                // Writing the body switches the call to POST; with no body the connection stays a
                // GET.
                connection.outputStream.use { it.write(body.toByteArray()) }
            }
            val code = connection.responseCode
            // Codes of 400 and above carry their body on the error stream. The error stream may be
            // null, which leaves the body null.
            val stream = if (code < 400) connection.inputStream else connection.errorStream
            return Response(code, stream?.use { it.readBytes() })
        } finally {
            // Disconnect runs even when a write or read throws, so the connection is released
            // before the IOException reaches the caller.
            connection.disconnect()
        }
    }

    fun enqueue(callback: ResponseCallback<String>?) {
        executorFor(priority).execute {
            try {
                val response = execute()
                // Kotlin's String(ByteArray) decodes the bytes as UTF-8.
                val text = Response(response.code, response.body?.let { String(it) })
                // Only codes 200 to 299 reach onResponse. A 404, for example, goes to onFailure
                // with its text body and an IOException naming the code.
                if (response.isSuccessful) callback?.onResponse(text)
                else callback?.onFailure(text, IOException("HTTP ${response.code} for $url"))
            } catch (e: IOException) {
                // Connection errors and timeouts give code 0 with no body, so isSuccessful is
                // false for them.
                callback?.onFailure(Response(0, null), e)
            }
        }
    }

    companion object {
        /**
         * Applied separately to connecting and to each read, so 15 seconds each.
         */
        private const val TIMEOUT_MS = 15000
        private val immediate: ExecutorService = Executors.newSingleThreadExecutor()
        private val normal: ExecutorService = Executors.newSingleThreadExecutor()

        fun executorFor(priority: Priority) = if (priority == Priority.IMMEDIATE) immediate else normal
    }
}
