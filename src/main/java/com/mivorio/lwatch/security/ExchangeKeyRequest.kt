/*
 * Carries one key string; the field has no validation or default.
 */
package com.mivorio.lwatch.security

data class ExchangeKeyRequest(val key: String)
