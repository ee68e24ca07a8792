package com.greedygame.core.mediation

/** How the ad server filled a request: its own ad, a partner network, a brand ad, or an error. */
enum class FillType { S2S, PARTNER, BRAND, ERROR }
