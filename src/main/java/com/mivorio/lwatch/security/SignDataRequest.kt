/*
 * Holds the envelope fields that SignDataRequestHelper builds and later verifies.
 */
package com.mivorio.lwatch.security

data class SignDataRequest(
    val nonce: String,
    val timestamp: Long,
    val data: String,
    val sign: String,
    val extra: String
)
