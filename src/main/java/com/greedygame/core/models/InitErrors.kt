package com.greedygame.core.models

/** Why the SDK could not be prepared. */
enum class InitErrors { EMPTY_APP_ID, STORAGE_ERROR }
