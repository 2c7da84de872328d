/*
 * Data class holding a phone, a code and a msg, all non-null strings.
 */
package com.mivorio.lwatch.data.model

data class UmengAuthTokenResponse(
    val phone: String,
    val code: String,
    val msg: String,
)
