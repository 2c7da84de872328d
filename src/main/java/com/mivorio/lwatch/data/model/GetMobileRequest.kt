/*
 * Request body that pairs an access token with an OutId value.
 */
package com.mivorio.lwatch.data.model

data class GetMobileRequest(
    val accessToken: String, // 认证Token
    val OutId: String
)
