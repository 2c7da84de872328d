package com.mivorio.lwatch.data.model

/**
 * Only bundleId and platform have defaults, so Android callers may omit both.
 */
data class GetFusionAuthTokenRequest(
    val schemeCode: String,         // 方案ID
    val packageName: String,         // 包名
    val packageSign: String,         // 包签名
    val bundleId: String = "",       // Bundle ID
    val platform: String = "Android" // 平台
)
