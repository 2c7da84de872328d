/*
 * Data class bundling a token with a uniqueId, compared by field values.
 */
package com.mivorio.lwatch.data.model

data class UmengAuthTokenRequest(
    val token: String,
    val uniqueId: String,
)
