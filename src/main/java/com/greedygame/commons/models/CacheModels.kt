package com.greedygame.commons.models

import com.greedygame.network.Request

/** Files to fetch into [path] (relative to the app's files dir). */
class CacheReqModel(val urls: List<String>, val path: String, val priority: Request.Priority)

class CacheResModel(val status: CacheStatus, val error: String? = null)

enum class CacheStatus { SUCCESS, FAILURE }
