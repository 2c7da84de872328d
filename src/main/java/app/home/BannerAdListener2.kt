/*
 * Handles a loaded express banner ad. It takes the first ad in the list, attaches interaction and
 * dislike listeners tied to the container, and detaches the ad's view from any old parent before
 * swapping it in. If the container already holds a child, that child fades out over 500 ms and
 * FadeInRunnable takes over. With an empty container, the view is added directly and the
 * container's alpha is set to zero.
 */
package app.home

import android.app.Activity
import android.util.Log
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.mivorio.lwatch.viewmodel.MainViewModel

internal class BannerAdListener2(
    private val viewModel: MainViewModel,
    private val activity: Activity,
    private val container: ViewGroup,
) : TTAdNative.NativeExpressAdListener {

    /**
     * Load errors are ignored, so the container is left unchanged.
     */
    override fun onError(code: Int, message: String?) {
    }

    override fun onNativeExpressAdLoad(list: List<TTNativeExpressAd?>?) {
        Log.d("BannerAd", "onNativeExpressAdLoad: ${list?.size}")
        // A null or empty list does nothing, and any ads after the first are unused.
        if (list != null && list.isNotEmpty()) {
            val ad = list[0]
            ad?.setExpressInteractionListener(BannerAdListener(container))
            ad?.setDislikeCallback(activity, AdDislikeListener(container))
            val bannerView = ad?.expressAdView
            Log.d("BannerAd", "bannerView: $bannerView")

            // Remove from existing parent if needed
            if (bannerView?.parent != null) {
                (bannerView.parent as ViewGroup).removeView(bannerView)
            }

            // Add to container with alpha animation
            bannerView?.let {
                if (container.childCount > 0) {
                    // Fade out current ad first
                    container.getChildAt(0)?.animate()
                        ?.alpha(0f)
                        ?.setDuration(500)
                        ?.withEndAction(FadeInRunnable(container, it, 0))
                        ?.start()
                } else {
                    // No existing ad: add the new one with the container hidden
                    container.alpha = 0f
                    container.addView(it)
                }
            }
        }
    }
}
