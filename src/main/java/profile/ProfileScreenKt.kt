/*
 * Builds the profile tab in Compose. ProfileScreen observes LiveData from MainViewModel and
 * DramaViewModel: the user, watch history, dialog flags, upgrade info and download progress. Once
 * a user is present, it passes them to ProfileContentPanel, which stacks the user, wallet, tool,
 * promotion and history panels in a LazyColumn. Each panel decides whether the user is logged in
 * by comparing user.online with UserOnlineStatusEnum.LOGIN.value. For logged-out users it shows
 * placeholders, and -1 marks a balance as unknown, shown as "-". Navigation pushes ScreenRoute
 * routes onto the NavController, while login, alerts, promotion, QR generation and clipboard
 * copying are delegated to MainViewModel.
 */
package profile

import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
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
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import coil.compose.rememberAsyncImagePainter
import com.bytedance.sdk.djx.model.DJXDrama
import com.mivorio.lwatch.R
import com.mivorio.lwatch.data.model.User
import com.mivorio.lwatch.data.model.UserOnlineStatusEnum
import com.mivorio.lwatch.sdk.drama.dramaClickHandler
import com.mivorio.lwatch.ui.navigation.ScreenRoute
import com.mivorio.lwatch.viewmodel.DramaViewModel
import com.mivorio.lwatch.viewmodel.MainViewModel
import components.AlertView
import app.ui.components.NormalButton
import app.ui.components.VerticalLine as drawVerticalLine
import app.ui.components.bottomNavigationBar as BottomNavigationBar
import dialogs.downloadProgressDialog
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import theme.WalletIconTint
import update.showUpgradeWindow

/**
 * Shows one balance figure above its label, centred in a column that takes the full height the
 * parent gives it. WelfarePanel passes -1f when the user is logged out, and that sentinel is drawn
 * as "-" instead of a number.
 */
@Composable
fun BalanceItem(
    availableBalance: Float,
    freezeBalance: Float,
    text: String,
    modifier: Modifier
) {
    Column(
        modifier = modifier.fillMaxHeight(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        // This is an exact float comparison, so only the literal -1f from WelfarePanel takes this
        // branch. Any real amount is printed with Float.toString, for example 12.5f shows as
        // "12.5" and 10f shows as "10.0", with no currency formatting.
        if (availableBalance == -1f) {
            Text(
                text = "-",
                style = MaterialTheme.typography.headlineLarge,
                color = MaterialTheme.colorScheme.onSecondaryContainer,
            )
        } else {
            Text(
                text = availableBalance.toString(),
                style = MaterialTheme.typography.headlineLarge,
                color = MaterialTheme.colorScheme.onSecondaryContainer,
            )
        }
        Spacer(modifier = Modifier.height(6.dp))
        Text(
            text = text,
            style = MaterialTheme.typography.labelMedium,
            color = MaterialTheme.colorScheme.inverseOnSurface
        )
    }
}

/**
 * Integer counterpart of BalanceItem for the coin count. The -1 sentinel from a logged-out
 * WelfarePanel renders as "-", while 0 renders as "0", so a real empty balance stays
 * distinguishable from unknown.
 */
@Composable
fun CoinBalanceItem(
    balance: Int,
    text: String,
    modifier: Modifier
) {
    Column(
        modifier = modifier.fillMaxHeight(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        if (balance == -1) {
            Text(
                text = "-",
                style = MaterialTheme.typography.headlineLarge,
                color = MaterialTheme.colorScheme.onSecondaryContainer,
            )
        } else {
            Text(
                text = balance.toString(),
                style = MaterialTheme.typography.headlineLarge,
                color = MaterialTheme.colorScheme.onSecondaryContainer,
            )
        }
        Spacer(modifier = Modifier.height(6.dp))
        Text(
            text = text,
            style = MaterialTheme.typography.labelMedium,
            color = MaterialTheme.colorScheme.inverseOnSurface
        )
    }
}

/**
 * Stateless dialog whose visibility is fully controlled by show. A back press, a tap outside and
 * the cancel button all route to onDismiss, and only the confirm button calls onOpen. The caller
 * must flip show to false itself, because nothing here hides the dialog.
 */
@Composable
fun PermissRequestDialog(
    show: Boolean,
    onOpen: () -> Unit,
    onDismiss: () -> Unit
) {
    if (show) {
        AlertDialog(
            onDismissRequest = { onDismiss() },
            title = { Text("权限请求") },
            text = { Text("该功能需要系统通知权限，请前往系统设置开启。") },
            confirmButton = {
                TextButton(onClick = { onOpen() }) {
                    Text("前往设置")
                }
            },
            dismissButton = {
                TextButton(onClick = { onDismiss() }) {
                    Text("取消")
                }
            }
        )
    }
}

/**
 * Root composable of the tab. It collects all screen-level state, starts the one-time effects,
 * lays out the Scaffold with the bottom bar, and then composes the permission, alert, upgrade and
 * download dialogs that are driven by that state.
 */
@Composable
fun ProfileScreen(
    navController: NavHostController,
    mainViewModel: MainViewModel,
    dramaViewModel: DramaViewModel,
    modifier: Modifier = Modifier
) {
    // The user is null until the LiveData first emits. Until then only the top bar is shown,
    // because the content panel below is guarded by user?.let.
    val user by mainViewModel.user.observeAsState()
    // Starting from an empty list lets the history row render with no items instead of waiting for
    // the first emission.
    val dramaHistoryList by dramaViewModel.historyList.observeAsState(emptyList())

    val navBackStackEntry by navController.currentBackStackEntryAsState()
    val currentRoute = navBackStackEntry?.destination?.route
    val listState = rememberLazyListState()
    val showPermissionDialog by mainViewModel.showPermissionDialog.observeAsState(false)

    // The same click handler is handed to both the promotion panel and the history panel, which
    // call it with the tapped drama and two Float values.
    val onDramaItemClick = dramaClickHandler(navController, dramaViewModel, mainViewModel)

    val showAlert by mainViewModel.showAlert.observeAsState(false)

    // 监听升级信息
    val upgradeInfo by mainViewModel.upgradeInfo.observeAsState()
    // upgradeWindowVisible 来控制显示状态
    val upgradeWindowVisible = remember { mutableStateOf(false) }
    // 通过 LiveData 监听下载进度
    val appDownloadProcess by mainViewModel.downloadProgress.observeAsState(0f)
    // 通过 LiveData 监听是否显示进度条
    val downloading by mainViewModel.downloading.observeAsState(false)

    val context = LocalContext.current

    // 配置协程作用域
    val coroutineScope = rememberCoroutineScope()

    // An effect keyed on Unit runs once each time ProfileScreen enters composition, not on
    // recompositions. It runs again when the screen is left and later composed anew, for example
    // after navigating back to this tab.
    LaunchedEffect(Unit) {
        mainViewModel.onReturnHome(navController, dramaViewModel)
    }

    // 第一次加载初始化
    LaunchedEffect(Unit) {
        mainViewModel.initialValue()
    }

    // 如果 upgradeInfo 不为空，触发对话框显示
    LaunchedEffect(upgradeInfo) {
        // Mirrors upgradeInfo into the local visibility flag. After the user closes the window,
        // the flag is false while upgradeInfo is still non-null. The effect re-runs only when the
        // key changes by equality, so the window stays closed until a different upgradeInfo value
        // arrives.
        if (upgradeInfo != null) {
            upgradeWindowVisible.value = true
        } else {
            upgradeWindowVisible.value = false
        }
    }

    // The Scaffold's padding values are applied to the inner Column, so the profile content is
    // laid out above the bottom navigation bar instead of under it.
    Scaffold(
        modifier = Modifier
            .fillMaxSize(),
        // 设置底部导航栏
        bottomBar = { BottomNavigationBar(navController, mainViewModel) },
        content = { paddingValues ->
            Column(modifier = Modifier.padding(paddingValues)) {
                // The top bar does not depend on the user, so its settings entry is usable even
                // before the user LiveData has a value.
                TopBar(navController)
                user?.let {
                    ProfileContentPanel(
                        listState = listState,
                        user = it,
                        dramaHistoryList = dramaHistoryList,
                        navController = navController,
                        mainViewModel = mainViewModel,
                        dramaViewModel = dramaViewModel,
                        onDramaItemClick = onDramaItemClick
                    )
                }
            }
        })

    // 如果显示权限弹窗，则显示一个对话框
    PermissRequestDialog(
        show = showPermissionDialog,
        onOpen = {},
        onDismiss = { mainViewModel.dismiss() }
    )

    // 只有 showAlert 为 true 时显示 Alert
    if (showAlert) {
        // AlertView is composed only while showAlert is true, so hiding it depends on the view
        // model setting the flag back to false.
        AlertView()
    }

    // 热更新更新提示窗
    val upgradeTitle = upgradeInfo?.upgradeTitle
    // The window is composed only when a title exists. A non-null title implies a non-null
    // upgradeInfo in the same composition, which the upgradeInfo!! on the next lines relies on.
    if (upgradeTitle != null) {
        // Arguments are positional: visibility, title, description, confirm label, the view model,
        // a false flag, then the confirm and dismiss callbacks. Confirm closes the window and
        // starts the update with the current upgradeInfo, while dismiss only closes it.
        showUpgradeWindow(
            upgradeWindowVisible.value,
            upgradeTitle,
            upgradeInfo!!.upgradeDesc,
            "立刻更新",
            mainViewModel,
            false,
            {
                // The window is hidden before the update starts. Because upgradeInfo remains
                // non-null, the effect above will not reopen the window unless a new value
                // arrives.
                upgradeWindowVisible.value = false
                mainViewModel.updateAppVersion(context, upgradeInfo)
            },
            {
                coroutineScope.launch {
                    upgradeWindowVisible.value = false
                }
            }
        )
    }

    // 如果显示进度条，则显示一个对话框
    downloadProgressDialog(
        downloading,
        appDownloadProcess,
        {}
    )
}


/**
 * A fixed 56 by 44 dp tap target with an icon above a label, both loaded from resource ids.
 * indication = null removes the ripple, and the interaction source is remembered per item so it
 * survives recomposition.
 */
@Composable
fun ToolItem(
    iconResId: Int,
    titleResId: Int,
    onClick: () -> Unit
) {
    val interactionSource = remember { MutableInteractionSource() }

    Column(
        modifier = Modifier
            .width(56.dp)
            .height(44.dp)
            .clickable(interactionSource = interactionSource, indication = null) {
                onClick()
            },
        verticalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(
            imageVector = ImageVector.vectorResource(iconResId),
            contentDescription = "",
            modifier = Modifier.size(24.dp),
            tint = MaterialTheme.colorScheme.onPrimaryContainer,
        )
        Text(
            text = stringResource(titleResId),
            style = MaterialTheme.typography.labelMedium,
            color = MaterialTheme.colorScheme.onPrimaryContainer
        )
    }
}

/**
 * Lays out a rounded card of tool entries spaced with SpaceBetween inside 40 dp of horizontal
 * padding. Each entry acts through its own onClick, and the navigating ones push a ScreenRoute
 * route onto the back stack.
 */
@Composable
fun ToolPanel(
    navController: NavController,
    context: Context
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(68.dp)
            .background(MaterialTheme.colorScheme.background, RoundedCornerShape(8.dp))
            .padding(horizontal = 40.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // 收藏
        ToolItem(
            iconResId = R.drawable.ic_wallet,
            titleResId = R.string.profile_favorite,
            onClick = {
                val route = ScreenRoute.Collect.route
                navController.navigate(route)
            }
        )

        // 反馈
        ToolItem(
            iconResId = R.drawable.ic_solar_chat_square,
            titleResId = R.string.profile_feedback,
            onClick = {
            }
        )

        // Reuses ToolItem with the bag icon and label, and navigates to the same Collect route as
        // the favourites entry above.
        ToolItem(
            iconResId = R.drawable.ic_bag,
            titleResId = R.string.profile_bag,
            onClick = {
                val route = ScreenRoute.Collect.route
                navController.navigate(route)
            }
        )
    }
}

/**
 * Right-aligned row of a message icon and a settings icon, neither with a ripple. Only the
 * settings icon performs navigation.
 */
@Composable
fun TopBar(navController: NavController) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(12.dp),
        horizontalArrangement = Arrangement.End
    ) {
        Icon(
            imageVector = ImageVector.vectorResource(R.drawable.ic_profile_message),
            contentDescription = stringResource(R.string.profile_message),
            modifier = Modifier
                .size(22.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) {
                },
            tint = MaterialTheme.colorScheme.onSecondaryContainer
        )
        Spacer(modifier = Modifier.height(16.dp))
        // 设置
        Icon(
            imageVector = ImageVector.vectorResource(R.drawable.ic_profile_settings),
            contentDescription = stringResource(id = R.string.profile_settings),
            modifier = Modifier
                .size(24.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) {
                    // Pushes the settings screen onto the back stack. The chevron in the logged-in
                    // UserPanel navigates to the same route.
                    navController.navigate(ScreenRoute.Settings.route)
                },
            tint = MaterialTheme.colorScheme.onSecondaryContainer
        )
    }
}


/**
 * Shown in UserPanel when the user is not logged in. It offers a login button and a short
 * description beneath it, and the login flow is delegated to mainViewModel.login with this
 * NavController.
 */
@Composable
fun UserPanelForNoLogin(
    mainViewModel: MainViewModel,
    navController: NavController
) {
    val context = LocalContext.current
    val activity: Activity? = mainViewModel.activity.value

    Column(
        modifier = Modifier.padding(horizontal = 8.dp),
        verticalArrangement = Arrangement.spacedBy(5.dp, alignment = Alignment.CenterVertically),
        horizontalAlignment = Alignment.Start
    ) {
        // 立刻登录
        NormalButton(
            modifier = Modifier
                .width(128.dp)
                .height(36.dp),
            text = "立刻登录",
            textStyle = MaterialTheme.typography.bodyMedium,
            onClick = {
                mainViewModel.login(navController)
            }
        )

        Spacer(modifier = Modifier.height(4.dp))

        // 登录介绍
        Text(
            text = stringResource(R.string.profile_sign_description),
            style = MaterialTheme.typography.labelMedium,
            color = MaterialTheme.colorScheme.inverseOnSurface
        )
    }
}

/**
 * Shows the nickname and an optional signature. It is only called from the logged-in branch of
 * UserPanel.
 */
@Composable
fun UserInfo(navController: NavController, user: User) {
    Column(
        modifier = Modifier.padding(horizontal = 8.dp),
        verticalArrangement = Arrangement.spacedBy(5.dp, alignment = Alignment.CenterVertically),
        horizontalAlignment = Alignment.Start
    ) {
        // nickName!! makes a non-null nickname a precondition. A logged-in user without one would
        // throw a NullPointerException during composition.
        Text(
            text = user.nickName!!,
            style = MaterialTheme.typography.headlineSmall,
            color = MaterialTheme.colorScheme.onSecondaryContainer
        )
        // 签名显示
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start
        ) {
            // When userSign is null the signature row stays empty. An empty string still composes
            // a Text that shows nothing.
            user.userSign?.let { it1 ->
                Text(
                    text = it1,
                    modifier = Modifier.alignByBaseline(),
                    color = MaterialTheme.colorScheme.inverseOnSurface,
                    style = MaterialTheme.typography.labelMedium
                )
            }
        }
    }
}

/**
 * Header row of the profile, 72 dp tall, with content chosen by login state. Logged-in users see
 * their avatar, name, signature and a settings chevron, and anyone else sees the app logo and the
 * login prompt.
 */
@Composable
fun UserPanel(user: User, navController: NavController, mainViewModel: MainViewModel) {
    // 再用户头像中放置用户基本信息
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(72.dp)
            .background(Color.Transparent),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Only an exact match with LOGIN.value counts as logged in, and every other status falls
        // to the else branch. The avatar falls back to a bundled drawable when user.avatar is
        // null, because Coil's painter accepts either model.
        if (user.online == UserOnlineStatusEnum.LOGIN.value) {
            // 头像
            Image(
                painter = rememberAsyncImagePainter(user.avatar ?: R.drawable.ic_voice_off),
                contentDescription = "logo",
                modifier = Modifier
                    .width(68.dp)
                    .height(68.dp)
                    .clip(CircleShape),
                contentScale = ContentScale.FillBounds // 填充整个圆形
            )
            Spacer(modifier = Modifier.height(4.dp))
            // 昵称和签名
            UserInfo(navController, user = user)
            Spacer(modifier = Modifier.height(4.dp))
            // 设置图片
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.ic_right),
                contentDescription = stringResource(id = R.string.profile_settings),
                modifier = Modifier
                    .size(24.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        // Same settings destination as the gear icon in TopBar.
                        navController.navigate(ScreenRoute.Settings.route)
                    },
                tint = MaterialTheme.colorScheme.onSecondaryContainer
            )
        } else {
            // Logged-out users see the bundled logo in place of an avatar, clipped to the same 68
            // dp circle.
            Image(
                painter = rememberAsyncImagePainter(R.drawable.ic_mm_logo),
                contentDescription = "logo",
                modifier = Modifier
                    .width(68.dp)
                    .height(68.dp)
                    .clip(CircleShape),
                contentScale = ContentScale.FillBounds // 填充整个圆形
            )
            Spacer(modifier = Modifier.height(4.dp))
            UserPanelForNoLogin(mainViewModel, navController)
            Spacer(modifier = Modifier.size(4.dp))
        }
    }
}

/**
 * Fixed 188 dp wallet card. Its header is a tappable entry into the wallet, and MoneyPanel fills
 * the rest with either real balances or placeholders.
 */
@Composable
fun WelfarePanel(user: User, mainViewModel: MainViewModel, navController: NavController) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(188.dp)
            .background(MaterialTheme.colorScheme.background, RoundedCornerShape(8.dp))
            .padding(horizontal = 8.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            modifier = Modifier
                .height(36.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
                ) {
            Text(
                text = stringResource(R.string.profile_wallet),
                style = MaterialTheme.typography.bodyLarge,
                color = MaterialTheme.colorScheme.onPrimaryContainer
            )
            Row(
                modifier = Modifier
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        // 已登录进入钱包，未登录提示先登录
                        if (user.online == UserOnlineStatusEnum.LOGIN.value) {
                            // Only logged-in users reach the wallet route.
                            navController.navigate(ScreenRoute.Wallet.route)
                        } else {
                            // Anyone else gets an alert from the view model asking them to log in
                            // first, and no navigation happens.
                            mainViewModel.alert(title = "请先登录，再来使用钱包功能")
                        }
                    },
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    imageVector = ImageVector.vectorResource(R.drawable.ic_personal_state),
                    contentDescription = "",
                    modifier = Modifier.size(24.dp),
                    tint = WalletIconTint
                )
                Text(
                    text = stringResource(R.string.profile_wallet_store),
                    modifier = Modifier.padding(horizontal = 4.dp),
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onPrimaryContainer,
                )
                Icon(
                    imageVector = ImageVector.vectorResource(R.drawable.ic_right),
                    contentDescription = "",
                    modifier = Modifier.size(24.dp),
                    tint = MaterialTheme.colorScheme.onPrimaryContainer
                )
            }
        }

        // The logged-in branch unwraps coinBalance, availableBalance and freezeBalance with !!, so
        // all three must be non-null for a logged-in user or composition throws. The else branch
        // passes the -1 sentinels, which both balance items draw as "-".
        if (user.online == UserOnlineStatusEnum.LOGIN.value) {
            // 获取实际的钱包信息
            MoneyPanel(
                user.coinBalance!!, user.availableBalance!!, user.freezeBalance!!
            )
        } else {
            MoneyPanel(
                -1, -1f, -1f
            )
        }
    }
}

/**
 * Splits the card into two halves with a divider line between them. Both items use weight(1f), so
 * they share the width left after the spacers and the line equally.
 */
@Composable
fun MoneyPanel(coinBalance: Int, canUseBalance: Float, noUseBalance: Float) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceAround
    ) {
        CoinBalanceItem(
            balance = coinBalance,
            text = stringResource(R.string.profile_coin_balance),
            modifier = Modifier.weight(1f)
        )
        Spacer(modifier = Modifier.height(16.dp))

        drawVerticalLine(lineColor = MaterialTheme.colorScheme.onTertiaryContainer, height = 16.dp)
        Spacer(modifier = Modifier.height(16.dp))

        BalanceItem(
            availableBalance = canUseBalance,
            freezeBalance = noUseBalance,
            text = stringResource(R.string.profile_pay),
            modifier = Modifier.weight(1f)
        )
    }
}

/**
 * 观看历史面板
 */
@Composable
fun DramaHistoryPanel(
    dramas: List<DJXDrama>,
    navController: NavController,
    mainViewModel: MainViewModel,
    dramaViewModel: DramaViewModel,
    onClick: (DJXDrama, Float, Float) -> Unit) {

    // This list state belongs only to the history row and is separate from the outer LazyColumn's
    // state.
    val state = rememberLazyListState()

    val firstVisibleItemIndex = state.firstVisibleItemIndex

    // 定义组件级协程作用域
    val coroutineScope = rememberCoroutineScope()

    // Keyed on the row state and the drama list, so passing a different list restarts collection
    // and triggers a fresh round of requests. collectLatest cancels a previous round only at
    // suspension points.
    LaunchedEffect(state, dramas) {
        // snapshotFlow emits the current value first, then emits each time scrolling starts or
        // stops. Tag data is therefore requested on entry, whenever the list changes, and again
        // at both ends of every scroll.
        snapshotFlow { state.isScrollInProgress }
            .collectLatest {
                // Each drama is requested on its own in a one-item list. With 5 dramas that is 5
                // calls per emission, so one full scroll, which emits at start and stop, makes 10
                // calls.
                dramas.forEach { drama ->
                    dramaViewModel.requestEpisodeStatusLists(listOf(drama))
                }
            }
    }

    Column(modifier = Modifier
        .fillMaxWidth()
        .background(MaterialTheme.colorScheme.background, RoundedCornerShape(8.dp))
        .padding(horizontal = 8.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally)
    {
        Row(
            modifier = Modifier
                .height(36.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.profile_history),
                style = MaterialTheme.typography.bodyLarge,
                color = MaterialTheme.colorScheme.onPrimaryContainer
            )
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.ic_right),
                contentDescription = "",
                modifier = Modifier
                    .size(24.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        // The helper returns a function, and the trailing () runs it immediately
                        // on each tap of the chevron.
                        SetHistoryAndNavigateMovieList(navController, mainViewModel)()
                    },
                tint = MaterialTheme.colorScheme.onPrimaryContainer,
            )
        }

        // Horizontal row of history items spaced 4 dp apart. Each item is drawn by dramaItem and
        // forwards taps to the shared onClick.
        LazyRow(
            state = state,
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 12.dp),
            contentPadding = PaddingValues(
                horizontal = 0.dp
            ),
            horizontalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            items(dramas) { drama ->
                dramaItem(
                    drama = drama,
                    onClick = onClick
                )
            }
        }

        // 进入时回到列表起始位置
        LaunchedEffect(state) {
            // Scrolls the history row back to its first item. Because state is remembered, the key
            // is stable across recompositions, so this runs once each time the panel enters
            // composition.
            coroutineScope.launch {
                state.scrollToItem(0)
            }
        }
    }

}

/**
 * Content list of the profile in a fixed order: user header, wallet, tools, promotion, then watch
 * history. It uses the caller's listState, so the scroll position is held by ProfileScreen.
 */
@Composable
fun ProfileContentPanel(
    listState: LazyListState,
    user: User,
    dramaHistoryList: List<DJXDrama>,
    navController: NavController,
    mainViewModel: MainViewModel,
    dramaViewModel: DramaViewModel,
    onDramaItemClick: (DJXDrama, Float, Float) -> Unit,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current

    // 条件变量：inviteCode 不能为 null 且不能为空
    val isInviteCodeDifferent = user.inviteCode != "" && user.inviteCode != null
    // 通过 LazyColumn 来渲染列表
    LazyColumn(
        state = listState,
        // 设置内容的填充效果
        contentPadding = PaddingValues(12.dp),
        // 设置子项的间距
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // 列表项
        item { UserPanel(user, navController, mainViewModel) }
        item { WelfarePanel(user, mainViewModel, navController) }
        item { ToolPanel(navController, context) }
        // The flag is true only when inviteCode is neither null nor "". For example, null or ""
        // gives the apply card, while any non-empty code gives the QR card.
        item { PromotionPanel(isInviteCodeDifferent, user, navController, mainViewModel, onDramaItemClick) }
        // Receives the observed history list and the same click handler as the promotion panel.
        item { DramaHistoryPanel(dramaHistoryList, navController, mainViewModel, dramaViewModel, onDramaItemClick) }
    }
}

/**
 * Chooses between two cards. When showPromotionView is false it shows an offer to join the
 * promotion, and when true it shows the invite QR code, the code text and a copy button.
 */
@Composable
fun PromotionPanel(showPromotionView: Boolean, user: User, navController: NavController, mainViewModel: MainViewModel, onClick: (DJXDrama, Float, Float) -> Unit) {
    val context = LocalContext.current
    // Apply card, fixed at 188 dp tall, with a title, description and a button that calls
    // mainViewModel.applyPromotion.
    if (!showPromotionView) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(188.dp)
                .background(MaterialTheme.colorScheme.background, RoundedCornerShape(8.dp))
                .padding(horizontal = 8.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(
                modifier = Modifier
                    .height(36.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.profile_promotion),
                    style = MaterialTheme.typography.bodyLarge,
                    color = MaterialTheme.colorScheme.onPrimaryContainer
                )
            }
            Column(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(R.string.profile_promotion_title),
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onPrimaryContainer
                )
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = stringResource(R.string.profile_promotion_description),
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onPrimaryContainer
                )
            }

            Spacer(modifier = Modifier.height(16.dp))

            NormalButton(
                modifier = Modifier
                    .width(228.dp)
                    .height(36.dp),
                text = stringResource(R.string.profile_sign_now),
                textStyle = MaterialTheme.typography.bodyMedium,
                onClick = { mainViewModel.applyPromotion() }
            )
            Spacer(modifier = Modifier.size(8.dp))
        }
    } else {

        // The code shown here comes from the view model's current user, not the user parameter. If
        // that user or its code is null, the placeholder text is used both on screen and in the QR
        // content.
        val inviteCode = mainViewModel.user.value?.inviteCode ?: "未知邀请码"

        // The bitmap is null until generateQRCode publishes one, and the Image below is skipped
        // until then.
        val qrCodeBitmap by mainViewModel.qrCodeBitmap.observeAsState()

        // Builds the invite URL by appending the code, unescaped, as the inviteCode query
        // parameter.
        val qrText =
            "https://static.invite.example/invite/invite_click.html?inviteCode=${inviteCode}"

        // 二维码中间的 logo，按一半尺寸解码
        val bitmap = BitmapFactory.decodeResource(
            context.resources,
            R.drawable.ic_mm_logo,
            BitmapFactory.Options().apply { inSampleSize = 2 }
        )

        // 使用 LaunchedEffect 来调用 generateQRCode
        LaunchedEffect(inviteCode) {
            // Runs again only when inviteCode changes, using the qrText and logo captured in that
            // composition. The logo is decoded on every recomposition, but only the decode from
            // the launching composition is passed on.
            mainViewModel.generateQRCode(qrText, bitmap)
        }

        // Unlike the 188 dp apply card, this column has no fixed height, so it grows to fit the
        // 150 dp QR image when it appears.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.background, RoundedCornerShape(8.dp))
                .padding(horizontal = 8.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(
                modifier = Modifier
                    .height(36.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
                ) {
                Text(
                    text = stringResource(R.string.profile_promotion),
                    style = MaterialTheme.typography.bodyLarge,
                    color = MaterialTheme.colorScheme.onPrimaryContainer
                )

                Icon(
                    imageVector = ImageVector.vectorResource(R.drawable.ic_right),
                    contentDescription = "",
                    modifier = Modifier
                        .size(24.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) {
                            // The header chevron opens the invite screen.
                            navController.navigate(ScreenRoute.Invite.route)
                        },
                    tint = MaterialTheme.colorScheme.onPrimaryContainer,
                )
            }

            // 显示二维码
            qrCodeBitmap?.let { it1 ->
                Image(
                    bitmap = it1.asImageBitmap(),
                    contentDescription = "Invitation Code QR",
                    modifier = Modifier.size(150.dp)
                )
            }

            Spacer(modifier = Modifier.height(8.dp))
            // Shows the same inviteCode that was encoded into the QR, including the placeholder
            // when it is unknown.
            Text(
                text = "您的邀请码：${inviteCode}",
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onPrimaryContainer
            )

            Spacer(modifier = Modifier.height(16.dp))
            // The copy action reads user.inviteCode from the parameter, falling back to "", rather
            // than the view model value shown above, and hands it with the context to
            // sharedClipboardManager.
            NormalButton(
                modifier = Modifier
                    .width(228.dp)
                    .height(36.dp),
                text = stringResource(R.string.profile_copy_invite),
                textStyle = MaterialTheme.typography.bodyMedium,
                onClick = {
                    // 复制邀请码到剪贴板
                    mainViewModel.sharedClipboardManager(user.inviteCode ?: "", context)
                }
            )
            Spacer(modifier = Modifier.size(8.dp))
        }
    }
}
