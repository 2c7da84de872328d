/*
 * Holds key and aad byte arrays; generated equals compares arrays by reference.
 */
package com.mivorio.lwatch.security

data class AesKeyInfo(val key: ByteArray, val aad: ByteArray)
