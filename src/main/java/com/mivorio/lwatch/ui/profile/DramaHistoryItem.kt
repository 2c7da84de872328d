/*
 * Wraps the drama history panel as a composable (LazyItemScope) -> Unit so it can serve as a lazy
 * list item's content. The constructor captures the list, navigation, view models and click
 * callback, and each call passes them to DramaHistoryPanel unchanged.
 */
package com.mivorio.lwatch.ui.profile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.bytedance.sdk.djx.model.DJXDrama
import com.mivorio.lwatch.viewmodel.DramaViewModel
import com.mivorio.lwatch.viewmodel.MainViewModel

// 观剧历史面板项类
private class DramaHistoryItem(
    private val dramaHistoryList: List<DJXDrama>,
    private val navController: NavController,
    private val mainViewModel: MainViewModel,
    private val dramaViewModel: DramaViewModel,
    private val onDramaItemClick: (DJXDrama, Float, Float) -> Unit
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // The item scope is not used, so the panel does not depend on which lazy list it sits in.
        DramaHistoryPanel(
            dramaHistoryList = dramaHistoryList,
            navController = navController,
            mainViewModel = mainViewModel,
            dramaViewModel = dramaViewModel,
            onDramaItemClick = onDramaItemClick
        )
    }
}
