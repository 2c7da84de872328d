/*
 * Renders an income-detail screen that shows the user's coin and available balances above a paged
 * list of either coin or cash history. The rows and footer come from LiveData held in
 * MainViewModel. On first composition the screen empties both lists, marks more data as available
 * and requests the first page of each. After that, a scroll watcher requests further pages of
 * whichever list is showing. One string state, "coin" or "cash", picks the list: tabs set it
 * directly, while a horizontal swipe first clears the list being left and then refetches the one
 * being shown. Detail rows turn type codes into labels through DetailTypes and put a plus sign in
 * front of non-negative amounts.
 */
package app.ui.compose2

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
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
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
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
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.pointerInput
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
import com.mivorio.lwatch.R
import com.mivorio.lwatch.data.model.User
import com.mivorio.lwatch.data.model.UserBalanceDetail
import com.mivorio.lwatch.data.model.UserRewardDetail
import com.mivorio.lwatch.viewmodel.MainViewModel
import app.ui.components.NormalButton
import app.ui.components.withdrawRuleDesc
import java.time.format.DateTimeFormatter
import java.util.ArrayList

/**
 * Emits three siblings into the caller's layout rather than one root: a full-size background
 * layer, the content box padded by the banner heights, and, when requested, the rules dialog.
 */
@Composable
fun IncomeDetailScreen(
    navController: NavHostController, mainViewModel: MainViewModel,
    modifier: Modifier = Modifier
) {
    val topBannerHeight = mainViewModel.topBannerHeight.value
    val bottomBannerHeight = mainViewModel.bottomBannerHeight.value
    val context = LocalContext.current

    // observeAsState(null) starts as null until the LiveData emits, and the balance panel below
    // dereferences it with !!, so a user value must already be held when this screen first
    // composes.
    val userLiveData = mainViewModel.userLiveData.observeAsState(null)
    val navBackStackEntry = navController.currentBackStackEntryAsState().value
    val currentDestination = navBackStackEntry?.destination
    val currentRoute = currentDestination?.route
    val state = rememberLazyListState()
    val scope = rememberCoroutineScope()
    val coinDetails = mainViewModel.coinDetails.observeAsState()
    val cashDetails = mainViewModel.cashDetails.observeAsState()
    // The footer starts in its loading form; a single flag serves both the coin and the cash list.
    val hasMoreData = mainViewModel.hasMoreData.observeAsState(true)
    // While true, the withdraw-rule dialog is shown; the title's rule link sets it and the
    // dialog's dismiss lambda clears it.
    val cashRule = remember { mutableStateOf(false) }

    // Any value other than "coin" renders the cash list, here and in the scroll watcher.
    val showDetailsType = remember { mutableStateOf("coin") }  //"coin" or "cash

    // Keyed on Unit, so this runs once each time the screen enters composition, not on
    // recomposition.
    LaunchedEffect(Unit) {
        mainViewModel.resetLoading()

        mainViewModel.hideBanner()

        // The lists are replaced with empty ones before the fetches, so entries from an earlier
        // visit are not shown while the first pages load; both fetches pass true.
        mainViewModel.hasMoreData.value = true
        mainViewModel.coinDetails.value = ArrayList<UserRewardDetail>()
        mainViewModel.cashDetails.value = ArrayList<UserBalanceDetail>()
        mainViewModel.fetchCoinDetails(true)
        mainViewModel.fetchBalanceDetails(true)
        mainViewModel.refreshReward()
        mainViewModel.refreshBalance()
    }

    // Gradient offsets are in pixels: above y=700 the layer is transparent so the top image shows,
    // between 700 and 1000 it fades in, and below 1000 it is solid secondaryContainer.
    val gradient = Brush.verticalGradient(
        colors = listOf(
            Color.Transparent,
            MaterialTheme.colorScheme.secondaryContainer,
        ),
        startY = 700f,
        endY = 1000f
    )

    Box(modifier = Modifier.fillMaxSize()) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.secondaryContainer)
        ) {
            // Cropped to the full width and pinned to the top center, so its height follows the
            // image's aspect ratio.
            Image(
                painter = painterResource(id = R.drawable.aso_top_bar),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.TopCenter),
                contentScale = ContentScale.Crop
            )
        }

        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(gradient)
        )

    }


    // A top banner height of 50 gives 58.dp of top padding (8 extra above the banner); a null
    // height on either side gives 0.dp.
    val topspacer = if (topBannerHeight != null) (8+topBannerHeight).dp else 0.dp
    val bottomspacer = if (bottomBannerHeight != null) bottomBannerHeight.dp else 0.dp
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(start = 0.dp, end = 0.dp, top = topspacer, bottom = bottomspacer)
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 12.dp),
            verticalArrangement = Arrangement.Top,
        ) {
            Spacer(Modifier.height(8.dp))
            IncomeDetailTitle(navController, onClick = {
                cashRule.value = true
            })

            // The click handler is empty, so tapping a balance figure does nothing on this screen.
            BalancePanel(
                userLiveData.value!!,
                navController,
                mainViewModel,
                onClick = {
                }
            )
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .background(
                        MaterialTheme.colorScheme.background,
                        RoundedCornerShape(8.dp)
                    )
                    .padding(8.dp)
            ) {
                // Tapping a tab only changes the selection; unlike the swipe below, it neither
                // clears the lists nor fetches.
                IncomeDetailTab(
                    showDetailsType.value,
                    choosed = { item ->
                        showDetailsType.value = item
                    })

                // weight(1f) gives the list whatever height remains between the tabs and the
                // button column, so the button stays visible.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .background(
                            MaterialTheme.colorScheme.background,
                            RoundedCornerShape(8.dp)
                        )
                        .padding(horizontal = 8.dp, vertical = 8.dp)
                        .pointerInput(Unit) {
                            // 左右滑动切换金币/现金明细
                            detectHorizontalDragGestures { change: PointerInputChange, dragAmount: Float ->
                                mainViewModel.isLoading.value = false
                                // Consuming the change marks this drag as handled, so other
                                // pointer handlers in the chain do not act on the same movement.
                                change.consume()
                                // dragAmount is the horizontal delta of a single drag event, not
                                // the total of the gesture. On the cash list, a 60-pixel rightward
                                // step switches to coin, a 30-pixel step does nothing, and
                                // leftward steps only matter on the coin list.
                                if (dragAmount > 50 && showDetailsType.value == "cash") {
                                    // Called before the type changes, so it clears the list being
                                    // left, not the one about to be shown.
                                    resetDetails(mainViewModel, showDetailsType.value)

                                    showDetailsType.value = "coin"
                                    mainViewModel.fetchCoinDetails(true)
                                } else if (dragAmount < -50 && showDetailsType.value == "coin") {
                                    resetDetails(mainViewModel, showDetailsType.value)

                                    showDetailsType.value = "cash"
                                    mainViewModel.fetchBalanceDetails(true)
                                }
                            }
                        },
                    state = state,
                    verticalArrangement = Arrangement.spacedBy(0.dp)
                ) {
                    // orEmpty treats a null list like an empty one, so the placeholder item shows
                    // in both cases.
                    if (showDetailsType.value == "coin") {
                        if (coinDetails.value.orEmpty().isEmpty()) {
                            item {
                                NoHasCoinDetails()
                            }
                        } else {
                            items(coinDetails.value.orEmpty()) { rewardItem ->
                                CoinDetail(rewardItem)
                            }
                        }
                    } else {
                        if (cashDetails.value.orEmpty().isEmpty()) {
                            item {
                                NoHasCashDetails()
                            }
                        } else {
                            items(cashDetails.value.orEmpty()) { balanceItem ->
                                CashDetail(balanceItem)
                            }
                        }
                    }

                    // A footer item is always appended after the rows or the placeholder, showing
                    // whatever hasMoreData currently holds.
                    item {
                        if (hasMoreData.value) LoadingItem() else NoMoreData()
                    }
                }
                Column(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Spacer(Modifier.height(16.dp))
                    // WelfareNavigator(navController) is called during composition, and its result
                    // becomes the click handler.
                    NormalButton(
                        modifier = Modifier
                            .height(48.dp)
                            .width(228.dp),
                        text = "做任务赚金币",
                        style = MaterialTheme.typography.bodyMedium,
                        onClick = WelfareNavigator(navController)
                    )
                    Spacer(Modifier.height(16.dp))

                }
            }

        }
    }

    // withdrawRuleDesc receives the dismiss lambda, which clears the flag and so removes the
    // dialog on the next composition.
    if (cashRule.value) {
        withdrawRuleDesc {
            cashRule.value = false
        }
    }

    // 监听滚动状态
    LaunchedEffect(state) {
        // The condition is true only while the shown list is non-empty, the list can still scroll
        // forward, and a scroll is in progress. It does not test how close the scroll is to the
        // end.
        snapshotFlow {
            (if (showDetailsType.value == "coin") (coinDetails.value?.size ?: 0) else (cashDetails.value?.size ?: 0)) != 0 && state.canScrollForward && state.isScrollInProgress
        }.collect {
            // snapshotFlow emits only when the boolean changes, so a fetch happens once each time
            // the condition turns true. A scroll gesture started with content still below triggers
            // one call, made without the true argument.
            if (it) {
                if (showDetailsType.value == "coin") mainViewModel.fetchCoinDetails()
                else mainViewModel.fetchBalanceDetails()
            }
        }
    }

}

/**
 * Calls clearLoading first. For "coin" it then empties coinDetails and calls showTopBanner; for
 * any other value it empties cashDetails and calls refreshBalance.
 */
fun resetDetails(
    mainViewModel: MainViewModel,
    showDetailsType: String
) {
    mainViewModel.clearLoading()
    if (showDetailsType == "coin") {
        mainViewModel.coinDetails.value = ArrayList<UserRewardDetail>()
        mainViewModel.showTopBanner()
    } else {
        mainViewModel.cashDetails.value = ArrayList<UserBalanceDetail>()
        mainViewModel.refreshBalance()
    }
}

/**
 * Lays out a back arrow, a centered title that takes the remaining width through weight(1f), and a
 * rules link, all aligned by baseline.
 */
@Composable
fun IncomeDetailTitle(navController: NavController, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 0.dp),
        horizontalArrangement = Arrangement.Start
    ) {
        // indication = null removes the ripple; a tap pops the navigation back stack.
        Icon(
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_arrow_back_24px),
            contentDescription = stringResource(id = R.string.ad_back_btn_desc),
            tint = Color.White,
            modifier = Modifier
                .size(32.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = { navController.popBackStack() }
                )
                .alignByBaseline()
        )
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .alignByBaseline(),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(id = R.string.income_detail),
                color = Color.White,
                style = MaterialTheme.typography.headlineMedium.copy(fontWeight = FontWeight.Bold)
            )
        }
        // The caller's onClick is attached here; in IncomeDetailScreen it opens the rules dialog.
        Box(
            modifier = Modifier
                .alignByBaseline()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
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

/**
 * Splits a 128dp row into two equal-weight columns: the coin balance on the left and the available
 * balance on the right, each figure above its label.
 */
@Composable
fun BalancePanel(
    user: User,
    navController: NavController,
    mainViewModel: MainViewModel,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(128.dp)
            .padding(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            modifier = Modifier.weight(1f),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Center
        ) {
            // The figure row, not the label below it, is the tap target, and both figures share
            // the same onClick.
            Row(
                modifier = Modifier
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = onClick
                    )
            ) {
                Text(
                    text = user.coinBalance.toString(),
                    color = Color.White,
                    style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold)
                )
            }

            Text(
                text = stringResource(id = R.string.my_coins),
                color = Color.White,  style = MaterialTheme.typography.bodyMedium
            )
        }

        Column(
            modifier = Modifier.weight(1f),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Center
        ) {
            Row(
                modifier = Modifier
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = onClick
                    )
            ) {
                Text(
                    text = user.availableBalance.toString(),
                    color = Color.White,
                    style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold)
                )
            }
            Text(
                text = stringResource(id = R.string.available_balance),
                color = Color.White, style = MaterialTheme.typography.bodyMedium
            )
        }

    }
}

/**
 * Both tabs get equal width and the same callback; each passes its own type string when tapped.
 */
@Composable
fun IncomeDetailTab(showDetailsType: String, choosed: (String) -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 0.dp),
        horizontalArrangement = Arrangement.Start
    ) {
        // 第一个 Tab
        IncomeDetailTabItem(
            detailsType = "coin",
            showDetailsType = showDetailsType,
            title = "金币明细",
            choosed = choosed,
            modifier = Modifier.weight(1f)
        )
        // 第二个 Tab
        IncomeDetailTabItem(
            detailsType = "cash",
            showDetailsType = showDetailsType,
            title = "现金明细",
            choosed = choosed,
            modifier = Modifier.weight(1f)
        )
    }
}

@Composable
fun IncomeDetailTabItem(
    detailsType: String,
    showDetailsType: String,
    title: String,
    choosed: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // Selection is plain string equality with the screen's current type.
    val isSelected = detailsType == showDetailsType
    Box(
        modifier = modifier
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = { choosed(detailsType) }
            )
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            Text(
                text = title,
                color = if (isSelected)
                    MaterialTheme.colorScheme.onPrimaryContainer
                else MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.bodyMedium
                )
            // Only the selected tab adds the 6dp gap and the 20x2dp bar, so an unselected tab is
            // shorter than the selected one.
            if (isSelected) {
                Spacer(Modifier.height(6.dp))
                Box(
                    modifier = Modifier
                        .size(20.dp, 2.dp)
                        .background(
                            MaterialTheme.colorScheme.onPrimaryContainer,
                            RoundedCornerShape(1.dp)
                        )
                )
            }
        }
    }
}

/**
 * Shown as the only list item when there are no coin entries.
 */
@Composable
fun NoHasCoinDetails() {
    Column(
        modifier = Modifier
            .fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        Text(
            text = "暂无金币明细",
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

/**
 * Shown as the only list item when there are no cash entries.
 */
@Composable
fun NoHasCashDetails() {
    Column(
        modifier = Modifier
            .fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        Text(
            text = "暂无现金明细",
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

/**
 * Footer shown when hasMoreData is false.
 */
@Composable
fun NoMoreData() {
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
 * Footer shown while hasMoreData is true.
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
        // The end padding is applied inside the 24dp size, so the gap before the text is taken
        // from the spinner's own box.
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
 * Shows the reward label and time on the left and the signed amount on the right, in a row 68dp
 * tall.
 */
@Composable
fun CoinDetail(userRewardDetail: UserRewardDetail) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 0.dp),
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Column(
            modifier = Modifier.fillMaxSize()
            .height(68.dp)
            .weight(1f),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Center
        ) {
            // rewardType must be non-null because of !!. It is matched against each entry's value
            // in DetailTypes.reward, and if no entry matches, the fallback label is shown.
            Text(
                userRewardDetail.rewardType!!.let { rewardType -> DetailTypes.reward.find { it.value == rewardType } }?.desc ?: "未知操作",
                color = MaterialTheme.colorScheme.onPrimaryContainer,
                style = MaterialTheme.typography.bodyMedium
            )
            // A null createTime shows as an empty line rather than being skipped.
            Text(
                userRewardDetail.createTime?.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
                    ?: "",
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.bodyMedium
            )
        }

        Column(
            modifier = Modifier.fillMaxSize()
                .height(68.dp)
                .weight(1f) ,
            horizontalAlignment = Alignment.End,
            verticalArrangement = Arrangement.Center
        ) {
            // A non-negative amount gets a leading "+" (30 becomes "+30", 0 becomes "+0"), while a
            // negative one keeps its own minus sign from toString (-5 stays "-5"). rewardAmount
            // must be non-null.
            Text(
                if (userRewardDetail.rewardAmount!! >= 0 ) ("+" + userRewardDetail.rewardAmount) else userRewardDetail.rewardAmount.toString(),
                color = MaterialTheme.colorScheme.onPrimaryContainer,
                style = MaterialTheme.typography.titleSmall
            )
        }
    }
}

/**
 * Same layout as CoinDetail, but for balance changes, using DetailTypes.balance and the change
 * fields.
 */
@Composable
fun CashDetail(userBalanceDetail: UserBalanceDetail) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 0.dp),
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Column(
            modifier = Modifier.fillMaxSize()
                .height(68.dp)
                .weight(1f),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Center
        ) {
            // changeType must be non-null because of !!. It is looked up by value in
            // DetailTypes.balance, and if no entry matches, the fallback label is shown.
            Text(
                userBalanceDetail.changeType!!.let { changeType -> DetailTypes.balance.find { it.value == changeType } }?.desc ?: "未知操作",
                color = MaterialTheme.colorScheme.onPrimaryContainer,
                style = MaterialTheme.typography.bodyMedium
            )
            // A null createTime shows as an empty line.
            Text(
                userBalanceDetail.createTime?.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
                    ?: "",
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.bodyMedium
            )
        }

        Column(
            modifier = Modifier.fillMaxSize()
                .height(68.dp)
                .weight(1f) ,
            horizontalAlignment = Alignment.End,
            verticalArrangement = Arrangement.Center
        ) {
            // 12 becomes "+12", 0 becomes "+0", and -3 stays "-3"; changeAmount must be non-null.
            Text(
                if (userBalanceDetail.changeAmount!! >= 0) ("+" + userBalanceDetail.changeAmount) else userBalanceDetail.changeAmount.toString(),
                color = MaterialTheme.colorScheme.onPrimaryContainer,
                style = MaterialTheme.typography.titleSmall
            )
        }
    }
}
