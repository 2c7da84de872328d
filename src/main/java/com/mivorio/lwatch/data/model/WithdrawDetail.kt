package com.mivorio.lwatch.data.model

import java.time.LocalDateTime

/**
 * Every field is non-null, so failReason and successTime must be set whatever the status.
 */
data class WithdrawDetail(
    val id: String,
    val createTime: LocalDateTime,
    val userID: String,
    val amount: Double,
    val toPlatform: String,
    val status: String,
    val failReason: String,
    val successTime: LocalDateTime
)
