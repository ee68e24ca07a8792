// Stand-in for the SDK's template renderer (Mystique): partners whose impressions it records.
package com.greedygame.mystique2.models

enum class ImpressionType(val value: String) { ADMOB("admob"), FACEBOOK("fan"), MOPUB("mopub") }
