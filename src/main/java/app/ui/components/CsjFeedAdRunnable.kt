/*
 * Shows an already loaded feed ad inside a container when run. It reads the ad from the live data
 * and clears the container. It then either attaches a render listener and starts express
 * rendering, or adds the ad's own view directly. The shown-state flag is set to true on every
 * path, including when no ad is loaded.
 */
package app.ui.components

import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.mivorio.lwatch.sdk.ad.ShowFeedAdListener
import com.mivorio.lwatch.viewmodel.MainViewModel

class CsjFeedAdRunnable(
    adLiveData: MutableLiveData<*>,
    private val mainViewModel: MainViewModel,
    private val feedAdContainer: FrameLayout,
    private val adShownState: MutableState<Boolean>
) : Runnable {
    /**
     * Held only as a read-only LiveData; run reads its current value and never writes it.
     */
    private val adLiveData: LiveData<*> = adLiveData

    override fun run() {
        // Null means the ad has not loaded yet. A non-null value of another type makes this cast
        // throw.
        @Suppress("UNCHECKED_CAST") val ttFeedAd = adLiveData.value as TTFeedAd?
        // 从 `adLiveData` 获取
        if (ttFeedAd == null) {
            Log.i("CsjAd", "请先加载广告或等待广告加载完毕后再调用show方法")
        } else {
            Log.d("CsjAd", "showFeedAd")
            feedAdContainer.removeAllViews()
            // 在展示广告前清空容器
            val mManager = ttFeedAd.mediationManager
            // With no mediation manager, nothing is added, so the container stays empty after the
            // clear above.
            if (mManager != null) {
                if (mManager.isExpress) {
                    Log.d("CsjAd", "FEED监听")
                    // The listener is attached before render() so it is in place when rendering
                    // completes. The container is handed to the listener because this branch adds
                    // no view itself.
                    ttFeedAd.setExpressRenderListener(
                        ShowFeedAdListener(
                            feedAdContainer,
                            ttFeedAd,
                            mainViewModel
                        )
                    )
                    Log.d("CsjAd", "自渲染广告")
                    ttFeedAd.render()
                } else {
                    val adView: View? = ttFeedAd.adView
                    if (adView == null) {
                        Log.w("CsjAd", "自渲染广告获取视图失败")
                    } else {
                        feedAdContainer.addView(adView)
                    }
                }
            }
        }
        // This is set even when the ad was missing or its view could not be obtained, so true does
        // not prove that an ad is visible.
        adShownState.value = true
    }
}
