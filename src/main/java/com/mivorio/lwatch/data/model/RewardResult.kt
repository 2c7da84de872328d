package com.mivorio.lwatch.data.model

/**
 * Both fields are mutable; nothing ties success to failReason being SUCCESS. failReason is a
 * RewardFailReason value, as the failure handlers take it.
 */
data class RewardResult(
    var success: Boolean,
    var failReason: String?,
)
