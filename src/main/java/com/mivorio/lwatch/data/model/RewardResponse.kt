/*
 * Reward response data: rewardType is required, the three counts default to 0 and other fields to
 * null; @Keep guards it from code shrinking.
 */
package com.mivorio.lwatch.data.model

import androidx.annotation.Keep
import java.time.LocalDateTime

@Keep
data class RewardResponse(


    val rewardType: WelfareSettingsRewardTypeEnum,

    val rewardAmount: Int = 0,

    val failReason: RewardFailReason? = null,


    val useTime: LocalDateTime? = null,

    val userCoinAmount: Int = 0,

    val useServiceTimes: Int = 0,


    val getCoinsItem: WatchMovieGetCointItem? = null
)
