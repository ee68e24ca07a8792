package com.greedygame.core.signals

/* Signals the SDK reports to the ad server (sent as JSON by the signal tasks). */

data class ImpressionSignal(
    val sessionId: String,
    val event: String = "imp",
    val campaignId: String,
    val partnerName: String? = null
)

data class UiiClickSignal(val sessionId: String, val event: String, val campaignId: String)

data class UnitClickSignal(val sessionId: String, val event: String, val campaignId: String, val fromCallback: Boolean?)

data class AdInvalidSignal(val adSession: String, val campaignId: String, val error: String)

data class AdAvailableSignal(val adSession: String, val campaignId: String)

/** An engagement of a unit: where it was opened ([scope]) and how ([source]). */
data class TrackingSignal(val sessionId: String, val campaignId: String, val unitId: String, val scope: String, val source: String)
