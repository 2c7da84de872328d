package com.mivorio.lwatch.data.model

import java.time.LocalDateTime

/**
 * transDate and createTime are LocalDateTime values with no zone or offset; transDate (the arrival) is null unless the withdrawal is paid.
 */
data class WithdrawInfoResponse(
    val status: String,
    val openId: String,
    val orderId: String,
    val payPlatform: String,
    val amount: Double,
    val transDate: LocalDateTime?,
    val errorCode: String,
    val createTime: LocalDateTime
)
