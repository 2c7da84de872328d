package com.mivorio.lwatch.data.model

/** Coins between lowerLimit and upperLimit, at most daysMaxTimes a day, useInterval seconds apart. */
data class WelfareSettingsShake(
    val id: String,
    val lowerLimit: Int? = null,
    val upperLimit: Int? = null,
    val daysMaxTimes: Int? = null,
    val useInterval: Int? = null
)
