/*
 * Immutable bundle of user identity strings, where only avatar may be null.
 */
package com.mivorio.lwatch.data.model

data class WxAuthTokenRequest(
    val uid: String,
    val uniqueId: String,
    val nickname: String,
    val inviteCode: String,
    val avatar: String? = null
)
