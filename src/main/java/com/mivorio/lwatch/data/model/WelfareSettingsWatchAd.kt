/*
 * Holds one ad-watch welfare setting keyed by id, where every limit and count may be null and
 * defaults to null.
 */
package com.mivorio.lwatch.data.model

data class WelfareSettingsWatchAd(
    val id: String,
    val lowerLimit: Int? = null,
    val upperLimit: Int? = null,
    val daysMaxTimes: Int? = null,
    val useInterval: Int? = null
)
