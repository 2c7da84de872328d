/*
 * Receives native express banner ads and places the loaded ad's view in the given container. If
 * the container already holds a banner, that banner fades out over 500 ms and FadeInRunnable then
 * takes over with the new view. Interaction and dislike listeners on the new ad are bound to the
 * same container. Load errors are ignored.
 */
package app.home

import android.app.Activity
import android.util.Log
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.mivorio.lwatch.viewmodel.MainViewModel

class BannerAdLoadListener(
    private val viewModel: MainViewModel, private val activity: Activity,
    private val adContainer: ViewGroup?
) : TTAdNative.NativeExpressAdListener {

    override fun onError(code: Int, message: String?) {
    }

    override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd?>?) {
        Log.d("BannerAd", "onNativeExpressAdLoad: ${ads?.size}")
        if (ads != null && ads.size > 0) {
            // Only the first ad in the list is used, and any further ads are ignored.
            val newBannerAd = ads[0]
            newBannerAd?.setExpressInteractionListener(BannerAdListenerAlt(adContainer))
            newBannerAd?.setDislikeCallback(activity, AdDislikeListenerAlt(adContainer))
            val newBannerView = newBannerAd?.expressAdView
            // A view can have only one parent, so it is detached from any previous parent before
            // the container receives it.
            newBannerView?.parent?.let { (it as ViewGroup).removeView(newBannerView) }

            if (newBannerView != null) {
                // 检查 container 是否已有内容
                if (adContainer != null && adContainer.childCount > 0) {
                    adContainer?.getChildAt(0)?.animate() // 获取第一个子 View 并开始动画
                        ?.alpha(0f)   // 动画目标：透明度变为 0
                        ?.setDuration(500)   // 动画持续时间：500 毫秒
                        ?.withEndAction(   // 动画结束时执行
                            FadeInRunnable(adContainer, newBannerView, 0))
                        ?.start()   // 启动动画
                } else {
                    // 如果是第一次加载，直接添加
                    adContainer?.alpha = 0f
                    adContainer?.addView(newBannerView)
                }
            }
        }
    }
}
