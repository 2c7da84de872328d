/*
 * Carries a phone number with its verify result string and integer phone score.
 */
package com.mivorio.lwatch.data.model

data class AliAuthVerifyFusionResponse(
    val phoneNumber: String,
    val verifyResult: String,
    val phoneScore: Int
)
