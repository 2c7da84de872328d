/*
 * Answers the ad SDK's privacy and permission queries with fixed values. Every overridden check
 * returns true, allowing external-storage writes, WiFi state, phone state and location. The
 * mediation privacy config enables programmatic recommendation, and no runtime state is consulted.
 */
package com.mivorio.lwatch.sdk.ad

import com.bytedance.sdk.openadsdk.TTCustomController
import com.bytedance.sdk.openadsdk.mediation.init.IMediationPrivacyConfig
import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig

class CsjTtCustomController : TTCustomController() {

    override fun getMediationPrivacyConfig(): IMediationPrivacyConfig? {
        return object :
            MediationPrivacyConfig() {
            override fun isProgrammaticRecommend(): Boolean {
                return true
            }
        }
    }

    override fun isCanUseWriteExternal(): Boolean {
        return true
    }

    override fun isCanUseWifiState(): Boolean {
        return true
    }

    override fun isCanUsePhoneState(): Boolean {
        return true
    }

    override fun isCanUseLocation(): Boolean {
        return true
    }

}
