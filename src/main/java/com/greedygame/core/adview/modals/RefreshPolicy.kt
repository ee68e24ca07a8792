package com.greedygame.core.adview.modals

/** AUTO loads a new ad when one is used up; MANUAL leaves that to the app. */
enum class RefreshPolicy { AUTO, MANUAL }
