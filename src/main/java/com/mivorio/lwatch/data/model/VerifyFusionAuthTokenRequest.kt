/*
 * Pairs a non-null token with a non-null uniqueId as one immutable value.
 */
package com.mivorio.lwatch.data.model

data class VerifyFusionAuthTokenRequest(
    val token: String,
    val uniqueId: String
)
