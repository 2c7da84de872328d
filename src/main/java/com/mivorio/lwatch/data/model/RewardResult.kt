package com.mivorio.lwatch.data.model

/**
 * Both fields are non-null and mutable; nothing ties success to failReason being SUCCESS.
 */
data class RewardResult(
    var success: Boolean,
    var failReason: RewardFailReason,
)
