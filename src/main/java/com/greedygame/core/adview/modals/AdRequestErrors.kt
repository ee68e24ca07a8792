/*
 * Lists the causes delivered through onAdLoadFailed when an ad request or its preparation fails.
 */
package com.greedygame.core.adview.modals

enum class AdRequestErrors {
    SDK_NOT_INTIALIZED,
    EMPTY_UNIT_ID,
    NO_FILL,
    INVALID_CAMPAIGN_ID,
    INVALID_AD_FILLTYPE_AFTER_PREP,
    AD_PREP_FAILED,
    INVALID_RESPONSE,
    REQUEST_ERROR,
    NO_INTERNET,
}
