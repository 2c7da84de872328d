/*
 * Holds three key strings; nothing here gives them order or meaning.
 */
package com.mivorio.lwatch.security

data class ExchangeKeyResponse (
    val key1: String,
    val key2: String,
    val key3: String
)
