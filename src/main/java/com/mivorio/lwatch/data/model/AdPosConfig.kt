/*
 * Pairs an ad id with its integer ecpm value.
 */
package com.mivorio.lwatch.data.model

data class AdPosConfig(val adId: String, val ecpm: Int)
