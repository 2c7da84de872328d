/*
 * Data class bundling a token, a phone and a uniqueId, compared by value.
 */
package com.mivorio.lwatch.data.model

data class UmengAuthCurrentPhoneTokenRequest(
    val token: String,
    val phone: String,
    val uniqueId: String,
)
