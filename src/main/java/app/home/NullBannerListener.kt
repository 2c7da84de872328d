/*
 * Mediation native-to-banner listener whose getMediationBannerViewFromNativeAd returns null for
 * every kind, because both the kind 0 branch and the else branch leave retValue unset.
 */
package app.home

import android.view.View
import com.bytedance.sdk.openadsdk.mediation.ad.IMediationNativeAdInfo
import com.bytedance.sdk.openadsdk.mediation.ad.MediationNativeToBannerListener

class NullBannerListener(private val kind: Int) :
    MediationNativeToBannerListener() {

    override fun getMediationBannerViewFromNativeAd(adInfo: IMediationNativeAdInfo): View? {
        var retValue: View? = null
        when (kind) {
            0 -> {
            }

            else -> {}
        }
        return retValue
    }
}
