package com.greedygame.core.network.model.responses

/** An HTTP answer: status code (0 when nothing came back) and body. */
class Response<R>(val code: Int, val body: R?) {
    val isSuccessful: Boolean
        get() = code in 200..299
}
