/*
 * Adapts KsAdSDK reward-video ads to the mediation SDK's custom reward loader. load runs on
 * ThreadUtils' background worker and turns the network slot id into a numeric position id. It
 * attaches the stored user_id as reward callback data and requests an ad. The first ad returned is
 * kept in rewardVideoAd and reported as a load success, with its ecpm as the price when client
 * bidding is on. Its playback events are then wired to the mediation callbacks. isReadyCondition
 * and showAd both read that shared field, so they depend on an earlier successful load; the
 * lifecycle and bid-result overrides only log.
 */
package com.mivorio.lwatch.sdk.ad.custom.ks

import android.app.Activity
import android.content.Context
import android.util.Log
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.MediationConstant
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.reward.MediationCustomRewardVideoLoader
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.bytedance.sdk.openadsdk.mediation.custom.MediationRewardItem
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsRewardVideoAd
import com.kwad.sdk.api.KsScene
import com.mivorio.lwatch.sdk.ad.ThreadUtils
import java.util.HashMap
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit

class KsCustomRewardLoader : MediationCustomRewardVideoLoader() {
    /**
     * Null until onRewardVideoAdLoad receives a non-empty list; each later successful load
     * replaces it.
     */
    var rewardVideoAd : KsRewardVideoAd? = null


    fun isClientBidding(): Boolean {
        // biddingType comes from the base class; only the value 1 makes load pass a price to
        // callLoadSuccess.
        return biddingType == 1
    }


    override fun isReadyCondition(): MediationConstant.AdIsReadyStatus? {
        val checkReadyCallable =  Callable {
            if (null != rewardVideoAd && rewardVideoAd!!.isAdEnable) {
                MediationConstant.AdIsReadyStatus.AD_IS_READY
            } else {
                MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY

            }
        }
        // The check is submitted to ThreadUtils.executor and the calling thread waits at most 500
        // ms; a timeout, interruption, exception or null result all yield AD_IS_NOT_READY.
        val future = ThreadUtils.executor.submit(checkReadyCallable)
        return try {
            val result: MediationConstant.AdIsReadyStatus? = future[500, TimeUnit.MILLISECONDS]
            result ?: MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY
        } catch (e: Exception) {
            e.printStackTrace()
            MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY
        }
    }

    override fun load(
        context: Context,
        adSlot: AdSlot,
        serviceConfig: MediationCustomServiceConfig
    ) {
        ThreadUtils.execute(Runnable {
            // With no load manager the task ends without calling callLoadFail or callLoadSuccess,
            // so the mediation side gets no result for this load.
            if (KsAdSDK.getLoadManager() == null)return@Runnable
            val aDNNetworkSlotId: String? = serviceConfig.getADNNetworkSlotId()
            val posId: Long
            // A null slot id fails the !! and a non-numeric one such as "abc" fails toLong; both
            // end the task with failure code -1.
            posId = try {
                aDNNetworkSlotId!!.toLong()
            } catch (e: Exception) {

                callLoadFail(-1, "msg")
                return@Runnable
            }

            // 从SharedPreferences获取user_id
            val sharedPreferences = context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE)
            // A missing user_id yields an empty string, which is still sent as thirdUserId.
            val userId = sharedPreferences.getString("user_id", "")

            val scene: KsScene = KsScene.Builder(posId).build()
            // 设置透传信息对象
            val map = HashMap<String, String?>()
            // 设置参数,当时被激励反馈的callback接口会回调该信息
            map["thirdUserId"] = userId
            scene.rewardCallbackExtraData = map
            KsAdSDK.getLoadManager().loadRewardVideoAd(
                scene,
                object : KsLoadManager.RewardVideoAdListener {
                    override fun onError(code: Int, msg: String?) {
                        callLoadFail(code,msg)
                    }

                    // Results arriving here are ignored; within this listener, success and failure
                    // are reported only from onRewardVideoAdLoad and onError.
                    override fun onRewardVideoResult(adList: MutableList<KsRewardVideoAd>?) {

                    }

                    override fun onRewardVideoAdLoad(adList: MutableList<KsRewardVideoAd>?) {
                        // Only the first ad of the list is used; a null or empty list reports
                        // failure code -2.
                        if (adList != null && adList.size > 0) {

                            rewardVideoAd = adList[0]

                            if (isClientBidding()) {
                                // A negative ecpm is sent as 0.0, e.g. ecpm -1 gives price 0.0
                                // while ecpm 150 gives 150.0.
                                val mPrice: Double = if (rewardVideoAd!!.ecpm >= 0) {
                                    rewardVideoAd!!.ecpm.toDouble()
                                } else {
                                    0.0
                                }
                                Log.e("AdPrice", "ks ecpm:$mPrice")
                                callLoadSuccess(mPrice)
                            } else {
                                callLoadSuccess()
                            }


                            // The listener is attached after the success callback and maps play
                            // start to show, play end to complete, page dismiss to closed, skip to
                            // skipped and play error to error.
                            rewardVideoAd!!.setRewardAdInteractionListener(object :
                                KsRewardVideoAd.RewardAdInteractionListener {
                                override fun onAdClicked() {
                                    callRewardVideoAdClick()
                                }

                                override fun onPageDismiss() {
                                    callRewardVideoAdClosed()
                                }

                                override fun onVideoPlayError(code: Int, extra: Int) {
                                    callRewardVideoError()
                                }

                                override fun onVideoPlayEnd() {
                                    callRewardVideoComplete()
                                }

                                override fun onVideoPlayStart() {
                                    callRewardVideoAdShow()
                                }

                                override fun onRewardVerify() {
                                    // The reward item reports only that verification passed: its
                                    // name is empty, its amount is 0 and it carries no custom
                                    // data.
                                    callRewardVideoRewardVerify(object : MediationRewardItem {
                                        override fun getRewardName(): String? {
                                            return ""
                                        }

                                        override fun getAmount(): Float {
                                            return 0f
                                        }

                                        override fun rewardVerify(): Boolean {
                                            return true
                                        }

                                        override fun getCustomData(): Map<String?, Any?>? {
                                            return null
                                        }
                                    })
                                }

                                override fun onVideoSkipToEnd(playDuration: Long) {
                                    callRewardVideoSkippedVideo()
                                }

                                override fun onRewardStepVerify(
                                    taskType: Int,
                                    currentTaskStatus: Int
                                ) {

                                }

                                override fun onExtraRewardVerify(rewardType: Int) {

                                }

                            })
                        } else {
                            callLoadFail(-2, "no data")
                        }
                    }

                })
        })
    }

    override fun onDestroy() {
        Log.d("TMe custom", "onDestroy")
    }

    override fun onPause() {
        Log.d("TMe custom", "onPause")
    }

    override fun onResume() {
        Log.d("TMe custom", "onResume")
    }

    override fun receiveBidResult(win: Boolean, winnerPrice: Double, lossReason: Int, extra: MutableMap<String, Any>?) {
        // The bid result goes to the base class before logging; nothing else is done with it here.
        super.receiveBidResult(win, winnerPrice, lossReason, extra)
        Log.i("AdPrice","receiveBidResult")
    }

    override fun showAd(activity: Activity) {
        Log.i("AdPrice","csjm ks show")
        // Shows the ad kept by load; if no load has succeeded, the !! throws NullPointerException.
        rewardVideoAd!!.showRewardVideoAd(activity,null)
    }
}
