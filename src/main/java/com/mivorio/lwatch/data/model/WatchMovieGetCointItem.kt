/*
 * Splits reward totals into per-round shares: 30 minutes over 6 rounds gives 300000 ms each, and
 * 100 coins gives 16 each.
 */
package com.mivorio.lwatch.data.model

data class WatchMovieGetCointItem(
    val totalTimes: Int? = null, // 观影总分钟数
    val rounds: Int = 6, // 分几轮发放
    var useRounds: Int = 0, // 已使用轮次
    val roundTimes: Int? = totalTimes?.let { it * 60 * 1000 / rounds }, // 每轮要求的毫秒数
    val totalCoins: Int? = null, // 观影礼物总金豆数
    var roundCoins: Int? = totalCoins?.let { it / rounds } // 每轮获得的金豆数
)
