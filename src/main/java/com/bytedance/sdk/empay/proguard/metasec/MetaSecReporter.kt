/*
 * Forwards a seed string to the security manager and does nothing for an empty seed or an empty
 * host aid. Whether the manager class can be loaded is probed once and cached in availability. The
 * manager is created lazily and reused, and any throwable is swallowed.
 */
package com.bytedance.sdk.empay.proguard.metasec

import tracking.SdkConfig
import com.bytedance.mobsec.metasec.ml.MSManager
import com.bytedance.mobsec.metasec.ml.MSManagerUtils

object MetaSecReporter {
    private var manager: MSManager? = null

    /**
     * 是否可用： 0不可用 1可用 -1未初始化
     */
    @Volatile
    private var availability = -1

    @JvmStatic
    fun report(seed: String?) {
        try {
            if (seed.isNullOrEmpty() || availability == 0) return
            if (SdkConfig.hostAid.isNullOrEmpty()) return
            if (availability == -1) {
                availability = isAvailable()
                if (availability == 0) {
                    return
                }
            }
            // If MSManagerUtils.get returns null, manager stays null and is fetched again on the
            // next report.
            if (manager == null) {
                manager = MSManagerUtils.get(SdkConfig.hostAid)
            }
            manager?.report(seed)
        } catch (ignore: Throwable) {
            // do nothing
        }
    }

    private fun isAvailable(): Int {
        return try {
            // 避免 metasec 未添加导致的 crash
            Class.forName("com.bytedance.mobsec.metasec.ml.MSManagerUtils")
            1
        } catch (e: Exception) {
            0
        }
    }
}
