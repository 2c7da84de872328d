/*
 * Walks a list of ad position configs, falling back one config at a time. It serves as
 * requestRewardAd's Boolean callback: a success records that config's ecpm and passes the loaded
 * ad to onSuccess. A failure advances the shared index and requests the next config's ad id with a
 * new callback, until the list runs out and onExhausted is called.
 */
package com.mivorio.lwatch.sdk.ad

import android.content.Context
import com.kwad.sdk.api.KsRewardVideoAd
import com.mivorio.lwatch.data.model.AdPosConfig
import kotlin.jvm.internal.Ref

class TryNextAdCallback (
    private  val config: AdPosConfig,
    private val index: Ref.IntRef,
    private val onSuccess: (KsRewardVideoAd) -> Unit,
    private val ads: List<AdPosConfig>,
    private val onExhausted: () -> Unit,
    private val context: Context
) : (Boolean) -> Unit {

    override fun invoke(success: Boolean) {
        if (success) {
            KsAdManager.ecpm = config.ecpm.toFloat()
            // If no ad is stored, onSuccess is skipped.
            KsAdManager.rewardVideoAd?.let { onSuccess(it) }
        } else {
            // Every link in the chain shares this IntRef. With three configs that all fail, the
            // index goes 1, 2, 3, and at 3 onExhausted runs.
            index.element++
            if (index.element < ads.size) {
                val nextConfig = ads[index.element]
                val nextAdId = nextConfig.adId.toLong()
                val nextCallback = TryNextAdCallback(
                    config = nextConfig,
                    index = index,
                    onSuccess = onSuccess,
                    ads = ads,
                    onExhausted = onExhausted,
                    context = context,
                )
                KsAdManager.requestRewardAd(context, nextAdId,  nextCallback)
            } else {
                onExhausted()
            }
        }
    }
}
