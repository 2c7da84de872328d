package com.mivorio.lwatch.data.model

import java.time.LocalDateTime

/**
 * failReason is set whatever the status; successTime only once the withdrawal is paid.
 */
data class WithdrawDetail(
    val id: String,
    val createTime: LocalDateTime,
    val userID: String,
    val amount: Double,
    val toPlatform: String,
    val status: String,
    val failReason: String,
    val successTime: LocalDateTime?
)
