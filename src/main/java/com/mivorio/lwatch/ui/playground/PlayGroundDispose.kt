package com.mivorio.lwatch.ui.playground

import androidx.fragment.app.FragmentActivity
import com.bytedance.sdk.djx.IDJXWidget
import com.mivorio.lwatch.viewmodel.MainViewModel
import kotlinx.coroutines.Job

/** Leaving the playground: its ad refresh stops, the watch-coin progress pauses and the draw feed's fragment goes. */
fun disposePlayGroundScreen(mainViewModel: MainViewModel, activity: FragmentActivity, coroutine: Job?, dramaDrawView: IDJXWidget?) {
    coroutine?.cancel()
    mainViewModel.pauseProgress()
    dramaDrawView?.fragment?.let { if (!activity.isFinishing) activity.supportFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss() }
}
