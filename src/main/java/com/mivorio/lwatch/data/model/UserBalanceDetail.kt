package com.mivorio.lwatch.data.model

import java.time.LocalDateTime

/**
 * 余额明细，用户余额变化
 */
data class UserBalanceDetail(
    val userId: String? = null,

    val changeType: String? = null,

    val changeAmount: Float? = null,

    val description: String? = null,

    val createTime: LocalDateTime? = null,
) {
}
