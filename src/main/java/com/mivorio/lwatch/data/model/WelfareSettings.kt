/*
 * Groups the welfare reward settings into one optional section per feature, with the sign-in and
 * watch-movie settings held as lists.
 */
package com.mivorio.lwatch.data.model

/**
 * Every field has a default, so the object builds even when sections are missing: absent sections
 * are null and absent lists are empty.
 */
data class WelfareSettings(
    val convertRate: WelfareSettingsConvertRate? = null,
    val eatSubsidy: WelfareSettingsEatSubsidy? = null,
    val redEnvelopeRain: WelfareSettingsRedEnvelopeRain? = null,
    val shake: WelfareSettingsShake? = null,
    val signIn: List<WelfareSettingsSignin> = emptyList(),
    val treasureBox: WelfareSettingsTreasureBox? = null,
    val unlock: WelfareSettingsUnlock? = null,
    val unlockMovie: WelfareSettingsUnlockMovie? = null,
    val watchAd: WelfareSettingsWatchAd? = null,
    val vipReward1: WelfareSettingsVipReward1? = null,
    val vipReward2: WelfareSettingsVipReward2? = null,
    val watchMovie: List<WelfareSettingsWatchMovie> = emptyList(),
)
