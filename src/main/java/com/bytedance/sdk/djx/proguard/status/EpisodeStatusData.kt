/*
 * Wraps an episode status response: the base payload is read back as a list of EpisodeItem, with
 * an empty list when the base data is null, and getData returns that same list.
 */
package com.bytedance.sdk.djx.proguard.status

import com.bytedance.sdk.djx.model.DJXEpisodeStatus
import com.bytedance.sdk.djx.model.EpisodeInfo
import com.bytedance.sdk.djx.model.EpisodeItem
import com.bytedance.sdk.djx.proguard.base.BaseBean

class EpisodeStatusData: BaseBean() {
    var statusList: List<DJXEpisodeStatus>? = null
    var episodeInfo: EpisodeInfo? = null

    @Suppress("UNCHECKED_CAST")
    fun getEpisodeList(): List<EpisodeItem> {
        return super.getData() as List<EpisodeItem>? ?: listOf()
    }

    override fun getData(): Any? {
        return getEpisodeList()
    }
}
