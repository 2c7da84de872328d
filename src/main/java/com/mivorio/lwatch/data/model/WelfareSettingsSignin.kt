package com.mivorio.lwatch.data.model

/** One day of the seven-day sign-in: the coins that day pays. */
data class WelfareSettingsSignin(
    val id: String,
    val coins: Int? = null
)
