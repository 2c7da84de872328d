/*
 * Supplies the drama player with ad views and ad positions taken from MainViewModel's live data,
 * and loads a single draw-feed ad on request. The two banner getters return a view only while the
 * ad setting's bannerShow flag equals "Y", and null otherwise. loadDrawAd builds a slot from the
 * activity held in MainViewModel and gives a LoadDrawAdListener this provider, so the first loaded
 * ad lands in drawFeedAd. mainViewModel.activity must be set before loadDrawAd or buildAdSlot is
 * called.
 */
package com.mivorio.lwatch.sdk.drama

import android.app.Activity
import android.util.Log
import android.view.View
import com.bytedance.sdk.djx.IDJXCustomView
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaAdCustomProvider
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTDrawFeedAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener
import com.mivorio.lwatch.viewmodel.DramaViewModel
import com.mivorio.lwatch.viewmodel.MainViewModel

class CsjDramaAdCustomProvider(
    dramaViewModel: DramaViewModel,
    mainViewModel: MainViewModel
) : IDJXDramaAdCustomProvider() {

    /**
     * Holds the first ad from the latest successful load; failed loads and empty results leave any
     * earlier value in place.
     */
    var drawFeedAd: TTDrawFeedAd? = null
    private val mainViewModel: MainViewModel

    init {
        this.mainViewModel = mainViewModel
    }

    private val logTag = "CsjDramaAdCustomProvider"

    override fun getDetailAdDrawView(): IDJXCustomView? {
        // Builds a new view on every call, each sharing the same mainViewModel.
        return CjsDrawAdCustomView(mainViewModel)
    }

    override fun getDetailAdBannerView(): View? {
        Log.d("CsjDjListener", "getDetailAdBannerView")
        // A null adSetting, a null flag or any value other than exactly "Y" all lead to returning
        // null.
        if (mainViewModel.adSetting.value?.bannerShow == "Y") {
            return mainViewModel.bannerTopLiveData.value
        }
        return null
    }

    override fun getDetailDrawAdPositions(): List<Int>? {
        // Returns whatever the live data currently holds, which is null until something sets it.
        return mainViewModel.drawAdPositionsLiveData.value
    }

    override fun getDrawBoxAdBannerView(): View? {
        if (mainViewModel.adSetting.value?.bannerShow == "Y") {
            return mainViewModel.drawBoxBannerLiveData.value
        }
        return null
    }


    /**
     * Keeps a reference to the provider so the load callback can write drawFeedAd on it.
     */
    internal class LoadDrawAdListener(private val provider: CsjDramaAdCustomProvider) :
        TTAdNative.DrawFeedAdListener {
        override fun onError(code: Int, message: String?) {
            Log.d(provider.logTag, "draw load fail, errCode: $code, errMsg: $message")
        }

        override fun onDrawFeedAdLoad(ads: List<TTDrawFeedAd?>?) {
            if (ads != null && ads.size > 0) {
                Log.d(provider.logTag, "draw load success")
                // Only index 0 is stored; the list type allows that element itself to be null.
                provider.drawFeedAd = ads[0]
            } else {
                Log.d(provider.logTag, "draw load success, but list is null")
            }
        }

    }

    fun buildAdSlot(): AdSlot {
        // The !! throws NullPointerException when no activity has been stored in MainViewModel.
        val act = mainViewModel.activity.value!!
        val screenWidth = act.applicationContext.resources.displayMetrics.widthPixels
        val screenHeight = act.applicationContext.resources.displayMetrics.heightPixels
        Log.d(logTag, "screenWidth: $screenWidth, screenHeight: $screenHeight")
        // Only the width reaches the slot, with 0 as the height; screenHeight is used just for the
        // log line.
        return AdSlot.Builder()
            .setCodeId("YOUR_DRAW_AD_CODE_ID")
            .setImageAcceptedSize(screenWidth, 0)
            .setAdCount(1)
            .setMediationAdSlot(MediationAdSlot.Builder().setMuted(true).build())
            .build()
    }

    private class ExpressAdInteractionListener : MediationExpressRenderListener{
        override fun onAdClick() {
            TODO("Not yet implemented")
        }

        override fun onAdShow() {
            TODO("Not yet implemented")
        }

        override fun onRenderFail(view: View, msg: String, code: Int) {
            TODO("Not yet implemented")
        }

        override fun onRenderSuccess(view: View, width: Float, height: Float, isExpress: Boolean) {
            TODO("Not yet implemented")
        }

    }

    /**
     * act is used only to create the loader, while the slot's screen size comes from the activity
     * stored in MainViewModel.
     */
    fun loadDrawAd(act: Activity) {
        // 创建TTNative对象
        val mTTAdNative = TTAdSdk.getAdManager().createAdNative(act)
        // 创建adslot，设置广告位参数
        val adSlot = buildAdSlot()
        // 拉取draw feed广告
        mTTAdNative.loadDrawFeedAd(adSlot, LoadDrawAdListener(this@CsjDramaAdCustomProvider))
    }


}
