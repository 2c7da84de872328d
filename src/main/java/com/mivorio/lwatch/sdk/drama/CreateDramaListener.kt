package com.mivorio.lwatch.sdk.drama

import androidx.navigation.NavController
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig
import com.bytedance.sdk.djx.params.DJXWidgetDrawParams
import com.mivorio.lwatch.viewmodel.DramaViewModel
import com.mivorio.lwatch.viewmodel.MainViewModel
import unnamed.CsjDrawListener

/**
 * The playground's drama SDK setup: the detail player's config (free episodes, then unlocks by
 * reward ad, its play events, the app's own ads in it) and the draw feed, whose plays set the
 * drama the playground shows.
 */
fun createDramaListener(mainViewModel: MainViewModel, dramaViewModel: DramaViewModel, navController: NavController) {
    val ads = CsjDramaAdCustomProvider(dramaViewModel, mainViewModel)
    mainViewModel.csjProviderLiveData.value = ads
    dramaViewModel.dramaConfig.value = DJXDramaDetailConfig.obtain(5, 10, CsjDramaUnlockListener(dramaViewModel, mainViewModel))
        .listener(CsjDramaListener(dramaViewModel, mainViewModel)).adCustomProvider(ads)
    mainViewModel.dramaDrawView.value = DJXSdk.factory().createDraw(
        DJXWidgetDrawParams.obtain().listener(CsjDrawListener(dramaViewModel, mainViewModel))
    )
}
