package com.mivorio.lwatch.data.model

/**
 * Groups an ad position's id and name with its AdPosType and a WelfareSettingsRewardTypeEnum
 * reason.
 */
data class AdPosInfo(
    val adPosId: String,
    val adPosName: String,
    val adPosType: AdPosType,
    val adPosReason: WelfareSettingsRewardTypeEnum
)
