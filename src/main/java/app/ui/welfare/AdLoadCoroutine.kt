/*
 * Starts an interstitial full-screen ad load for one fixed slot id; the stored context must be an
 * Activity, because load casts it without a check.
 */
package app.ui.welfare

import android.app.Activity
import android.content.Context
import com.mivorio.lwatch.sdk.ad.loadInterstitialFullAd
import com.mivorio.lwatch.viewmodel.MainViewModel

internal class AdLoadCoroutine(
    private val context: Context,
    private val mainViewModel: MainViewModel
) {
    fun load() {
        loadInterstitialFullAd(
            activity = context as Activity,
            viewModel = mainViewModel,
            adId = "YOUR_AD_SLOT_ID"
        )
    }
}
