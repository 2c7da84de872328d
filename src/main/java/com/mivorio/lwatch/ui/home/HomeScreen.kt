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

@Composable
fun HomeScreen(
    navController: NavHostController, // 传递导航控制器
    mainViewModel: MainViewModel,
    dramaViewModel: DramaViewModel,
    modifier: Modifier = Modifier
) {
    val statusBarHeightF: Float? = mainViewModel.statusBarHeight.value
    val navigationBarHeightF: Float? = mainViewModel.navigationBarHeight.value


    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val currentroute = navController.currentBackStackEntryAsState().value?.destination?.route


    // Each observeAsState default is what the UI shows until its LiveData first emits. For the
    // drama list, that default shows the placeholder.
    val dramaState = dramaViewModel.dramaList.observeAsState(emptyList()) //短剧列表
    val topDramaList = dramaViewModel.recommendDramaList.observeAsState(emptyList())
    val categoryList = dramaViewModel.cateList.observeAsState(emptyList())
    val adLoading = mainViewModel.adLoading.observeAsState(false)
    val userSignList = mainViewModel.userSignList.observeAsState(ArrayList())
    val csjDJSdkInitState = mainViewModel.isCsjDjSdkInitialized.observeAsState(false)
    val user = mainViewModel.user.observeAsState(null)
    // Shared with TopRecommendDramaList, which moves it. It must stay a valid index into
    // topDramaList, because it picks the background cover.
    var currentIndex = remember { mutableStateOf(0) }

    var rememberCollapsed = remember { mutableStateOf(false) }//顶部内容是否收起
    var backPressed = remember { mutableStateOf(false) }//是否已经在3秒内
    val dialogTitle = remember { mutableStateOf("") }
    val dialogText = remember { mutableStateOf("") }
    val dialogShow = remember { mutableStateOf(false) }
    val downloadProgress = mainViewModel.appUpgradeDownloadProgress.observeAsState(0.0f)
    val isDownloading = mainViewModel.appIsDownloading.observeAsState(false)
    val showHomeInterstitialAd = mainViewModel.showHomeInterstitialAd.observeAsState(false)
    val selectedCategory = remember { mutableStateOf("") }
    // Both reload flags default to true, so the first composition loads before the LiveData has
    // emitted.
    val reload = mainViewModel.reloadTopContent.observeAsState(true)
    val reloadContent = mainViewModel.loadMainContent.observeAsState(true)
    val isRefreshing = remember { mutableStateOf(false) }

    Log.d("rememberSaveable", "reload: ${reloadContent.value}")


    val listState = rememberLazyGridState()
    val recommendTxt = stringResource(R.string.SearchHitString)
    val onDramaItemClick = createOnDramaItemClick(mainViewModel, dramaViewModel, navController)
    val searchHandler: (String) -> Unit = { searchTxt: String ->
        //处理搜索
        dramaViewModel.searchKey = searchTxt
        mainViewModel.dramaListType = DramaListType.SEARCH
        dramaViewModel.queryInfo = QueryInfo(searchTxt)
        navController.navigate(Screen.MovieList.route) {}
    }


    // The first back press arms exit for 3 seconds, and a second press within that window finishes
    // the activity. If the context is not a FragmentActivity, the second press does nothing.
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
    // Keyed on the SDK init flag, so this runs on first composition and again whenever the flag
    // changes. The reload flags are cleared after loading, so a rerun or a return to this screen
    // does not fetch the lists again unless the view model sets them back to true.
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
    // Resetting the flag after loading means one request shows one ad. The effect reruns on the
    // change to false, but the check skips it.
    LaunchedEffect(showHomeInterstitialAd.value) {
        if (showHomeInterstitialAd.value) {
            loadInterstitialFullAd(context as Activity, mainViewModel, HOME_INTERSTITIAL_AD_ID)
            mainViewModel.setShowHomeInterstitialAd(false)
        }
    }

    //腾讯应用更新检查，随机延迟后请求
    LaunchedEffect(Unit) {
        val upgradeRequestCallback = object : UpgradeStrategyRequestCallback {
            override fun onReceiveStrategy(strategy: UpgradeStrategy?) {
                // A null strategy or clientInfo still opens the dialog, with an empty title and
                // description.
                dialogTitle.value = strategy?.clientInfo?.title ?: ""
                dialogText.value = strategy?.clientInfo?.description ?: ""
                dialogShow.value = true
            }

            override fun onFail(errorCode: Int, errorMsg: String?) {
            }

            override fun onReceivedNoStrategy() {
            }
        }
        // Waits between 3000 and 7999 ms, since the upper bound of nextLong is exclusive.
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
                BottomNavigationBar(navController, mainViewModel)
            }
        }) { innerPadding ->

        Box(modifier = Modifier.fillMaxSize()) {
            Log.d("isSdkInitialized", "isSdkInitialized: ${isSdkInitialized().value}")
            if (!rememberCollapsed.value) {
                if (topDramaList.value.isNotEmpty()) {
                    val backgroundImageUrl =
                        topDramaList.value[currentIndex.value].coverImage
                    var color: Color? = null
                    // The main color is only extracted when there is a cover URL, and stays null
                    // otherwise.
                    if (backgroundImageUrl != null) {
                        color = extractMainColor(backgroundImageUrl)
                    }
                    Log.d("CoverImgBackground", "backgroundImageUrl: $backgroundImageUrl")
                    CoverImgBackground(backgroundImageUrl, color)
                    FullBackground()
                }
            } else {
                NormalBackground()
            }

            // A null status bar height gives no top padding.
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
                    categoryList.value, selectedCategory.value, dramaViewModel
                ) { selectedCate: String ->
                    if (selectedCategory.value == selectedCate) {
                        // Tapping the selected category again clears the filter. Choosing a new
                        // one expands the top content. Either way, page 1 is reloaded.
                        selectedCategory.value = ""
                    } else {
                        rememberCollapsed.value = false
                        selectedCategory.value = selectedCate
                    }
                    dramaViewModel.loadDramaList(1, 30)
                }

                //顶部推荐短剧横拉列表
                if (!rememberCollapsed.value && selectedCategory.value == "") {
                    TopRecommendDramaList(topDramaList.value, currentIndex, onDramaItemClick)
                }

                //信息流广告支持
                FeedAdRow(mainViewModel, HOME_FEED_AD_ID)

                if (dramaState.value.isEmpty()) {
                    Placeholder()
                } else {
                    Log.d("Crossfade", "dramaList: ${dramaState.value.size}")
                    SwipeRefresh(
                        state = rememberSwipeRefreshState(isRefreshing.value),
                        onRefresh = {
                            isRefreshing.value = true
                            dramaViewModel.loadDramaList(1, 30)
                            isRefreshing.value = false
                        }
                    ) {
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
            // The top content collapses as soon as the first row scrolls off screen and expands
            // again only when index 0 is the first visible item.
            snapshotFlow { listState.firstVisibleItemIndex }
                .collect { index -> rememberCollapsed.value = index > 0 }
        }

        // 滑动到底部时加载更多
        LaunchedEffect(listState) {
            // snapshotFlow only emits when the last visible index changes, so staying at the
            // bottom does not keep requesting pages. The grid is only composed when the list is
            // non-empty, so size - 1 is at least 0 here.
            snapshotFlow { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index }
                .collect { lastIndex ->
                    if (lastIndex != null && lastIndex >= dramaState.value.size - 1) {
                        // Requests the page after the items already loaded, assuming 30 per page:
                        // with 60 items loaded, 60 / 30 + 1 = 3.
                        dramaViewModel.loadDramaList(dramaState.value.size / 30 + 1, 30)
                    }
                }
        }

        if (user.value == null) {
            RedEnvelopeLogin(navController)
        }
        if (user.value?.online != UserOnlineStatusEnum.LOGIN.value) {
            RedEnvelopeLogin(navController)
        }
    }

    //腾讯应用更新
    val showDialog = dialogShow.value
    val txt = dialogTitle.value
    val description = dialogText.value

    // Clears the old progress to 0 before the download starts reporting, so the progress dialog
    // does not show a stale value.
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
    DownloadProgressDialog(isDownload, progress, {})
}
