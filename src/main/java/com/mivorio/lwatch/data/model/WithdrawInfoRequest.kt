/*
 * Carries a withdrawal request made of an auth code, a pay platform, an amount and an open id.
 */
package com.mivorio.lwatch.data.model

data class WithdrawInfoRequest(
    val authCode: String,
    val payPlatform: String,
    val amount: Double,
    val openId: String
)
