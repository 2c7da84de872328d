/*
 * Builds the Compose screen that lists withdrawal records under a balance header, along with the
 * row, footer and header pieces it is made from. WithdrawListScreen reads the user, the withdraw
 * result and the loading state from MainViewModel LiveData. It lays out the title bar,
 * BalancePanel and a pull-to-refresh LazyColumn of WithdrawDetail rows, then picks LoadingItem,
 * NoMoreData or NoHasRecords as footers from the loading flag, the item list and hasMore. Data
 * flows in only from the view model. The screen calls reset on first composition, a withdraw list
 * reload on pull, and a load-more request when a scroll watcher sees the last row on screen.
 */
package app.wallet

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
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
import androidx.navigation.compose.currentBackStackEntryAsState
import app.ui.components.NormalButton
import app.ui.components.withdrawRuleDesc
import app.ui.welfare.WelfareNavigator
import app.wallet.WithdrawEnums.withdrawFailReasonItems
import app.wallet.WithdrawEnums.withdrawStatusItems
import com.mivorio.lwatch.R
import com.mivorio.lwatch.data.model.User
import com.mivorio.lwatch.data.model.WithdrawDetail
import com.mivorio.lwatch.data.model.WithdrawStatus
import com.mivorio.lwatch.viewmodel.MainViewModel
import com.mivorio.lwatch.viewmodel.MainViewModelEvent
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.flow.collectLatest

/**
 * Footer row shown while the withdraw loading flag is true: a 24 dp spinner followed by the
 * localized loading text, centered across the full width.
 */
@Composable
fun LoadingItem() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        CircularProgressIndicator(
            modifier = Modifier
                .size(24.dp)
                .padding(end = 8.dp)
        )
        Text(
            text = stringResource(id = R.string.loading),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

/**
 * Empty-state message placed at the top of the list area; the list adds it only when there are no
 * records and loading has finished.
 */
@Composable
fun NoHasRecords() {
    Column(
        modifier = Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = "暂无提现记录",
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

/**
 * @description 描述：展示无更多数据项
 */
@Composable
fun NoMoreData() {
    // The list appends this only when at least one record is shown and the result reports no
    // further pages.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(8.dp),
        horizontalArrangement = Arrangement.Center
    ) {
        Text(
            text = stringResource(id = R.string.no_more_data),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

/**
 * Renders one withdrawal record as a 68 dp row, with the status label and creation time on the
 * left half and the amount with its unit on the right half.
 */
@Composable
fun WithdrawDetail(withdrawDetail: WithdrawDetail) {
    // The label starts as the unknown-status text and is replaced by the desc of the first
    // withdrawStatusItems entry whose value equals the record's status.
    var tabTitle = "未知状态"
    val status = withdrawDetail.status
    val withdrawStatus = withdrawStatusItems.firstOrNull { item ->
        item.value == status
    }
    if (withdrawStatus != null) {
        tabTitle = withdrawStatus.desc!!
    }
    // Failed records get the failure reason appended after a hyphen. When failReason matches no
    // withdrawFailReasonItems entry the suffix is empty, so a status desc of X becomes "X-".
    if (withdrawDetail.status == WithdrawStatus.FAIL.value) {
        val failReason = withdrawDetail.failReason
        val withdrawFailReason = withdrawFailReasonItems.firstOrNull { item ->
            item.value == failReason
        }
        tabTitle += "-" + (withdrawFailReason?.desc ?: "")
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(0.dp),
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .height(68.dp)
                .weight(1f),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Center,
        ) {
            Text(
                text = tabTitle,
                color = MaterialTheme.colorScheme.onPrimaryContainer,
                style = MaterialTheme.typography.bodyMedium
            )
            // The creation time uses a 24-hour pattern, so hours 14, minutes 05 and seconds 09
            // print as 14:05:09 after the year-month-day part.
            Text(
                text = withdrawDetail.createTime.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
                    ?: "",
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.bodyMedium
            )
        }
        Column(
            modifier = Modifier
                .fillMaxSize()
                .height(68.dp)
                .weight(1f),
            horizontalAlignment = Alignment.End,
            verticalArrangement = Arrangement.Center,
        ) {
            // The amount is printed in its default string form followed by a space and the unit,
            // with no rounding or number formatting applied here.
            Text(
                text = "${withdrawDetail.amount}" + " " + "元",
                color = MaterialTheme.colorScheme.onPrimaryContainer,
                style = MaterialTheme.typography.titleSmall
            )
        }
    }
}

/**
 * Screen layering: a full-screen secondaryContainer background carrying the header image and a
 * gradient overlay, then the content box inset by the banner heights, and the rule dialog composed
 * last so it sits above both.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun WithdrawListScreen(
    navController: NavHostController,
    mainViewModel: MainViewModel,
    modifier: Modifier = Modifier
) {

    val topBannerHeight = mainViewModel.topBannerHeight.value
    val bottomBannerHeight = mainViewModel.bottomBannerHeight.value

    val context = LocalContext.current
    val userLiveData = mainViewModel.userLiveData.observeAsState(null)
    val currentEntry = navController.currentBackStackEntryAsState().value
    val currentDestination = currentEntry?.destination?.route
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()
    // The withdraw result carries items and hasMore. It stays null until the first emission, and
    // the list treats null as no items and no further pages.
    val withdrawResultLiveData = mainViewModel.withdrawResultLiveData.observeAsState()
    // The loading flag defaults to true before the LiveData emits. The first frame therefore shows
    // LoadingItem, hides the empty message and blocks load-more requests.
    val withdrawLoadLiveData = mainViewModel.withdrawLoadingLiveData.observeAsState(true)

    // 弹出层
    val isShowWithdrawRuleDialog = remember { mutableStateOf(false) }

    // Pulling the record panel far enough asks the view model to reload with RELOAD_WITHDRAW_LIST;
    // refreshing.value is handed to the pull state as its refreshing flag on each recomposition.
    val refreshing = remember { mutableStateOf(false) }
    val pullRefreshState = rememberPullRefreshState(refreshing.value,
        { mainViewModel.reload(MainViewModelEvent.RELOAD_WITHDRAW_LIST) })

    // Keyed on Unit, so reset runs once when the screen enters composition and not on later
    // recompositions. Because it runs inside a launched coroutine, it happens after the first
    // composition, not before it.
    LaunchedEffect(Unit) {
        mainViewModel.reset()
    }

    // The gradient is measured in pixels: transparent above y 700, blending to secondaryContainer
    // by y 1000, so the lower part of the header image fades into the plain background.
    val bgBrush = Brush.verticalGradient(
        colors = listOf(Color.Transparent, MaterialTheme.colorScheme.secondaryContainer),
        startY = 700f,
        endY = 1000f
    )

    Box(modifier = Modifier.fillMaxSize()) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.secondaryContainer)
        ) {
            // 上半部分背景图片
            Image(
                painter = painterResource(id = R.drawable.bg_header),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.TopCenter),
                contentScale = ContentScale.Crop
            )
            // Drawn after the image so the gradient lies on top of it.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(bgBrush)
            )
        }

        // Content.
        val topBannerPadding = topBannerHeight?.let { (it + 8).dp }?: 0.dp
        // Content insets come from the banner heights: the top gets the height plus 8 dp, the
        // bottom gets the height unchanged, and a null height gives 0 dp. For example, a top
        // height of 50 yields 58 dp.
        val bottomBannerPadding = bottomBannerHeight?.let { it.dp }?: 0.dp
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    start = 0.dp, top = topBannerPadding, end = 0.dp, bottom = bottomBannerPadding)
        ) {
            // Gives 12 dp side margins to the header, the balance panel and the record panel, and
            // the record panel fills the remaining height.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 12.dp),
                verticalArrangement = Arrangement.Top
            ) {
                // Header
                WithdrawListTitle(navController, { isShowWithdrawRuleDialog.value = true })
                // Space
                Spacer(modifier = Modifier.height(16.dp))
                // Balance.
                BalancePanel(
                    user = userLiveData.value!!, navController, mainViewModel,
                    onClick = {}
                )
                // Space
                Spacer(modifier = Modifier.height(16.dp))
                // pullRefresh picks up nested scroll from the LazyColumn inside, so pulling down
                // past the top of the list starts a refresh. The LazyColumn takes weight 1f so the
                // task button below keeps its space at the bottom.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight()
                        .background(
                            MaterialTheme.colorScheme.background,
                            shape = RoundedCornerShape(8.dp)
                        )
                        .padding(horizontal = 8.dp, vertical = 8.dp) // 外层Padding
                        .pullRefresh(pullRefreshState),
                    verticalArrangement = Arrangement.Top
                ) {
                    // 提现记录
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f)
                            .background(
                                MaterialTheme.colorScheme.background,
                                shape = RoundedCornerShape(8.dp)
                            )
                            .clip(RoundedCornerShape(8.dp))
                            .padding(8.dp),
                        state = listState,
                        verticalArrangement = Arrangement.spacedBy(0.dp),
                    ) {
                        // When the result is null, both values fall back: an empty item list and
                        // hasMore false.
                        val withdrawItems = withdrawResultLiveData.value?.items.orEmpty()
                        val hasMore = withdrawResultLiveData.value?.hasMore == true
                        // Each record is its own lazy item, and each gap between records is a
                        // separate item holding 12 dp, a divider and 12 dp. So n records produce
                        // 2n - 1 items before any footer; for example, 3 records give items 0 to
                        // 4.
                        withdrawItems.forEachIndexed { index, withdrawDetail ->
                            item {
                                WithdrawDetail(withdrawDetail)
                            }
                            // 添加分割线
                            if (index != withdrawItems.lastIndex) {
                                item {
                                    Spacer(
                                        modifier = Modifier
                                            .height(12.dp)
                                            .fillMaxWidth()
                                    )
                                    HorizontalDivider(Modifier.fillMaxWidth())
                                    Spacer(
                                        modifier = Modifier
                                            .height(12.dp)
                                            .fillMaxWidth()
                                    )
                                }
                            }
                        }
                        // Footers are chosen independently: the loading row while loading,
                        // NoMoreData only with records and no further pages, and NoHasRecords only
                        // when the list is empty and not loading, whatever hasMore says.
                        if (withdrawLoadLiveData.value) {
                            item {
                                LoadingItem()
                            }
                        }
                        if (!hasMore && withdrawItems.isNotEmpty()) {
                            item {
                                NoMoreData()
                            }
                        }
                        if (withdrawItems.isEmpty() && !withdrawLoadLiveData.value) {
                            item {
                                NoHasRecords()
                            }
                        }
                    }
                    // Button.Space
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Spacer(modifier = Modifier.height(16.dp))
                        // Sends the user to the welfare route built by WelfareNavigator.
                        NormalButton(
                            modifier = Modifier
                                .height(48.dp)
                                .width(228.dp),
                            text = "做任务赚金币",
                            textStyle = MaterialTheme.typography.bodyMedium,
                            onClick = {
                                navController.navigate(WelfareNavigator.createRoute(navController)) {
                                    // popUpTo targets the same welfare route with inclusive false.
                                    // If that route is already on the back stack, the entries
                                    // above it, this screen included, are removed and the existing
                                    // entry is kept. launchSingleTop then prevents a second copy
                                    // at the top.
                                    popUpTo(WelfareNavigator.createRoute(navController)) {
                                        inclusive = false // 确保不会弹出当前页面
                                    }
                                    launchSingleTop = true // 如果目标页面已经在栈顶，则不创建新的实例
                                }
                            })
                        // Space
                        Spacer(modifier = Modifier.height(16.dp))
                    }
                }
            }
        }
    }

    // 提现规则，仅在需要时展示
    if (isShowWithdrawRuleDialog.value) {
        // Composed only while the flag is true. The lambda passed to withdrawRuleDesc clears the
        // flag, which drops the rule content on the next recomposition; the flag is set by the
        // rule link in WithdrawListTitle.
        withdrawRuleDesc {
            isShowWithdrawRuleDialog.value = false
        }
    }

    // snapshotFlow emits whenever visibleItemsInfo changes through scrolling or layout, and
    // collectLatest drops an unfinished check when a newer layout arrives. Keying on listState
    // keeps one watcher for the lifetime of the list state.
    LaunchedEffect(listState) {
        snapshotFlow {
            listState.layoutInfo.visibleItemsInfo
        }.collectLatest { visibleItems ->
            val withdrawResult = withdrawResultLiveData.value ?: return@collectLatest
            // Passes once the last list row is on screen, the server reports more pages and no
            // page is currently loading.
            val lastVisibleIndex = visibleItems.lastOrNull()?.index ?: return@collectLatest
            // totalItemsCount also counts separators and footers. With 3 records, hasMore true and
            // loading false there are 5 items, so the request fires once index 4 is visible. While
            // loading, LoadingItem raises the count, but the loading check blocks a second
            // request.
            if (lastVisibleIndex >= listState.layoutInfo.totalItemsCount - 1 &&
                withdrawResult.hasMore && !withdrawLoadLiveData.value) {
                mainViewModel.reload(MainViewModelEvent.LOAD_MORE_WITHDRAW)
            }
        }
    }
}

/**
 * 余额面板
 */
@Composable
fun BalancePanel(
    user: User,
    navController: NavController,
    mainViewModel: MainViewModel,
    onClick: () -> Unit,
) {
    // 内容
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Two equal-weight columns split the row in half: the user's coinBalance in coins on the
        // left and availableBalance in yuan on the right, each printed in its default string form.
        Column(
            modifier = Modifier.weight(1f),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Center,
        ) {
            Text(
                text = stringResource(id = R.string.total_income),
                color = Color.White,
                style = MaterialTheme.typography.titleSmall
            )
            Spacer(modifier = Modifier.height(8.dp))
            // Each clickable amount row has its own remembered interaction source. With indication
            // null, a tap shows no ripple and only calls the shared onClick, which
            // WithdrawListScreen passes as an empty lambda.
            val ip = remember {
                MutableInteractionSource()
            }
            Row(
                modifier = Modifier.clickable(
                    interactionSource = ip,
                    indication = null,
                    onClick = onClick
                ),
                verticalAlignment = Alignment.Bottom,
            ) {
                // alignByBaseline on both texts lines up the large bold number and the smaller
                // unit on their text baselines rather than on the bottoms of their boxes.
                Text(
                    modifier = Modifier.alignByBaseline(),
                    text = "${user.coinBalance}",
                    color = Color.White,
                    style = MaterialTheme.typography.titleLarge
                        .copy(fontWeight = FontWeight.Bold)
                )
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    modifier = Modifier.alignByBaseline(),
                    text = "金币",
                    color = Color.White,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
        // Same layout as the left column, bound to availableBalance and the yuan unit.
        Column(
            modifier = Modifier.weight(1f),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Center,
        ) {
            Text(
                text = stringResource(id = R.string.withdrawable_income),
                color = Color.White,
                style = MaterialTheme.typography.titleSmall
            )
            Spacer(modifier = Modifier.height(8.dp))
            val ip = remember {
                MutableInteractionSource()
            }
            Row(
                modifier = Modifier.clickable(
                    interactionSource = ip,
                    indication = null,
                    onClick = onClick
                ),
                verticalAlignment = Alignment.Bottom,
            ) {
                Text(
                    modifier = Modifier.alignByBaseline(),
                    text = "${user.availableBalance}",
                    color = Color.White,
                    style = MaterialTheme.typography.titleLarge
                        .copy(fontWeight = FontWeight.Bold)
                )
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    modifier = Modifier.alignByBaseline(),
                    text = "元",
                    color = Color.White,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
    }
}

/**
 * Header bar with a back arrow that pops the navigation back stack, a centered bold title, and a
 * rule link that calls onClick. Neither control shows a ripple when tapped.
 */
@Composable
fun WithdrawListTitle(navController: NavController, onClick: () -> Unit) {
    val iconSize = 32.dp
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(0.dp),
        horizontalArrangement = Arrangement.Start
    ) {
        val ip = remember {
            MutableInteractionSource()
        }
        Icon(
            imageVector = ImageVector.vectorResource(id = R.drawable.baseline_arrow_back_ios_24),
            contentDescription = stringResource(id = R.string.back),
            tint = Color.White,
            modifier = Modifier
                .alignByBaseline()
                .size(iconSize)
                .clickable(
                    interactionSource = ip,
                    indication = null,
                    onClick = { navController.popBackStack() } // 点击后弹出导航堆栈
                )
        )

        // weight(1f) gives the title all the width left between the 32 dp arrow and the rule link.
        // The title therefore centers within that gap, not across the whole screen.
        Box(
            modifier = Modifier
                .alignByBaseline()
                .fillMaxWidth()
                .weight(1f),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(id = R.string.main_page_tab_text_tx),
                color = Color.White,
                style = MaterialTheme.typography.headlineMedium.copy(fontWeight = FontWeight.Bold) // 使用 headlineMedium 样式并加粗
            )
        }

        // A separate interaction source for the rule link keeps its press state independent of the
        // back arrow's.
        val ip2 = remember {
            MutableInteractionSource()
        }
        Box(
            modifier = Modifier
                .alignByBaseline()
                .clickable(
                    interactionSource = ip2,
                    indication = null,
                    onClick = onClick
                ),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "收益规则",
                color = Color.White,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}
