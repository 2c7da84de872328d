/*
 * Mutable progress of one video's watch-time reward.
 */
package com.mivorio.lwatch.data.model

data class WatchTime(
    var coins: Int = 0, // 金豆
    var completed: Boolean = false, // 是否针对该视频的观影时长奖励已完成
    var times: Int = 0, // 交存数据，单位分钟
)
