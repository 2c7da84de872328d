/*
 * Compose screens that list dramas. MovieListScreen reads the current DramaListType from
 * MainViewModel and composes the matching screen. It feeds that screen the list observed from a
 * DramaViewModel LiveData, plus callbacks for loading, playing and item clicks. Each list screen
 * keeps a page counter in a remembered one-element IntArray. A scroll watcher started in a
 * LaunchedEffect gets a callback that pre-increments that counter and passes the new page to
 * onLoadData, which MovieListScreen routes to a DramaViewModel load method together with the list
 * it already holds.
 */
package app.drama.ui2

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import com.mivorio.lwatch.R
import com.mivorio.lwatch.data.model.DramaListType
import com.bytedance.sdk.djx.model.DJXDrama as DramaWithPlays
import com.mivorio.lwatch.sdk.drama.playDramaEvent
import com.mivorio.lwatch.viewmodel.DramaViewModel
import com.mivorio.lwatch.viewmodel.MainViewModel
import app.ui.components.Placeholder
import app.ui.components.TrueSearchBar
import app.drama.PlayGroundActions
import app.ui.components.DramaCard2Cell
import app.ui.components.HorizontalDramaItem

// 搜索页面
@Composable
fun SearchScreen(
    dramaList: List<DramaWithPlays>,
    keywords: String,
    navController: NavHostController,
    mainViewModel: MainViewModel,
    dramaViewModel: DramaViewModel,
    onLoadData: (Int, String?) -> Unit,
    onPlay: (DramaWithPlays, Int, Context) -> Unit,
    onDramaItemClick: (DramaWithPlays) -> Unit,
) {
    val listState = rememberLazyListState()
    // Remembered without a key, so a later change of the keywords argument does not reset it. The
    // search bar writes each edit here, and the same state object is handed to PlayGroundActions.
    val searchKeywordState = remember { mutableStateOf(keywords) }
    val context = LocalContext.current
    // 搜索Query Watcher
    val page = remember { intArrayOf(0) }
    // The IntArray inside remember keeps the page across recompositions without itself causing
    // recomposition, and the lambda changes it in place. Starting at 0, the pre-increment makes
    // the first callback request page 1, then 2, and so on. The watcher's first argument is passed
    // on as the keyword. The effect is keyed on listState, so it starts once per list state.
    LaunchedEffect(listState) {
        SearchQueryWatcher(listState, { word, _, _, _ -> onLoadData(++page[0], word) }, keywords).watch()
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 12.dp)
    ) {
        // 标题栏
        Spacer(modifier = Modifier.height(8.dp))
        // onSearch builds a PlayGroundActions from the context, both view models and the query
        // state, then invokes it with the submitted text.
        TrueSearchBar(
            query = searchKeywordState.value,
            navController = navController,
            onQueryChange = { searchKeywordState.value = it },
            onSearch = { PlayGroundActions(context, mainViewModel, dramaViewModel, searchKeywordState)(it) }
        )
        // 内容
        Spacer(modifier = Modifier.height(24.dp))
        LazyColumn(
            modifier = Modifier.fillMaxWidth(),
            state = listState,
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Each row gets the current query text as its second argument. The row's play callback
            // is adapted so its index and drama reach onPlay with this screen's context; its
            // middle argument is dropped.
            items(dramaList) { rowItem ->
                HorizontalDramaItem(rowItem, searchKeywordState.value, { index, _, drama -> onPlay(drama, index, context) }, onDramaItemClick)
            }
        }
    }
}

/**
 * Two-column grid of drama cards that asks for more pages through ScrollEndWatcher. Its counter
 * starts at 1, so the first callback requests page 2, and page 1 is never requested from here.
 */
@Composable
fun DramBigList(
    dramaList: List<DramaWithPlays>,
    onLoadData: (Int, String?) -> Unit,
    onDramaItemClick: (DramaWithPlays, Int, Context) -> Unit,
) {
    val listState = rememberLazyGridState()
    val page = remember { intArrayOf(1) }
    // Keyed only on listState, so the effect is not relaunched when dramaList changes, and the
    // watcher keeps the list reference it got on the first run.
    LaunchedEffect(listState) {
        ScrollEndWatcher(listState, dramaList, { _, _, _, _ -> onLoadData(++page[0], null) }).watch()
    }
    val context = LocalContext.current
    LazyVerticalGrid(
        columns = GridCells.Fixed(2), // 设置为固定的2列
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 0.dp),
        state = listState,
        contentPadding = PaddingValues(0.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Cells are built by position. The card's callback arguments are ignored and the drama's
        // own index is passed as the Int, so a tap sends (drama, drama.index, context) to
        // onDramaItemClick.
        items(dramaList.size) { i -> DramaCard2Cell(dramaList[i]) { drama, _, _ -> onDramaItemClick(drama, drama.index, context) } }
    }
}

// 推荐列表页面
@Composable
fun DramaListScreen(
    dramaList: List<DramaWithPlays>,
    navController: NavController,
    onLoadData: (Int, String?) -> Unit,
    onPlay: (DramaWithPlays, Int, Context) -> Unit,
    onDramaItemClick: (DramaWithPlays) -> Unit,
) {
    // Status-bar padding is added here, on top of the top padding MovieListScreen already gives
    // its content box.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 12.dp)
            .statusBarsPadding()
    ) {
        // 标题栏
        Spacer(modifier = Modifier.height(8.dp))
        // indication = null removes the press ripple, and the remembered MutableInteractionSource
        // keeps one interaction source across recompositions. A tap pops one destination from the
        // back stack.
        Icon(
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_baseline_arrow_back_24),
            contentDescription = stringResource(R.string.back),
            modifier = Modifier
                .size(24.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) { navController.popBackStack() },
            tint = Color.Black
        )

        // The grid's item-click slot receives onPlay, so tapping a card on this screen runs the
        // play handler with drama.index.
        Spacer(modifier = Modifier.height(24.dp))
        // 内容
        DramBigList(dramaList, onLoadData, onPlay)
    }
}

/**
 * Favorites list with a centered title row, then rows that page through the same watcher type as
 * the search screen, given an empty string as its keyword and passing null to onLoadData.
 */
@Composable
fun FavoriteDramaListScreen(
    dramaList: List<DramaWithPlays>,
    navController: NavController,
    onLoadData: (Int, String?) -> Unit,
    onPlay: (DramaWithPlays, Int, Context) -> Unit,
    onDramaItemClick: (DramaWithPlays) -> Unit,
) {
    val context = LocalContext.current
    val listState = rememberLazyListState()
    // Like the search list: the list's end (at first, the empty list) asks for the next page.
    val page = remember { intArrayOf(0) }
    LaunchedEffect(listState) { SearchQueryWatcher(listState, { _, _, _, _ -> onLoadData(++page[0], null) }, "").watch() }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 12.dp)
    ) {
        // 标题栏
        Spacer(modifier = Modifier.height(8.dp))
        // The title Box takes the width left after the 32dp icon, so its center sits 16dp right of
        // the row's center, and offset(-16dp) shifts it back over the full row. Example: on a
        // 360dp row the box spans 32 to 360dp with its center at 196dp; minus 16 gives 180dp, the
        // row's middle.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 0.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            Icon(
                imageVector = ImageVector.vectorResource(id = R.drawable.ic_baseline_arrow_back_24),
                contentDescription = stringResource(R.string.back),
                modifier = Modifier
                    .size(32.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) { navController.popBackStack() },
                tint = MaterialTheme.colorScheme.onSecondaryContainer
            )
            // 居中标题
            Box(
                modifier = Modifier
                    .weight(1f)
                    .offset(x = (-16).dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(R.string.local_favorites),
                    color = MaterialTheme.colorScheme.onSecondaryContainer,
                    style = MaterialTheme.typography.headlineMedium.copy(fontWeight = FontWeight.Bold)
                )
            }
        }
        Spacer(modifier = Modifier.height(24.dp))

        // Rows pass an empty string where the search screen passes its query; play and item clicks
        // are wired the same way.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth(),
            state = listState,
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            items(dramaList) { rowItem ->
                HorizontalDramaItem(rowItem, "", { index, _, drama -> onPlay(drama, index, context) }, onDramaItemClick)
            }
        }
    }
}

/**
 * Footprint list, built like the favorites screen with the same paging, but its title Box has no
 * offset.
 */
@Composable
fun HistoryDramaListScreen(
    dramaList: List<DramaWithPlays>,
    navController: NavController,
    onLoadData: (Int, String?) -> Unit,
    onPlay: (DramaWithPlays, Int, Context) -> Unit,
    onDramaItemClick: (DramaWithPlays) -> Unit,
) {
    val context = LocalContext.current
    val listState = rememberLazyListState()
    // Like the search list: the list's end (at first, the empty list) asks for the next page.
    val page = remember { intArrayOf(0) }
    LaunchedEffect(listState) { SearchQueryWatcher(listState, { _, _, _, _ -> onLoadData(++page[0], null) }, "").watch() }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 12.dp)
    ) {
        // 标题栏
        Spacer(modifier = Modifier.height(8.dp))
        // Without an offset, the title is centered in the space right of the 32dp icon, which puts
        // it 16dp right of the row's center.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 0.dp)
        ) {
            Icon(
                imageVector = ImageVector.vectorResource(id = R.drawable.ic_baseline_arrow_back_24),
                contentDescription = stringResource(R.string.back),
                modifier = Modifier
                    .size(32.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) { navController.popBackStack() },
                tint = MaterialTheme.colorScheme.onSecondaryContainer
            )
            // 居中标题
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(R.string.footprint),
                    color = MaterialTheme.colorScheme.onSecondaryContainer,
                    style = MaterialTheme.typography.headlineMedium.copy(fontWeight = FontWeight.Bold)
                )
            }
        }
        Spacer(modifier = Modifier.height(24.dp))

        LazyColumn(
            modifier = Modifier
                .fillMaxWidth(),
            state = listState,
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            items(dramaList) { rowItem ->
                HorizontalDramaItem(rowItem, "", { index, _, drama -> onPlay(drama, index, context) }, onDramaItemClick)
            }
        }
    }
}

// 主界面
@Composable
fun MovieListScreen(
    navController: NavHostController,
    mainViewModel: MainViewModel,
    dramaViewModel: DramaViewModel,
    modifier: Modifier = Modifier,
) {
    // 从dramaViewModel获取数据
    val statusBarHeight = mainViewModel.statusBarHeightDp.value
    // navigationBarHeight here and statusBarHeight above are turned into dp and used as the content
    // box's bottom and top padding. Null gives 0.dp.
    val navigationBarHeight = mainViewModel.navigationBarHeightDp.value
    // observeAsState(emptyList()) makes each list start empty until its LiveData emits. While
    // empty, the SEARCH and HISTORY branches show Placeholder.
    val searchResults by dramaViewModel.searchResults.observeAsState(emptyList())
    val recommendPagedList by dramaViewModel.recommendPagedList.observeAsState(emptyList())
    val historyDramas by dramaViewModel.historyList.observeAsState(emptyList())
    val favoriteDramas by dramaViewModel.favorList.observeAsState(emptyList())

    // 拆分的事件处理
    val dramaEvents = navController.playDramaEvent(dramaViewModel, mainViewModel)
    // The same play callback and item-click handler are shared by every branch below.
    val onDramaItemClick: (DramaWithPlays) -> Unit = DramaClickHandler(dramaViewModel, navController)

    // startY and endY are pixels, not dp. The brush is fully transparent at the top and solid
    // secondaryContainer from 800px down, which fades the header image into the background color.
    val backgroundBrush = Brush.verticalGradient(
        colors = listOf(Color.Transparent, MaterialTheme.colorScheme.secondaryContainer),
        startY = 0f,
        endY = 800f
    )

    // Layers from back to front: solid secondaryContainer, the cropped image pinned to the top,
    // the gradient, then the content box padded by the system bar heights. dramaListType.value
    // must be non-null when the content composes, because the !! throws otherwise.
    Box(modifier = Modifier.fillMaxSize()) {
        // 背景主色
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.secondaryContainer)
        ) {
            Image(
                painter = painterResource(R.drawable.img),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.TopCenter),
                contentScale = ContentScale.Crop
            )
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(backgroundBrush)
            ) {
                // 内容
                Box(
                    modifier = Modifier
                        .padding(top = statusBarHeight?.dp ?: 0.dp, bottom = navigationBarHeight?.dp ?: 0.dp)
                ) {
                    // 根据状态显示不同的页面
                    when (mainViewModel.dramaListType.value!!) {
                        // The LaunchedEffect sits inside this branch, so it leaves composition
                        // when the type changes. loadRecommendData then runs again each time the
                        // type switches back to RECOMMEND.
                        DramaListType.RECOMMEND -> {
                            // 触发推荐数据初始化
                            LaunchedEffect(Unit) {
                                dramaViewModel.loadRecommendData()
                            }
                            // println runs on every recomposition of this branch, not once per
                            // load.
                            println("Fetching recommendations...")
                            // Paging passes the page number and the list currently held, ignoring
                            // the keyword; the first request from the grid is page 2.
                            DramaListScreen(
                                dramaList = recommendPagedList,
                                navController = navController,
                                onLoadData = { page, _ -> // 加载
                                    dramaViewModel.loadRecommendPage(page, recommendPagedList)
                                },
                                onPlay = dramaEvents, // 播放
                                onDramaItemClick = onDramaItemClick // ItemClick
                            )
                        }

                        // CATEGORY only logs and draws nothing in the content box; the else branch
                        // draws nothing either.
                        DramaListType.CATEGORY -> {
                            println("Fetching category list...")
                        }

                        DramaListType.SEARCH -> {
                            println("Fetching search results...")
                            // Placeholder and the screen below share the same Box, so with empty
                            // results both are composed and drawn on top of each other.
                            if (searchResults.isEmpty()) {
                                Placeholder()
                            }
                            // SearchScreen is composed only while dramaViewModel.errorMessage
                            // holds a value. That value seeds the search field and is the keyword
                            // used when the watcher supplies null; each load also passes the
                            // current searchResults.
                            dramaViewModel.errorMessage.value?.let {
                                SearchScreen(
                                    dramaList = searchResults,
                                    keywords = it,
                                    navController = navController,
                                    mainViewModel = mainViewModel,
                                    dramaViewModel = dramaViewModel,
                                    onLoadData = { page, keyword ->
                                        dramaViewModel.loadSearchResult(page, keyword ?: it, searchResults)
                                    },
                                    onPlay = dramaEvents,
                                    onDramaItemClick = onDramaItemClick
                                )
                            }
                        }

                        DramaListType.HISTORY -> {
                            println("Fetching favorite list...")
                            // As in SEARCH, the placeholder is stacked beneath the history screen
                            // when the list is empty.
                            if (historyDramas.isEmpty()) {
                                Placeholder()
                            }
                            HistoryDramaListScreen(
                                dramaList = historyDramas,
                                navController = navController,
                                onLoadData = { page, _ ->
                                    dramaViewModel.loadHistoryData(page, historyDramas)
                                },
                                onPlay = dramaEvents,
                                onDramaItemClick = onDramaItemClick
                            )
                        }

                        DramaListType.FAVORITE -> {
                            println("Fetching favorite list...")
                            // Favorites get no placeholder; each load passes the page and the list
                            // currently shown.
                            FavoriteDramaListScreen(
                                dramaList = favoriteDramas,
                                navController = navController,
                                onLoadData = { page, _ ->
                                    dramaViewModel.loadFavorData(page, favoriteDramas)
                                },
                                onPlay = dramaEvents,
                                onDramaItemClick = onDramaItemClick
                            )
                        }

                        else -> {}
                    }
                }
            }
        }
    }
}
