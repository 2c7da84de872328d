/*
 * Gives the drama SDK a custom view that shows a draw-feed ad owned by the
 * CsjDramaAdCustomProvider held in MainViewModel. The ad is read from the provider once, at
 * construction. When it is an express ad, bindHolder renders it, detaches its view from any
 * previous parent and returns it; it then asks the provider to build a slot and load another ad.
 * When the ad is shown, its ecpm and source name go into a RewardRequest that is stored and
 * reported through the view model. selectHolder clears viewModel.drawAdPaused and onDestroy sets
 * it.
 */
package com.mivorio.lwatch.sdk.drama

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.djx.IDJXCustomView
import com.bytedance.sdk.openadsdk.TTDrawFeedAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener
import com.mivorio.lwatch.data.model.RewardOptEnum
import com.mivorio.lwatch.data.model.RewardRequest
import com.mivorio.lwatch.data.model.WelfareSettingsRewardTypeEnum
import com.mivorio.lwatch.viewmodel.MainViewModel

class CjsDrawAdCustomView(mainViewModel: MainViewModel) :
    IDJXCustomView {
    val viewModel: MainViewModel = mainViewModel
    var listener: IDJXCustomView.IDJXNotifyListener? = null
    /**
     * Read once when the instance is created; an ad the provider loads later is not seen by this
     * instance, and a null provider leaves this null.
     */
    val drawFeedAd: TTDrawFeedAd? =
        (viewModel.csjProviderLiveData.value as CsjDramaAdCustomProvider?)?.drawFeedAd

    override fun createHolder(viewType: Int, holderType: Int) {
        Log.d(TAG, "DramaDrawAdView createHolder")
    }

    override fun bindHolder(viewType: Int, holderType: Int): View? {
        Log.d(TAG, "DramaDrawAdView bindHolder")

        val _activity = viewModel.activity.value
        // This cast is to a non-null type, so a null or other-typed value in csjProviderLiveData
        // throws here.
        val csjProvider = viewModel.csjProviderLiveData.value as CsjDramaAdCustomProvider
        var view: View? = null

        if (drawFeedAd != null) {
            val mTTNativeAd = drawFeedAd
            // For a non-express ad nothing is rendered and view stays null, so bindHolder returns
            // null.
            val mMediationManager = mTTNativeAd.mediationManager
            // 仅模板广告在此渲染并返回广告view
            if (mMediationManager.isExpress) {
                //广告渲染监听
                mTTNativeAd.setExpressRenderListener(object : MediationExpressRenderListener {
                    override fun onRenderSuccess(
                        view: View?,
                        width: Float,
                        height: Float,
                        isExpress: Boolean
                    ) {
                        Log.d(TAG, "feed express render success")
                        if (drawFeedAd != null && view != null) {
                            drawFeedAd.adView
                        }
                    }

                    override fun onRenderFail(view: View, msg: String, code: Int) {
                        Log.d(TAG, "feed express render fail, errCode: $code, errMsg: $msg")
                    }

                    override fun onAdShow() {
                        viewModel.expressShownLiveData.postValue(true)
                        Log.d(TAG, "feed express show")
                        val mediationManager = drawFeedAd!!.mediationManager
                        val showEcpm = mediationManager.showEcpm
                        // Without ecpm info nothing is reported, although expressShownLiveData has
                        // already been posted.
                        if (showEcpm != null) {
                            val showEcpmSlotId = mediationManager.showEcpm.slotId
                            var showEcpmSdkName = mediationManager.showEcpm.sdkName
                            Log.d(TAG, "onAdShow: ${showEcpm.ecpm}")
                            viewModel.expressAdShown.value = true
                            // Rewrites the four numeric sdkName values below to short names for
                            // the report, e.g. "3989" becomes "ks"; any other name is sent as is.
                            when(showEcpmSdkName) {
                                "3988" -> showEcpmSdkName = "gdt"
                                "3991" -> showEcpmSdkName = "sigmob"
                                "3990" -> showEcpmSdkName = "baidu"
                                "3989" -> showEcpmSdkName = "ks"
                            }
                            // The cast is to non-null Context, so a null activity at show time
                            // throws here.
                            val context = viewModel.activity.value as Context

                            // 从SharedPreferences获取user_id
                            val sharedPreferences =
                                context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE)
                            val userId = sharedPreferences.getString("user_id", "")
                            // The report uses the user_id from the same preferences file and key
                            // as KsCustomRewardLoader, the DRAW_AD type and the ecpm converted to
                            // a float.
                            viewModel.setEcpmInfo(
                                RewardRequest(
                                    userId,
                                    "1776172482538024962",
                                    null,
                                    showEcpm.ecpm.toFloat(),
                                    showEcpmSdkName, null,
                                    WelfareSettingsRewardTypeEnum.DRAW_AD,
                                    null,
                                    RewardOptEnum.AD, null,
                                    WelfareSettingsRewardTypeEnum.DRAW_AD.value,
                                    "draw ad"
                                )
                            )
                            viewModel.reportReward(null, null)
                        }
                    }

                    override fun onAdClick() {
                        Log.d(TAG, "feed express click")
                    }
                })
                //渲染广告
                mTTNativeAd.render()
                //获取广告view
                view = mTTNativeAd.getAdView()
                // 从原父布局中移除，避免重复添加
                if (view != null && view.getParent() != null) {
                    // Android's addView throws IllegalStateException for a child that already has
                    // a parent, so the view is detached before it goes back to the host.
                    val _parent = view.getParent()
                    if (_parent is ViewGroup) {
                        _parent.removeView(view)
                    }
                }
            }
        } else {
            Log.i(TAG, "请先加载广告或等待广告加载完毕后再调用show方法")
        }
        //构建AdSlot对象
        csjProvider.buildAdSlot()
        //广告加载
        if (_activity != null) {
            // A new slot is built and a load started on every bind, whether or not this instance
            // had an ad; the load is skipped when no activity is set.
            csjProvider.loadDrawAd(_activity)
        }

        // Null when the provider had no ad or the ad is not an express ad.
        return view
    }

    override fun selectHolder(viewType: Int, holderType: Int) {
        Log.d(TAG, "DramaDrawAdView selectHolder")
        viewModel.drawAdPaused.value = false
    }

    override fun notifyListener(listener: IDJXCustomView.IDJXNotifyListener?) {
        Log.d(TAG, "notifyListener")
        this.listener = listener
    }

    override fun onDestroy() {
        Log.d(TAG, "DramaDrawAdView onDestroy")
        viewModel.drawAdPaused.value = true
    }

    companion object {
        /**
         * The tag is the provider's name, so this view's logs share the provider's tag.
         */
        private const val TAG = "CsjDramaAdCustomProvider"
    }
}
