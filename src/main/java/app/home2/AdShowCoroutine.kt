/*
 * Checks two Compose states once per call and, when both allow it, starts an interstitial ad for
 * the hosting Activity, then clears the ad trigger in the view model.
 */
package app.home2

import android.app.Activity
import android.content.Context
import androidx.compose.runtime.State
import com.mivorio.lwatch.data.model.User
import com.mivorio.lwatch.sdk.ad.CsjAdKt
import com.mivorio.lwatch.viewmodel.MainViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * When `adEnabled && userState?.firstSign == "Y"`, starts the CSJ ad
 * and posts `false` back to the LiveData to reset it.
 */
class AdShowCoroutine(
    private val context: Context,
    private val mainViewModel: MainViewModel,
    private val adEnabled: State<Boolean>,
    private val userState: State<User?>
) {

suspend fun run(scope: CoroutineScope) {
    val shouldLoadAd = adEnabled.value
    if (!shouldLoadAd) return
    // A null user counts as not signed, so no ad is loaded.
    val firstSign = userState.value?.firstSign
    if(firstSign == "Y") {
        val context_fun = context
        // The context must be an Activity, or this cast throws.
        val ctx = context_fun as Activity
        CsjAdKt.loadInterstitialFullAd(ctx, mainViewModel, "YOUR_CSJ_AD_CODE_ID")
        mainViewModel.csjAdLiveData.postValue(false)
    }
}
}
