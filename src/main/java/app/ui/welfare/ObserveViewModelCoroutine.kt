/*
 * Starts the main view model's startup work: four coroutines in its scope, the start-data load,
 * and an ad load whose callback is RewardAdCallbacks.afterAdCallback.
 */
package app.ui.welfare

import androidx.lifecycle.viewModelScope
import app.home.AdFlagCoroutine
import app.home.CoinFlagCoroutine
import app.home.ConfigFlagCoroutine
import app.home.PrepareAdContinuation
import com.mivorio.lwatch.viewmodel.MainViewModel
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

fun observeViewModel(mainViewModel: MainViewModel) {
    // Each launch gets its own new Ref.ObjectRef, so the coroutines share no holder object.
    mainViewModel.viewModelScope.launch(
        block = PrepareAdContinuation(mainViewModel, Ref.ObjectRef<Any>(), null)
    )

    mainViewModel.viewModelScope.launch(
        block = AdFlagCoroutine(mainViewModel, Ref.ObjectRef<Any>(), null)
    )

    mainViewModel.loadStartData()

    mainViewModel.viewModelScope.launch(
        block = ConfigFlagCoroutine(mainViewModel, Ref.ObjectRef<Any>(), null)
    )

    mainViewModel.loadAdWithCallback(RewardAdCallbacks.afterAdCallback)

    mainViewModel.viewModelScope.launch(
        block = CoinFlagCoroutine(mainViewModel, Ref.ObjectRef<Any>(), null)
    )
}
