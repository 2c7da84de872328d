/*
 * Builds the home screen: a tinted cover backdrop, a search bar, a category row, a centring
 * carousel of recommended dramas, a feed ad slot and a three-column drama grid, with the dialogs
 * for app upgrades and login. HomeScreen reads LiveData from MainViewModel and DramaViewModel and
 * sends loads back through them; each reload resets its view-model flag so it runs once. The
 * carousel shares one LazyListState between calculateScale, topRecommendDramaListItems and
 * topRecommendDramaListEffect. It writes the centred index into currentIndex, which picks the
 * backdrop image whose colour extractMainColor derives.
 */
package com.mivorio.lwatch.ui.home

import android.app.Activity
import android.util.Log
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import com.mivorio.lwatch.R
import com.mivorio.lwatch.config.HOME_FEED_AD_ID
import com.mivorio.lwatch.config.HOME_INTERSTITIAL_AD_ID
import com.mivorio.lwatch.data.model.DramaListType
import com.mivorio.lwatch.data.model.QueryInfo
import com.mivorio.lwatch.data.model.UserOnlineStatusEnum
import com.mivorio.lwatch.navigation.Screen
import com.mivorio.lwatch.sdk.ad.isSdkInitialized
import com.mivorio.lwatch.sdk.ad.loadInterstitialFullAd
import com.mivorio.lwatch.sdk.drama.createOnDramaItemClick
import app.ui.components.bottomNavigationBar as BottomNavigationBar
import com.mivorio.lwatch.ui.components.CanUpgradeWindow
import app.ui.components.Placeholder
import app.ui.components.redEnvelopeLogin as RedEnvelopeLogin
import com.mivorio.lwatch.ui.splash.initDaram
import com.mivorio.lwatch.viewmodel.DramaViewModel
import com.mivorio.lwatch.viewmodel.MainViewModel
import com.tencent.upgrade.bean.UpgradeStrategy
import com.tencent.upgrade.callback.UpgradeStrategyRequestCallback
import com.tencent.upgrade.core.UpgradeManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.random.Random
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.layout.ContentScale
import coil.compose.rememberAsyncImagePainter
import coil.request.CachePolicy
import coil.request.ImageRequest
import app.ui.components.CircularProgressIndicatorWithPercentage
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.core.graphics.ColorUtils
import androidx.palette.graphics.Palette
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import app.ui.components.SearchBar as ComponentSearchBar
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.MutableState
import com.bytedance.sdk.djx.model.DJXDrama
import com.mivorio.lwatch.ui.theme.Brand4
import com.mivorio.lwatch.ui.theme.Brand8
import com.mivorio.lwatch.ui.theme.Fill1Light
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.gestures.animateScrollBy
import kotlinx.coroutines.flow.filter
import kotlin.math.abs

@Composable
fun HomeScreen(
    navController: NavHostController, // 传递导航控制器
    mainViewModel: MainViewModel,
    dramaViewModel: DramaViewModel,
    modifier: Modifier = Modifier
) {
    // Both heights are read once per composition as plain values; only the status bar height is
    // used below, as top padding for the content column, falling back to 0.dp when it is null.
    val statusBarHeightF: Float? = mainViewModel.statusBarHeight.value
    val navigationBarHeightF: Float? = mainViewModel.navigationBarHeight.value


    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val currentroute = navController.currentBackStackEntryAsState().value?.destination?.route


    val dramaState = dramaViewModel.dramaList.observeAsState(emptyList()) //短剧列表
    val topDramaList = dramaViewModel.recommendDramaList.observeAsState(emptyList())
    val categoryList = dramaViewModel.cateList.observeAsState(emptyList())
    val adLoading = mainViewModel.adLoading.observeAsState(false)
    val userSignList = mainViewModel.userSignList.observeAsState(ArrayList())
    val csjDJSdkInitState = mainViewModel.isCsjDjSdkInitialized.observeAsState(false)
    val user = mainViewModel.user.observeAsState(null)
    // Index of the carousel tile that is currently enlarged; the carousel writes it and the
    // backdrop reads it to pick the cover image.
    var currentIndex = remember { mutableStateOf(0) }

    // True once the grid has scrolled past its first item; collapsing swaps the cover backdrop for
    // the plain surface and hides the carousel.
    var rememberCollapsed = remember { mutableStateOf(false) }//顶部内容是否收起
    var backPressed = remember { mutableStateOf(false) }//是否已经在3秒内
    val dialogTitle = remember { mutableStateOf("") }
    val dialogText = remember { mutableStateOf("") }
    val dialogShow = remember { mutableStateOf(false) }
    val downloadProgress = mainViewModel.appUpgradeDownloadProgress.observeAsState(0.0f)
    val isDownloading = mainViewModel.appIsDownloading.observeAsState(false)
    val showHomeInterstitialAd = mainViewModel.showHomeInterstitialAd.observeAsState(false)
    // An empty string means no category filter; it is also passed as the category argument when
    // loading the grid.
    val selectedCategory = remember { mutableStateOf("") }
    val reload = mainViewModel.reloadTopContent.observeAsState(true)
    val reloadContent = mainViewModel.loadMainContent.observeAsState(true)
    val isRefreshing = remember { mutableStateOf(false) }

    Log.d("rememberSaveable", "reload: ${reloadContent.value}")


    val listState = rememberLazyGridState()
    val recommendTxt = stringResource(R.string.SearchHitString)
    val onDramaItemClick = createOnDramaItemClick(mainViewModel, dramaViewModel, navController)
    // Stores the query in both view models and sets the list type to SEARCH before navigating, so
    // the MovieList screen finds them already set when it opens.
    val searchHandler: (String) -> Unit = { searchTxt: String ->
        //处理搜索
        dramaViewModel.searchKey.value = searchTxt
        mainViewModel.dramaListType.value = DramaListType.SEARCH
        dramaViewModel.queryInfo = QueryInfo(searchTxt)
        navController.navigate(Screen.MovieList.route) {}
    }


    // Two-step exit: the first press arms the flag and shows a toast, and a coroutine disarms it
    // after 3000 ms. A second press inside that window finishes the activity, but only when the
    // context is a FragmentActivity.
    BackHandler {
        if (backPressed.value) {
            (context as? FragmentActivity)?.finish()
        } else {
            backPressed.value = true
            Toast.makeText(context, "再按一次退出洋葱剧场", Toast.LENGTH_SHORT).show()
            scope.launch {
                delay(3000)
                backPressed.value = false
            }
        }
    }

    //  初始化短剧相关
    val csjSdkInitState: Boolean = csjDJSdkInitState.value
    // Keyed on the SDK-initialized flag, so it runs on first composition and again each time that
    // flag changes. setIsDramaLoading(true) always runs, but each list reloads only while its flag
    // is true. The flag is then cleared, so later runs skip lists that are already loaded.
    LaunchedEffect(csjSdkInitState) {
        initDaram(dramaViewModel)

        dramaViewModel.setIsDramaLoading(true)
        if (reloadContent.value) {
            dramaViewModel.loadDramaList(1, 30)
            mainViewModel.setLoadMainContent(false)
        }
        if (reload.value) {
            dramaViewModel.loadRecommendDramaList(1, 30)
            mainViewModel.setReloadTopContent(false)
        }

    }
    // When the flag turns true, the interstitial is loaded and the flag is reset to false. That
    // reset re-runs this effect with false, which does nothing. The context must be an Activity
    // for the cast to succeed.
    LaunchedEffect(showHomeInterstitialAd.value) {
        if (showHomeInterstitialAd.value) {
            loadInterstitialFullAd(context as Activity, mainViewModel, HOME_INTERSTITIAL_AD_ID)
            mainViewModel.setShowHomeInterstitialAd(false)
        }
    }

    //腾讯应用更新检查，随机延迟后请求
    LaunchedEffect(Unit) {
        // Only a received strategy opens the dialog, with missing title or description becoming
        // empty strings; failure and no-strategy leave the dialog hidden.
        val upgradeRequestCallback = object : UpgradeStrategyRequestCallback {
            override fun onReceiveStrategy(strategy: UpgradeStrategy?) {
                dialogTitle.value = strategy?.clientInfo?.title ?: ""
                dialogText.value = strategy?.clientInfo?.description ?: ""
                dialogShow.value = true
            }

            override fun onFail(errorCode: Int, errorMsg: String?) {
            }

            override fun onReceivedNoStrategy() {
            }
        }
        // nextLong's upper bound is exclusive, so the check starts between 3000 and 7999 ms after
        // the screen first composes.
        delay(Random.nextLong(3000, 8000))
        UpgradeManager.getInstance()
            .checkUpgrade(true, null, upgradeRequestCallback)
    }

    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Transparent),
        bottomBar = {
            if (currentroute != Screen.Splash.route) {
                // The bottom bar is left out only while the current route is the splash route.
                BottomNavigationBar(navController, mainViewModel)
            }
        }) { innerPadding ->

        Box(modifier = Modifier.fillMaxSize()) {
            Log.d("isSdkInitialized", "isSdkInitialized: ${isSdkInitialized().value}")
            if (!rememberCollapsed.value) {
                if (topDramaList.value.isNotEmpty()) {
                    // coerceIn keeps a stale index inside the current list. For example, index 7
                    // with a five-item list uses item 4. The isNotEmpty check above keeps the
                    // upper bound size - 1 at zero or more.
                    val backgroundImageUrl =
                        topDramaList.value[currentIndex.value.coerceIn(0, topDramaList.value.size - 1)].coverImage
                    var color: Color? = null
                    if (backgroundImageUrl != null) {
                        // extractMainColor starts as Color.Transparent and recomposes with the
                        // palette colour once it is ready, so the tint appears after the image
                        // loads.
                        color = extractMainColor(backgroundImageUrl)
                    }
                    Log.d("CoverImgBackground", "backgroundImageUrl: $backgroundImageUrl")
                    CoverImgBackground(backgroundImageUrl, color)
                    // Drawn after the cover, so its gradient sits on top and fades the lower part
                    // of the backdrop into a light fill.
                    FullBackground()
                }
            } else {
                NormalBackground()
            }

            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(top = statusBarHeightF?.dp ?: 0.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                //搜索
                SearchBar(!rememberCollapsed.value && selectedCategory.value == "", recommendTxt, searchHandler)

                //分类列表，再次点击已选分类时取消选中
                CategoryList(
                    categoryList.value.map(Any::toString), selectedCategory.value, dramaViewModel
                ) { selectedCate: String ->
                    if (selectedCategory.value == selectedCate) {
                        // Tapping the selected category again clears the filter. Choosing a new
                        // one expands the top content. Either way, page 1 of the chosen category's
                        // dramas (all of them with none chosen) is reloaded.
                        selectedCategory.value = ""
                    } else {
                        rememberCollapsed.value = false
                        selectedCategory.value = selectedCate
                    }
                    dramaViewModel.loadDramaList(1, 30, selectedCategory.value)
                }

                //顶部推荐短剧横拉列表
                if (!rememberCollapsed.value && selectedCategory.value == "") {
                    // Receives currentIndex as MutableState so the carousel can write the centred
                    // tile back to the backdrop above.
                    TopRecommendDramaList(topDramaList.value, currentIndex, onDramaItemClick)
                }

                //信息流广告支持
                FeedAdRow(mainViewModel, HOME_FEED_AD_ID)

                // While the list is empty only the placeholder is shown, so the grid, and with it
                // the scroll effects' data, appears once the first page arrives.
                if (dramaState.value.isEmpty()) {
                    Placeholder()
                } else {
                    Log.d("Crossfade", "dramaList: ${dramaState.value.size}")
                    SwipeRefresh(
                        state = rememberSwipeRefreshState(isRefreshing.value),
                        onRefresh = {
                            isRefreshing.value = true
                            dramaViewModel.loadDramaList(1, 30, selectedCategory.value)
                            isRefreshing.value = false
                        }
                    ) {
                        // Grid items pass 0f, 0f as the click position, unlike carousel tiles,
                        // which pass a computed relative position.
                        LazyVerticalGrid(
                            columns = GridCells.Fixed(3),
                            state = listState
                        ) {
                            items(dramaState.value) { drama ->
                                Text(
                                    text = drama.title ?: "",
                                    modifier = Modifier.clickable { onDramaItemClick(drama, 0f, 0f) }
                                )
                            }
                        }
                    }
                }
            }
        }

        // 监听滑动位置，滚动后收起顶部内容
        LaunchedEffect(listState) {
            // Collapses as soon as the first visible row index leaves 0 and expands again when
            // scrolled back to the top.
            snapshotFlow { listState.firstVisibleItemIndex }
                .collect { index -> rememberCollapsed.value = index > 0 }
        }

        // 滑动到底部时加载更多
        LaunchedEffect(listState) {
            // Fires whenever the last visible item index changes; reaching the final loaded item
            // requests the next page of 30 in the current category.
            snapshotFlow { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index }
                .collect { lastIndex ->
                    if (lastIndex != null && lastIndex >= dramaState.value.size - 1) {
                        // The page number comes from the loaded count, for example 60 items gives
                        // page 60 / 30 + 1 = 3 and 45 items gives page 2.
                        dramaViewModel.loadDramaList(dramaState.value.size / 30 + 1, 30, selectedCategory.value)
                    }
                }
        }

        // The login prompt shows both with no user and with a user whose online status differs
        // from LOGIN's value.
        if (user.value == null) {
            RedEnvelopeLogin(navController)
        } else if (user.value?.online != UserOnlineStatusEnum.LOGIN.value) {
            RedEnvelopeLogin(navController)
        }
    }

    //腾讯应用更新
    val showDialog = dialogShow.value
    val txt = dialogTitle.value
    val description = dialogText.value

    // The order matters: the download starts, the offer dialog closes, and the progress is reset
    // to 0 before the downloading flag shows DownloadProgressDialog, so it never opens on an
    // earlier run's value.
    val confirmDownload: () -> Unit = {
        UpgradeManager.getInstance().startDownload()
        dialogShow.value = false
        mainViewModel.setAppIsDownloading(true)
        mainViewModel.setAppUpgradeDownloadProgress(0.0f)
    }

    CanUpgradeWindow(showDialog, txt, description, confirmDownload, { dialogShow.value = false })

    //腾讯更新进度条
    val isDownload = isDownloading.value
    val progress = downloadProgress.value
    // The empty cancel lambda means dismissing the progress dialog does nothing; it stays until
    // the view model clears appIsDownloading.
    DownloadProgressDialog(isDownload, progress, {})
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DownloadProgressDialog(
    show: Boolean,
    progress: Float,
    onCancel: () -> Unit
) {
    // Nothing is composed when show is false, so the dialog appears and disappears purely from the
    // caller's flag.
    if (show) {
        AlertDialog(onDismissRequest = onCancel,
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(16.dp) // 设置外部Padding
                .background(
                    color = Color.White,
                    shape = RoundedCornerShape(8.dp)
                ),
            content = {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp), // 设置内部Padding
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = stringResource(id = R.string.AppUpgradeDialogTitle),
                        modifier = Modifier.padding(bottom = 16.dp),
                        style = MaterialTheme.typography.labelMedium
                    )
                    Box(
                        modifier = Modifier
                            .size(150.dp)
                            .padding(16.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // Progress is scaled by 100 before display, so 0.25 is shown as 25.
                        CircularProgressIndicatorWithPercentage(progress * 100)
                    }
                    Text(
                        text = stringResource(id = R.string.UpgradeDesc) + stringResource(id = R.string.AppName),
                        modifier = Modifier.padding(top = 16.dp),
                        color = Color.Gray,
                        style = MaterialTheme.typography.labelMedium
                    )
                }

            })
    }
}

@Composable
fun CoverImgBackground(
    backgroundImageUrl: String,
    mainColor: Color?
) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // Keyed on the URL, so a new carousel selection fades the old cover into the new one over
        // 500 ms; the URL is also the memory cache key, so returning to a cover reuses its decoded
        // image.
        Crossfade(
            targetState = backgroundImageUrl,
            animationSpec = tween(500),
            label = ""
        ) { toBackgroundImageUrl ->
            Image(
                painter = rememberAsyncImagePainter(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(toBackgroundImageUrl)
                        .memoryCacheKey(toBackgroundImageUrl)
                        .memoryCachePolicy(CachePolicy.ENABLED)
                        .crossfade(true)
                        .build()
                ),
                contentDescription = "Cover image",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        }

        // Tint the cover with the main color when one is known
        mainColor?.let {
            // A 40 percent alpha layer over the whole cover; with the Transparent initial colour
            // from extractMainColor it has no visible effect.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(it.copy(alpha = 0.4f)), contentAlignment = Alignment.TopStart
            ) {

            }
        }
    }
}

// Loads the image and returns its dominant colour, or a darker palette colour when the dominant one is bright.
@Composable
fun extractMainColor(imageUrl: String): Color {
    // Remembered per call site, so the last extracted colour survives recomposition and is what
    // the function returns until a new palette arrives.
    val mainColorState = remember { mutableStateOf(Color.Transparent) }
    val context = LocalContext.current

    // Glide loads asynchronously and Palette generates on a background task, so the colour lands
    // in state later and triggers a recomposition rather than being returned directly.
    Glide.with(context)
        .asBitmap()
        .load(imageUrl)
        .into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                Palette.from(resource).generate { palette ->
                    palette?.let {
                        // The default of 0 is returned when the palette has no dominant swatch,
                        // and its luminance of 0 then takes the dark branch.
                        val dominantColor = it.getDominantColor(0)
                        // Luminance above 0.5 counts as bright. In that case the dark muted swatch
                        // is tried first; getDarkMutedColor returns the passed default when that
                        // swatch is missing, so equality falls through to the dark vibrant swatch,
                        // which also defaults to the dominant colour.
                        val mainColor = if (ColorUtils.calculateLuminance(dominantColor) > 0.5) {
                            val darkMutedColor = it.getDarkMutedColor(dominantColor)
                            if (darkMutedColor != dominantColor) {
                                Color(darkMutedColor)
                            } else {
                                Color(it.getDarkVibrantColor(dominantColor))
                            }
                        } else {
                            Color(dominantColor)
                        }
                        mainColorState.value = mainColor
                    }
                }
            }

            override fun onLoadCleared(placeholder: Drawable?) {
            }
        })

    return mainColorState.value
}

@Composable
fun FullBackground() {
    // The gradient stops are fractions of the screen height. For example, 800 dp at density 2.75
    // is 2200 px, so the fade runs from 880 px to 1320 px.
    val screenHeight = LocalConfiguration.current.screenHeightDp.dp
    val semiTransparent = Color(0xFFF5F5F5)

    // 将 dp 转换为像素
    val density = LocalDensity.current
    val screenHeightPx = with(density) { screenHeight.toPx() }
    val gradientStartPx = screenHeightPx * 0.4f
    val gradientEndPx = screenHeightPx * 0.6f

    // 添加调试信息
    Log.d("HomeScreen", "screenHeight: $screenHeightPx, gradientStart: $gradientStartPx")

    // Above 40 percent the layer is fully transparent and the cover shows through. Below 60
    // percent the vertical gradient clamps to the light end colour.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                brush = Brush.verticalGradient(
                    colors = listOf(
                        Color.Transparent,
                        semiTransparent
                    ),
                    startY = gradientStartPx,
                    endY = gradientEndPx
                )
            )
    )
}

@Composable
fun NormalBackground() {
    // 正常背景实现
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.surface)
    )
}

@Composable
fun SearchBar(isTransparent:Boolean,query:String,onSearch:(String) -> Unit) {
    var color = MaterialTheme.colorScheme.onPrimaryContainer
    if (isTransparent) color = Color.White
    // The query passed in is the hint text from resources, and tapping anywhere in the weighted
    // bar sends that text to onSearch.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 18.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The whole bar is a tap target that opens the search with the current query.
        ComponentSearchBar(query, isTransparent, { },
            Modifier
                .weight(1f)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) { onSearch(query) }
        )
    }
}


@Composable
fun CategoryList(
    categories: List<String>,currCate:String,dramaViewModel: DramaViewModel,onCategoryClick: (String) -> Unit) {
    LazyRow(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp)
    ) {
        // Each chip gets the same callback; selection logic lives entirely in the caller's lambda,
        // so this row only lays items out.
        items(categories) { category ->
            CategoryItem(
                category = category, currCate = currCate,
                onCategoryClick = onCategoryClick
            )
        }
    }
}
@Composable
fun CategoryItem( category: String, currCate:String, onCategoryClick: (String) -> Unit) {

    // The click has no ripple because indication is null; every chip is drawn in white whichever
    // one is selected.
    Box(
        contentAlignment = Alignment.TopStart,
        modifier = Modifier
            .padding(horizontal = 8.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) {
                // Every tap is passed on, so tapping the current category lets the caller
                // deselect it.
                onCategoryClick(category)
            }
    ) {
        Text(
            text = category,
            style = MaterialTheme.typography.bodyMedium,
            color = Color.White,
        )
    }
}

@Composable
fun CategoryItemForCollapsed(
    category: String,
    currCate: String,
    dramaViewModel: DramaViewModel,
    onCategoryClick: (String) -> Unit
) {
    // The background follows only the theme. The text colour also marks the selected category,
    // using Brand4 on dark and Brand8 on light, with onPrimaryContainer for the rest.
    val isDarkTheme = isSystemInDarkTheme()
    val backgroundColor =
        if (isDarkTheme) Fill1Light else MaterialTheme.colorScheme.secondaryContainer

    val textColor =
        if (isDarkTheme) if (currCate == category) Brand4 else MaterialTheme.colorScheme.onPrimaryContainer
        else if (currCate == category) Brand8 else MaterialTheme.colorScheme.onPrimaryContainer

    val interactionSource = remember { MutableInteractionSource() }
    Box(
        modifier = Modifier
            .background(
                color = backgroundColor,
                shape = RoundedCornerShape(16.dp)
            )
            .padding(vertical = 8.dp)
            .clickable(indication = null, interactionSource = interactionSource) {
                // Unlike CategoryItem, tapping the already selected chip is ignored here, so this
                // variant can never clear a selection.
                if (currCate != category) {
                    onCategoryClick(category)
                }
            },
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            text = category,
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
            color = textColor,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

@Composable
fun TopRecommendDramaList(
    dramas: List<DJXDrama>,
    currentScaleIndex: MutableState<Int>,
    onClick: (DJXDrama, x: Float, y: Float) -> Unit
) {
    // This one state is shared by the row, by every tile's scale calculation and by the centring
    // effect, so all three see the same scroll position.
    val listState = rememberLazyListState()
    val currentIndex = listState.firstVisibleItemIndex
    val coroutineScope = rememberCoroutineScope()

    // Crossfades when a different list instance arrives, so a reload of the recommendations fades
    // rather than jumps.
    androidx.compose.animation.Crossfade(
        targetState = dramas,
        animationSpec = androidx.compose.animation.core.tween(durationMillis = 500)
    ) { loops ->
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 36.dp),
            state = listState,
            contentPadding = PaddingValues(
                horizontal = 16.dp,
            ),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            content = {
                topRecommendDramaListItems(
                    loops, listState, currentScaleIndex, onClick
                )
            }
        )
    }

    // Keyed on the remembered state, so the centring loop starts once and lives while this
    // composable stays in the composition.
    LaunchedEffect(listState) {
        coroutineScope.launch {
            topRecommendDramaListEffect(listState)
        }
    }
}

/** The row's tiles: the one nearest the centre grows (over a second) and becomes the current one. */
fun LazyListScope.topRecommendDramaListItems(
    dramas: List<DJXDrama>,
    listState: LazyListState,
    currentScaleIndex: MutableState<Int>,
    onClick: (DJXDrama, Float, Float) -> Unit
) {
    // Tiles are keyed by position, so the index passed to calculateScale lines up with the visible
    // item indexes it compares against.
    items(dramas.size) { index ->
        val scale by animateFloatAsState(calculateScale(index, listState), tween(durationMillis = 1000))
        // Any tile whose animated scale is above 1, while growing toward 1.4 or still shrinking
        // back, writes its index, and so drives HomeScreen's backdrop.
        if (scale > 1f) currentScaleIndex.value = index
        TopDramaItem(dramas[index], scale, onClick)
    }
}

/** Once the row stops moving, the tile nearest the centre is brought to the centre. */
suspend fun topRecommendDramaListEffect(listState: LazyListState) {
    // snapshotFlow emits the initial false too, so the row is centred after its first layout as
    // well as after every fling or drag ends.
    snapshotFlow { listState.isScrollInProgress }.filter { !it }.collect {
        val info = listState.layoutInfo
        // For example, with a 0 to 1080 viewport the centre is 540. A tile at offset 480 with size
        // 100 has its middle at 530, so distance is -10 and the row scrolls back 10 px.
        val centre = (info.viewportStartOffset + info.viewportEndOffset) / 2
        val nearest = info.visibleItemsInfo.minByOrNull { abs(centre - (it.offset + it.size / 2)) } ?: return@collect
        val distance = nearest.offset + nearest.size / 2 - centre
        // animateScrollBy itself toggles isScrollInProgress, so the flow fires again afterwards;
        // distance is then 0 and the zero check ends the cycle.
        if (distance != 0) listState.animateScrollBy(distance.toFloat())
    }
}

// The TopDramaItem composable: a drama tile with its cover image, a bottom gradient,
// and the title and episode count labels.
@Composable
fun TopDramaItem(
    drama: DJXDrama,
    scale: Float,
    onClick: (DJXDrama, Float, Float) -> Unit
) {

    // Status 0 puts a leading character before the count; for example, a total of 10 gives "全10集"
    // and any other status gives "10集".
    val s = if (drama.status == 0) {
        "全" + drama.total + "集"
    } else {

        drama.total.toString() + "集"
    }
    // 记录条目的尺寸与在窗口中的位置
    var itemSize by remember { mutableStateOf(IntSize.Zero) }
    var itemOffset by remember { mutableStateOf(Offset.Zero) }

    Box(
        modifier = Modifier
            .padding(horizontal = 8.dp)
            .graphicsLayer {
                // Scaling in the graphics layer is drawn around the tile's centre and does not
                // change its measured size, so neighbouring tiles keep their spacing while the
                // centre tile grows.
                scaleX = scale
                scaleY = scale
            }.clip(RoundedCornerShape(12.dp))
            .background(Color.LightGray)
            .height(150.dp)
            .width(100.dp)
            .onGloballyPositioned {
                // Size and window position are cached on every layout pass so the click handler
                // can compute the tile's centre without measuring again.
                itemSize = it.size
                itemOffset = it.positionInWindow()
            }
            .clickable(
                indication = null,
                interactionSource = remember { MutableInteractionSource() }) {

                // 计算点击的相对位置 (取图片中心点)
                val relativeX = (itemOffset.x + itemSize.width / 2) / itemSize.width
                // Each axis is the tile's window centre divided by its size, using integer halving
                // of the size. For example, x = 40 with width 101 gives (40 + 50) / 101, about
                // 0.89. Before the first layout the size is zero, so the division has a zero
                // divisor.
                val relativeY = (itemOffset.y + itemSize.height / 2) / itemSize.height

                onClick(drama, relativeX, relativeY)
            },


        ) {

        // 封面图
        val painter = rememberAsyncImagePainter(drama.coverImage)
        // The image fills the fixed 100 by 150 dp tile and is cropped, so covers of any aspect
        // ratio keep that size.
        Image(
            painter = painter,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop // 通常封面会铺满 Crop
        )

        // 底部渐变蒙层
        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .height(55.dp)
                .fillMaxWidth()
                .background(
                    brush = Brush.verticalGradient(
                        colors = listOf(
                            Color.Transparent, // 顶部透明
                            Color(0x80D9D9D9), // 50% 浅灰
                            Color(0x802F2524), // 50% 深色
                            Color(0x80281E1D)  // 50% 深色
                        ),
                        startY = 0f,
                        endY = 100f
                    )
                )
        )

// 文字内容
        Column(
            modifier = Modifier
                .align(Alignment.BottomStart) // 对齐到左下角
                .padding(horizontal = 8.dp, vertical = 4.dp) // 内边距
        ) {

            val title = drama.title
            Text(
                text = title, // 标题
                color = Color.White,
                style = MaterialTheme.typography.labelMedium,
                overflow = TextOverflow.Ellipsis, // 超出显示 ...
                softWrap = false,               // 禁止换行
                maxLines = 1
            )

            Text(
                text = s, // 集数 (如 "全10集")
                color = Color.White,
                style = MaterialTheme.typography.labelSmall,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1
            )
        }
    }
}

@Composable
fun calculateScale(index: Int, listState: LazyListState): Float {
    // Reading layoutInfo during composition subscribes the caller to scroll changes, so every tile
    // recalculates its target scale as the row moves.
    val layoutInfo = listState.layoutInfo
    val visibleItemsInfo = layoutInfo.visibleItemsInfo

    // With nothing laid out yet, every tile gets the normal scale.
    if (visibleItemsInfo.isEmpty()) return 1.0f

    // 屏幕中心位置
    val viewportCenter =
        (layoutInfo.viewportStartOffset + layoutInfo.viewportEndOffset) / 2

    // 找到离屏幕中心最近的 item
    val nearestItemIndex = visibleItemsInfo
        .minByOrNull { info ->
            abs(viewportCenter.toFloat() - (info.offset + info.size / 2))
        }
        ?.index ?: -1

    return if (index == nearestItemIndex) {
        1.4f   // 中间项大一点
    } else {
        1.0f
    }
}
