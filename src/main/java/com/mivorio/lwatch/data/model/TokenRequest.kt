package com.mivorio.lwatch.data.model

/**
 * 获取凭证
 * */
data class TokenRequest(
    val clientId: String,
    val clientSecret: String,
    val userId: String,
    val uniqueId: String,
)
