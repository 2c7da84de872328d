/*
 * Holds one user reward record; every field is nullable and defaults to null, and rewardAmount is
 * an Int.
 */
package com.mivorio.lwatch.data.model

import java.time.LocalDateTime

data class UserRewardDetail(
    /**
     * 用户id
     */
    val userId: String? = null,

    /**
     * 奖励类型
     */
    val rewardType: String? = null,

    /**
     * 奖励数值
     */
    val rewardAmount: Int? = null,

    /**
     * 奖励描述
     */
    val rewardDesc: String? = null,

    /**
     * 创建时间
     */
    val createTime: LocalDateTime? = null,
) {
}
