// Stand-in for the SDK's template renderer (Mystique): the kinds of ad it renders.
package com.greedygame.mystique2.models

enum class MediationType { NO_MEDIATION, ADMOB, MOPUB, FACEBOOK, ADMOB_BANNER, S2S }
