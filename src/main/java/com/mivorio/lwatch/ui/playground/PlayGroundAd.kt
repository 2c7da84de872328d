package com.mivorio.lwatch.ui.playground

import com.mivorio.lwatch.viewmodel.MainViewModel
import kotlinx.coroutines.delay

/** While the playground shows, its banner ad comes again every minute (as the player's does). */
suspend fun refreshPlayGroundAd(mainViewModel: MainViewModel) {
    while (true) {
        delay(60_000L)
        mainViewModel.createPlayGroundBannerAd()
    }
}
