/*
 * Builds the home screen as one composable: a background layer, then a column with a search bar,
 * category list, optional top recommendation row and a two-column drama grid. The caller owns all
 * the state passed in. The grid's scroll position drives the shared `initialized` flag: it is true
 * once the grid is scrolled and false when the grid is near its top. That flag decides which
 * background is drawn and whether the recommendation row and highlighted search bar appear. A
 * second scroll watcher asks the view model for the next page near the end of the list, and a
 * login prompt is added while the user is absent or not logged in.
 */
package app.home2

import android.util.Log

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

import com.bytedance.sdk.djx.model.DJXDrama
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import com.mivorio.lwatch.data.model.User
import com.mivorio.lwatch.data.model.UserOnlineStatusEnum
import com.mivorio.lwatch.sdk.ad.adState
import com.mivorio.lwatch.viewmodel.DramaViewModel

import app.ui.components.Placeholder
import app.ui.components.redEnvelopeLogin

@Composable
fun HomeScreenContent(
    innerPadding: PaddingValues,
    gridState: LazyGridState,
    navController: NavHostController,
    initialized: MutableState<Boolean>,
    selectedIndex: MutableState<Int>,
    currentTopPadding: Float?,
    listState: State<List<DJXDrama>>,
    searchQuery: MutableState<String>,
    searchHint: String,
    onSearchQueryChange: (String) -> Unit,
    vm: DramaViewModel,
    onSuggestionClick: (DJXDrama, Int, List<DJXDrama>) -> Unit,
    refreshing: MutableState<Boolean>,
    dataList: State<List<DJXDrama>>,
    categoryDramaList: State<List<DJXDrama>>,
    uiState: State<User?>
) {
    var currentTopPadding1 = currentTopPadding
    var vm1 = vm
    var gridState1 = gridState
    Box(Modifier.fillMaxSize()) {
        // This log runs on every recomposition of the Box content, not once.
        Log.d("isSdkInitialized", "isSdkInitialized: " + adState.value)
        // False means the grid is at or near its top, so the selected drama's cover is used as the
        // backdrop.
        if (!initialized.value) {
            if (listState.value.isNotEmpty()) {
                // selectedIndex is clamped to the list bounds here.
                val selectedDrama = listState.value[selectedIndex.value.coerceIn(0, listState.value.size - 1)]
                val backgroundImageUrl = selectedDrama.coverImage
                // baseColor stays null when the drama has no cover image, so extractMainColor only
                // ever gets a non-null URL.
                val baseColor = backgroundImageUrl?.let { extractMainColor(it) }

                Log.d("CoverImgBackground", "backgroundImageUrl: "+backgroundImageUrl.toString())


                coverImgBackground(backgroundImageUrl, baseColor)

                // Box stacks later children on top, so fullBackground is drawn over the cover
                // image.
                fullBackground()
            }

        }
        else
        {
            normalBackground()
        }
        // A null currentTopPadding gives no top padding.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    top = currentTopPadding1?.dp ?: 0.dp,
                    bottom = 0.dp
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // This highlight condition matches the one guarding the recommendation row below, so
            // both appear and disappear together.
            searchBar(
                !initialized.value && searchQuery.value == "",
                searchHint,
                onSearchQueryChange
            )
            // Picking a category clears the query and sets initialized to false before
            // selectCategory runs, so the top layout and cover background come back for the new
            // list.
            categoryList(dataList.value, searchQuery.value, vm1) { category ->
                searchQuery.value = ""
                initialized.value = false
                vm1.selectCategory(category)
            }

            if (!initialized.value && searchQuery.value == "") {
                topRecommendDramaList(listState.value, selectedIndex, onSuggestionClick)
            }

            // 主要内容显示
            if (categoryDramaList.value.isEmpty()) {
                // While the list is empty the grid is not composed, so gridState gets no layout
                // info.
                Placeholder()
            } else {
                Log.d("Crossfade", "dramaList: "+categoryDramaList.value.size)
                SwipeRefresh(
                    state = rememberSwipeRefreshState(refreshing.value),
                    onRefresh = { refreshDramaList(refreshing,vm1) },
                ) {
                    // The grid reads this derived value instead of reading categoryDramaList
                    // directly.
                    val isolatedList by remember {
                        derivedStateOf { categoryDramaList.value }
                    }

                    LazyVerticalGrid(
                        columns = GridCells.Fixed(2),
                        state = gridState1,
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f),
                        contentPadding = PaddingValues(
                            start = 24.dp,
                            top = 20.dp,
                            end = 24.dp,
                            bottom = 70.dp
                        ),
                        verticalArrangement = Arrangement.spacedBy(32.dp),
                        horizontalArrangement = Arrangement.spacedBy(32.dp)
                    ) {
                        // The key joins position and id, so repeated ids stay unique. For example,
                        // id 9 at positions 3 and 4 gives keys "3_9" and "4_9". Any shift in
                        // position changes an item's key.
                        items(
                            count = isolatedList.size,
                            key = { i -> "${i}_${isolatedList[i].id}" }
                        ) { i ->
                            homeViewdramaItemCard(
                                drama = isolatedList[i],
                                onClick = { onSuggestionClick(isolatedList[i], i, isolatedList) }
                            )
                        }
                    }
                }
            }
        }
    }

    // 监听滚动位置，动态隐藏/显示 TopBar/NavigationBar
    LaunchedEffect(gridState1) {
        // Returns true once the first item is scrolled past 100 px or any later item is first. For
        // example, index 0 at offset 120 sets initialized to true, which switches to
        // normalBackground and hides the recommendation row. The flag is written only when the
        // value differs.
        snapshotFlow {
            gridState1.firstVisibleItemScrollOffset > 100 || gridState1.firstVisibleItemIndex > 0
        }.collect { shouldHideTopAndBar ->
            if (shouldHideTopAndBar != initialized.value) {
              initialized.value = shouldHideTopAndBar
            }
        }
    }

    // 无感加载
    LaunchedEffect(gridState1) {
        // Pairing the last visible index with the list size makes the flow emit when either value
        // changes. With 20 items and last index 16, 16 >= 16 triggers loadNext. With no visible
        // items, last is 0.
        snapshotFlow {
            val last = gridState1.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
            last to categoryDramaList.value.size
        }.collect { (last, total) ->
            if (last >= total - 4 && vm1.hasMore.value && !vm1.loading.value) {
                vm1.loadNext()
            }
        }
    }

    if (uiState.value == null) {
        redEnvelopeLogin(navController)
    }
    // Together with the null check above, this shows the login prompt for every state except a
    // user whose online value equals LOGIN. At most one of the two calls runs.
    if (uiState.value != null && uiState.value?.online != UserOnlineStatusEnum.LOGIN.value) {
        redEnvelopeLogin(navController)
    }

}
