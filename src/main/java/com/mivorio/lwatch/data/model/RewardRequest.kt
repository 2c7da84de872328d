/*
 * Holds reward request data: only rewardType and rewardOpt are required, other fields default to
 * null, and only uniqueId can be reassigned after construction.
 */
package com.mivorio.lwatch.data.model

import androidx.annotation.Keep

@Keep
data class RewardRequest (
    val userId: String? = null,
    val appid: String? = null,

    var uniqueId: String? = null,

    val reward: Float? = null,

    val adPlatformSdkName: String? = null,

    val adType: AdPosType? = null,

    val rewardType: WelfareSettingsRewardTypeEnum,

    val rewardDesc: String? = null,

    val rewardOpt: RewardOptEnum,

    val incomeType: String? = null,

    val optType: String? = null,

    val description: String? = null
)
