/*
 * Builds the Compose drama player screen and the overlays drawn on it. PlayerScreen reads LiveData
 * from MainViewModel and DramaViewModel through observeAsState. It starts loading and playback in
 * an effect keyed on the current episode index. Only after the first run of that effect does it
 * compose an AndroidView container, into which the player widget's fragment is placed. The info
 * panel, top bar, red-packet and share buttons, and a swipe-blocking countdown are layered over
 * the player, and taps on them call back into the view models or the NavHostController. When the
 * screen leaves composition, the fragment is removed from the activity's fragment manager before
 * the widget is destroyed.
 */
package app.drama.ui

import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavHostController
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.bytedance.sdk.djx.IDJXWidget
import com.bytedance.sdk.djx.model.DJXDrama
import com.mivorio.lwatch.data.model.WatchMovieGetCointItem
import com.mivorio.lwatch.viewmodel.DramaViewModel
import com.mivorio.lwatch.navigation.Screen
import com.mivorio.lwatch.viewmodel.MainViewModel
import dialogs.HintDialog
import images.rememberNetworkPainter
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import overlays.ProgressOverlay
import theme.PanelBackground
import utils.bannerHeight
import app.ui.components.ChooseDramaIndexPanel
import widgets.CoinsProgress
import widgets.RedPackageCoins
import widgets.RedPackageMask
import com.mivorio.lwatch.ui.components.UnlockPopupWindow
import kotlin.math.roundToInt

/**
 * Renders the bar under the drama description. On the left, a translucent pill shows the category,
 * a string resource and the episode-count text. On the right, a pill opens the episode chooser
 * through setChooseDramaPanelVisible(true), and an icon turns on full-screen mode through
 * setFullScreen(true). Both click targets pass indication = null, so taps show no ripple. The
 * caller's modifier goes on the outer Row and is also passed to each Text.
 */
@Composable
fun DramaButtonPanel(
    dramaCate: String,
    total: String,
    mainViewModel: MainViewModel,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(28.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row {
            Row(
                modifier = Modifier
                    .background(PanelBackground.copy(alpha = 0.4f), RoundedCornerShape(16.dp))
                    .padding(horizontal = 16.dp, vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = dramaCate,
                    modifier = modifier,
                    color = Color.White,
                    style = MaterialTheme.typography.bodyMedium
                )
                Text(
                    text = stringResource(2131624017),
                    modifier = modifier,
                    color = Color.White,
                    style = MaterialTheme.typography.bodyMedium
                )
                Text(
                    text = total,
                    modifier = modifier,
                    color = Color.White,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
        Row {
            Row(
                modifier = Modifier
                    .background(PanelBackground.copy(alpha = 0.3f), RoundedCornerShape(16.dp))
                    .height(48.dp)
                    .padding(horizontal = 16.dp, vertical = 4.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        mainViewModel.setChooseDramaPanelVisible(true)
                    },
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(2131623957),
                    modifier = modifier,
                    color = Color.White,
                    style = MaterialTheme.typography.bodyMedium
                )
                Spacer(modifier = Modifier.width(4.dp))
                Icon(
                    imageVector = ImageVector.vectorResource(2131166115),
                    contentDescription = stringResource(2131623985),
                    modifier = Modifier.size(16.dp),
                    tint = Color.White
                )
            }
            Spacer(modifier = Modifier.width(8.dp))
            Icon(
                imageVector = ImageVector.vectorResource(2131165825),
                contentDescription = stringResource(2131623981),
                modifier = Modifier
                    .size(24.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        mainViewModel.setFullScreen(true)
                    },
                tint = Color.White
            )
        }
    }
}

/**
 * Shows the episode number and the description as one string, cut with an ellipsis after two lines
 * inside a 248dp width. For example, index 3 and description "X" give "第3集 | X".
 */
@Composable
fun DramaDesc(dramaDesc: String, index: Int, modifier: Modifier = Modifier) {
    Row(modifier = modifier.width(248.dp)) {
        Text(
            text = "第${index}集 | $dramaDesc",
            modifier = modifier.width(248.dp),
            color = Color.White,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = MaterialTheme.typography.labelMedium
        )
    }
}

/**
 * Places the cover image, title, description and button bar in the bottom-start corner of the
 * screen. The bottom padding is 8dp plus bottomPadding, which lets the caller lift the block above
 * the bottom bar, banner or tip. With status 0 and total 80 the button bar receives "全80集"; with
 * any other status it receives "80集".
 */
@Composable
fun DramaInfoPanel(
    drama: DJXDrama,
    dramaViewModel: DramaViewModel,
    bottomPadding: Dp,
    navController: NavHostController,
    mainViewModel: MainViewModel
) {
    // 已完结显示“全N集”
    val total = if (drama.status == 0) "全${drama.total}集" else "${drama.total}集"
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(start = 12.dp, top = 0.dp, end = 12.dp, bottom = 8.dp + bottomPadding),
        contentAlignment = Alignment.BottomStart
    ) {
        Row {
            Column {
                Row {
                    Image(
                        painter = rememberNetworkPainter(drama.coverImage),
                        contentDescription = "coverImage",
                        modifier = Modifier
                            .width(42.dp)
                            .height(72.dp)
                            .clip(RoundedCornerShape(8.dp))
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    Column {
                        DramaName(drama.title, dramaViewModel, navController, Modifier)
                        Spacer(modifier = Modifier.height(8.dp))
                        DramaDesc(drama.desc, drama.index, Modifier)
                    }
                }
                Spacer(modifier = Modifier.height(8.dp))
                DramaButtonPanel(drama.type, total, mainViewModel, Modifier)
            }
        }
    }
}

/**
 * Title row that navigates to the MovieDetail route when tapped. The title and the trailing 24dp
 * icon both align by half their measured height, which puts their vertical centers on one line.
 * For example, a 20px-high text and a 48px-high icon align at 10px and 24px respectively.
 */
@Composable
fun DramaName(
    dramaName: String,
    dramaViewModel: DramaViewModel,
    navController: NavHostController,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) {
                navController.navigate(Screen.MovieDetail.route)
            },
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = dramaName,
            modifier = Modifier.alignBy { it.measuredHeight / 2 },
            color = Color.White,
            style = MaterialTheme.typography.bodyMedium
        )
        Spacer(modifier = Modifier.width(4.dp))
        Icon(
            imageVector = ImageVector.vectorResource(2131166101),
            contentDescription = stringResource(2131623985),
            modifier = Modifier
                .size(24.dp)
                .alignBy { it.measuredHeight / 2 },
            tint = Color.White
        )
    }
}

/**
 * Top overlay with a back icon that pops the back stack, an episode label shown only when
 * isShortDrama is false, and the icpNumber text at the right end. topPadding is applied as
 * vertical padding, so it adds space both above and below the row.
 */
@Composable
fun DramaTopBar(
    isShortDrama: Boolean,
    topPadding: Dp,
    index: Int,
    icpNumber: String,
    navController: NavHostController
) {
    Box(modifier = Modifier.padding(horizontal = 12.dp, vertical = topPadding)) {
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    imageVector = ImageVector.vectorResource(2131166051),
                    contentDescription = stringResource(2131623947),
                    modifier = Modifier
                        .size(28.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) {
                            navController.popBackStack()
                        },
                    tint = Color.White
                )
                Spacer(modifier = Modifier.width(2.dp))
                if (!isShortDrama) {
                    Text(
                        text = "第${index}集",
                        modifier = Modifier.align(Alignment.CenterVertically),
                        color = Color.White,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }
            Text(
                text = icpNumber,
                modifier = Modifier.align(Alignment.CenterVertically),
                color = Color.White,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}

/**
 * 剧集播放界面
 */
@Composable
fun PlayerScreen(
    navController: NavHostController,
    mainViewModel: MainViewModel,
    dramaViewModel: DramaViewModel,
    modifier: Modifier = Modifier
) {
    // The cast requires the host to be a FragmentActivity, because its supportFragmentManager is
    // used to attach and remove the player fragment.
    val activity = LocalContext.current as FragmentActivity
    // 顶部栏的上下边距
    val topBarHeight = mainViewModel.topBarHeight.value?.dp ?: 0.dp
    // 底部区域高度，展示横幅时加上横幅的高度
    var bottomBlockHeight = mainViewModel.bottomBarHeight.value?.let { height ->
        if (mainViewModel.adSetting.value?.bannerShow == "Y") {
            // Heights read through .value are not observed. They are taken as they stand on each
            // composition and only change on screen when some observed state recomposes
            // PlayerScreen. When bannerShow is "Y" the banner height is added, so a bar of 56 and
            // a banner of 50 give 106dp. When bottomBarHeight is null the result is 0dp whatever
            // the banner setting.
            bannerHeight(activity).dp + height.dp
        } else {
            height.dp
        }
    } ?: 0.dp

    val showUnlockPopup by mainViewModel.showUnlockPopup.observeAsState(initial = false)
    val isLoading = mainViewModel.isLoading.observeAsState(initial = false)
    val isFullScreen = mainViewModel.isFullScreen.observeAsState(initial = false)
    val isDJXDrama = mainViewModel.isDJXDrama.observeAsState(initial = true)
    // These calls discard the State they return. They keep an observer attached to each LiveData
    // while the screen is composed, but since the values are never read here they do not by
    // themselves recompose PlayerScreen.
    mainViewModel.isRewardShowing.observeAsState(initial = false)
    dramaViewModel.currentDrama.observeAsState(initial = null)
    dramaViewModel.currentVideo.observeAsState(initial = null)
    mainViewModel.userInfo.observeAsState(initial = null)
    val showRedPackage = mainViewModel.watchCoinItem.observeAsState(initial = null)
    val dramaItem = dramaViewModel.currentDrama.observeAsState(initial = null)
    // autoLoaded gates the whole player section. It turns true only after the first run of the
    // index effect has called play, so the AndroidView factory sees whatever widget mPlayer holds
    // by then.
    var autoLoaded by remember { mutableStateOf(false) }
    val dramaDataItem = remember { mutableStateOf<DJXDrama?>(null) }
    val isShortDrama = mainViewModel.isShortDrama.observeAsState(initial = false)
    val isSignPopup = mainViewModel.isSignPopup.observeAsState(initial = false) // 签到Popup
    val dramaIndex = dramaViewModel.currentIndex.observeAsState(initial = 0)
    // 滑动等待倒计时
    var waitSlideShowCoutdownVisible by remember { mutableStateOf(false) }
    // Seconds left before swiping is allowed. The value is reset to 3 whenever isShortDrama
    // becomes true.
    val waitSlideShowCoutdownTime = remember { mutableStateOf(3) }
    val currentTime = dramaViewModel.currentTime.observeAsState(initial = 0L)
    mainViewModel.configInfo.observeAsState(initial = null)
    val hint = remember { mutableStateOf("") }
    val hintParams = remember { mutableStateOf("") }
    var showHint by remember { mutableStateOf(false) }
    val loadingProgress by mainViewModel.loadingProgress.observeAsState(initial = 0.0f)
    val showLoadingProgress by mainViewModel.showLoadingProgress.observeAsState(initial = false)
    // 播放器
    val mPlayer = remember { mutableStateOf<IDJXWidget?>(null) }
    val dramaConfig = dramaViewModel.dramaConfig.observeAsState(initial = null)
    // A new PlayDramaDetailAction is built on every composition. The remembered arguments passed
    // to it, including mPlayer, a Boolean flag and a Job holder, keep their values across
    // recompositions. dramaItem is passed in two parameter positions.
    val playDetail = PlayDramaDetailAction(
        navController, mainViewModel, dramaConfig, dramaIndex, dramaItem, dramaItem, currentTime, mPlayer,
        remember { mutableStateOf(false) }, showRedPackage, remember { mutableStateOf<Job?>(null) }
    )

    // Keyed on Unit, so loadRecommendDramas(0, false) runs once each time the screen enters
    // composition. It is not repeated on recomposition or when the episode changes.
    LaunchedEffect(Unit) {
        dramaViewModel.loadRecommendDramas(0, false)
    }
    // Restarts on every change of the episode index and cancels the previous run. Each run loads
    // coin data for the new index, creates the drama listeners at most once thanks to the
    // isRecommendLoaded flag, and starts playback in this coroutine scope. The block captures
    // playDetail at launch, so each run uses the action built in the composition where the index
    // changed.
    LaunchedEffect(dramaIndex.value) {
        mainViewModel.loadWatchCoins(dramaIndex.value)
        // The player's config comes with the playground's drama listeners: opened before the recommend tab, the player makes them.
        if (dramaViewModel.isRecommendLoaded.value != true) {
            com.mivorio.lwatch.sdk.drama.createDramaListener(mainViewModel, dramaViewModel, navController)
            dramaViewModel.setIsRecommendLoaded(true)
        }
        // The detail widget is made before the player view is first composed, which attaches it.
        playDetail.play(this)
        autoLoaded = true
    }
    // 加载签到列表
    LaunchedEffect(isSignPopup.value) {
        // Reloads the sign-in list each time isSignPopup changes, passing the new flag value.
        mainViewModel.loadSignList(isSignPopup.value)
    }
    // Keyed on Unit, so this cleanup runs only when PlayerScreen leaves composition.
    // commitAllowingStateLoss does not throw if the activity has already saved its state, which
    // plain commit would do. The fragment is removed from the manager before destroy is called on
    // the widget.
    DisposableEffect(Unit) {
        onDispose {
            dramaDataItem.value = null
            mPlayer.value?.fragment?.let { fragment ->
                activity.supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
            }
            mPlayer.value?.destroy()
        }
    }

    if (autoLoaded) {
        // Later children of this Box draw above earlier ones, so the top bar and the info panel
        // sit over the player column.
        Box(modifier = Modifier.fillMaxSize()) {
            Column(modifier = Modifier.fillMaxSize()) {
                Row(
                    modifier = Modifier
                        .fillMaxSize()
                        .weight(1f)
                        .padding(horizontal = 0.dp)
                ) {
                    // The factory runs once, when the view is first created. It gives the
                    // FrameLayout a freshly generated id so that replace targets this container,
                    // then schedules the fragment transaction. There is no update block, so a
                    // widget stored in mPlayer later is not attached here. If mPlayer is null at
                    // that moment, the container stays empty.
                    AndroidView(factory = { context ->
                        FrameLayout(context).apply {
                            id = View.generateViewId()
                            mPlayer.value?.fragment?.let { fragment ->
                                activity.supportFragmentManager.beginTransaction().replace(id, fragment).commit()
                            }
                        }
                    })
                }
                // The player row takes weight 1f, so this fixed 40dp black strip always stays
                // below the player area.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(40.dp)
                        .background(Color.Black)
                ) {
                }
            }
            Log.d("IcpNumber", "IcpNumber: ${dramaItem.value?.icpNumber}")
            // The top bar appears only once currentDrama has a value. Its episode index falls back
            // to 0 and its ICP text to an empty string.
            if (dramaItem.value != null) {
                DramaTopBar(
                    isShortDrama.value,
                    topBarHeight,
                    dramaItem.value?.index ?: 0,
                    dramaItem.value?.icpNumber ?: "",
                    navController
                )
            }
            // This case matches when only the banner counts toward the height. For example,
            // bottomBarHeight 0 with a banner of 50 gives 50dp, which equals bannerHeight, so 44dp
            // is added for a total of 94dp. bottomBlockHeight is recomputed at the top of each
            // composition, so the 44dp is added once per pass.
            if (bottomBlockHeight == bannerHeight(activity).dp) {
                bottomBlockHeight = 44.dp + bottomBlockHeight
            }
            // showBottomTip is read through .value, not observed. When it is true, an extra 28dp
            // lifts the info panel or the exit-full-screen icon, so 94dp becomes 122dp.
            val infoBottomHeight = if (mainViewModel.showBottomTip.value == true) {
                28.dp + bottomBlockHeight
            } else {
                bottomBlockHeight
            }
            // 短剧信息
            if (isDJXDrama.value && !isFullScreen.value) {
                dramaItem.value?.let {
                    DramaInfoPanel(it, dramaViewModel, infoBottomHeight, navController, mainViewModel)
                }
            } else {
                // Shown both in full-screen mode and whenever isDJXDrama is false. A non-DJX drama
                // therefore always gets the exit-full-screen icon instead of the info panel.
                ResetFullScreenRow(infoBottomHeight, mainViewModel)
            }
        }

        // Keyed on isShortDrama, so the countdown restarts each time the flag switches to true.
        // Switching it to false does not hide an overlay that is already showing.
        LaunchedEffect(isShortDrama.value) {
            if (isShortDrama.value) {
                waitSlideShowCoutdownTime.value = 3
                waitSlideShowCoutdownVisible = true
            }
        }

        // 倒计时期间拦截滑动
        if (waitSlideShowCoutdownVisible) {
            // While this overlay is composed, every drag on it is consumed.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Transparent)
                    .pointerInput(Unit) {
                        detectDragGestures { change, _ -> change.consume() }
                    }
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(bottom = 36.dp),
                    verticalArrangement = Arrangement.Bottom,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = "${waitSlideShowCoutdownTime.value} 秒后，可滑动屏幕继续, 10秒后自动滑动",
                        color = Color.White,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }
            // This effect enters and leaves composition together with the overlay. It lowers the
            // count once per second from 3 to 0, about three seconds in all, then hides the
            // overlay. If isShortDrama turns true again mid-count, the value is reset to 3 while
            // this loop keeps running, so the wait starts over.
            LaunchedEffect(Unit) {
                while (waitSlideShowCoutdownTime.value > 0) {
                    delay(1000)
                    waitSlideShowCoutdownTime.value--
                }
                waitSlideShowCoutdownVisible = false
            }
        }

        // 红包
        if (showRedPackage.value != null) {
            // The panel is composed only while watchCoinItem holds an item. When the item becomes
            // null, the panel leaves composition and loses its remembered position and stage.
            // Tapping the panel opens the Welfare route.
            RedPackagePanel(mainViewModel, showRedPackage.value!!) {
                navController.navigate(Screen.Welfare.route)
            }
        }

        // 分享按钮
        if (isDJXDrama.value && !isFullScreen.value) {
            // The share action passes dramaItem.value as it is at tap time, which may be null.
            ShareBtn(mainViewModel) {
                mainViewModel.shareDrama(activity, dramaItem.value)
            }
        }

        // 合集
        ChooseDramaIndexPanel(mainViewModel, dramaViewModel, mPlayer.value, navController)

        if (showUnlockPopup) {
            UnlockPopupWindow(10, 1000, dramaViewModel, mainViewModel)
        }

        // 加载动画显示
        if (isLoading.value) {
            LaunchedEffect(Unit) { mainViewModel.setLoading(true) }
        }
        AnimatedVisibility(
            visible = isLoading.value,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            Box {
            }
        }
    }

    // Composed outside the autoLoaded block, like the progress overlay below. Confirming hides the
    // dialog and starts the app update; dismissing only hides it.
    HintDialog(
        showHint,
        hint.value,
        hintParams.value,
        "立刻更新",
        mainViewModel,
        false,
        {
            showHint = false
            mainViewModel.startAppUpdate()
        },
        {
            showHint = false
        }
    )
    // Also outside the autoLoaded block, so the progress overlay can show before the player
    // section exists.
    ProgressOverlay(showLoadingProgress, loadingProgress) {}
}

/**
 * Floating, draggable red-packet button. In stage 0 it shows coin progress until
 * redPackageProgress reaches 1. In stage 1 it plays the opening animation once and claims the
 * coins. In any later stage the 96dp box stays empty. All offsets are in pixels.
 */
@Composable
fun RedPackagePanel(
    mainViewModel: MainViewModel,
    watchMovieGetCointItem: WatchMovieGetCointItem,
    onClick: () -> Unit = {}
) {
    // 红包状态：0 进度，1 打开动画，其他不显示
    var stage by remember { mutableStateOf(0) }
    var offsetX by remember { mutableStateOf(100f) }
    var offsetY by remember { mutableStateOf(200f) }
    var boxSize by remember { mutableStateOf(IntSize(0, 0)) }
    val lastOffsetX = remember { mutableStateOf(0) }
    val lastOffsetY = remember { mutableStateOf(0) }
    val configuration = LocalConfiguration.current
    val density = LocalDensity.current
    val context = LocalContext.current
    // Moves the start position to 100px left of the screen's right edge. On a 360dp screen at
    // density 3, 1080 minus 100 gives 980px for the box's left edge, with the top at 200px. This
    // runs in an effect, so the first composition still uses x = 100.
    LaunchedEffect(Unit) {
        offsetX = with(density) { configuration.screenWidthDp.dp.toPx() } - offsetX
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Transparent)
            .onGloballyPositioned { boxSize = it.size }
    ) {
        // Size is applied before padding, so the box takes 96dp while the drag and click area
        // inside the 16dp padding is 64dp.
        Box(
            modifier = Modifier
                .size(96.dp)
                .offset { IntOffset(offsetX.roundToInt(), offsetY.roundToInt()) }
                .padding(16.dp)
                .pointerInput(Unit) {
                    detectDragGestures { change, dragAmount ->
                        change.consume()
                        // The top-left corner is clamped so the 96dp box stays inside the parent's
                        // measured size. Before the first layout, boxSize is 0x0, so any drag is
                        // pinned to 0 on both axes.
                        offsetX = (offsetX + dragAmount.x).coerceIn(0f, (boxSize.width - 96.dp.toPx()).coerceAtLeast(0f))
                        offsetY = (offsetY + dragAmount.y).coerceIn(0f, (boxSize.height - 96.dp.toPx()).coerceAtLeast(0f))
                    }
                }
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) {
                    onClick()
                }
        ) {
            // Observed here so that each progress change recomposes this content and restarts the
            // effect below.
            val progress by mainViewModel.redPackageProgress.observeAsState(initial = 0.0f)
            Log.d("RedPackageProgress", "progress: $progress")
            if (stage == 0) {
                CoinsProgress(mainViewModel)
                // Keyed on progress. Once a value of 1 or more arrives, stage becomes 1, and this
                // branch, CoinsProgress included, is replaced.
                LaunchedEffect(progress) {
                    if (progress >= 1f) {
                        stage = 1
                    }
                }
            } else if (stage == 1) {
                Box(
                    modifier = Modifier.size(48.dp),
                    contentAlignment = Alignment.Center
                ) {
                    val composition by rememberLottieComposition(
                        LottieCompositionSpec.Asset("lottie/red_package_open.json")
                    )
                    RedPackageMask()
                    LottieAnimation(composition, iterations = 1)
                    RedPackageCoins(watchMovieGetCointItem.roundCoins.toString())
                }
                // Runs once when stage 1 is entered. It calls receiveWatchCoins with the item,
                // then sets stage to 2 as soon as that call returns, which removes the stage-1
                // content along with the Lottie animation. The stage is remembered, so the claim
                // is not repeated while the panel stays composed.
                LaunchedEffect(Unit) {
                    mainViewModel.receiveWatchCoins(watchMovieGetCointItem)
                    stage = 2
                }
            }
        }
    }
}

/**
 * Exit-full-screen icon in the bottom-end corner, using the same padding as DramaInfoPanel (8dp
 * plus bottomPadding). A tap calls setFullScreen(false).
 */
@Composable
fun ResetFullScreenRow(bottomPadding: Dp, mainViewModel: MainViewModel) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(start = 12.dp, top = 0.dp, end = 12.dp, bottom = 8.dp + bottomPadding),
        contentAlignment = Alignment.BottomEnd
    ) {
        Row {
            Icon(
                imageVector = ImageVector.vectorResource(2131166100),
                contentDescription = stringResource(2131623981),
                modifier = Modifier
                    .size(24.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        mainViewModel.setFullScreen(false)
                    },
                tint = Color.White
            )
        }
    }
}

/**
 * Share icon with a label, placed by pixel offset like RedPackagePanel but with no drag handling.
 * It starts 100px from the right screen edge and 600px from the top. Only the 38dp icon is
 * clickable; the label is not.
 */
@Composable
fun ShareBtn(mainViewModel: MainViewModel, onClick: () -> Unit = {}) {
    var offsetX by remember { mutableStateOf(100f) }
    var offsetY by remember { mutableStateOf(600f) }
    var boxSize by remember { mutableStateOf(IntSize(0, 0)) }
    val configuration = LocalConfiguration.current
    val density = LocalDensity.current
    LaunchedEffect(Unit) {
        offsetX = with(density) { configuration.screenWidthDp.dp.toPx() } - offsetX
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Transparent)
            .onGloballyPositioned { boxSize = it.size }
    ) {
        Box(modifier = Modifier.offset { IntOffset(offsetX.roundToInt(), offsetY.roundToInt()) }) {
            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Icon(
                    imageVector = ImageVector.vectorResource(2131166107),
                    contentDescription = stringResource(2131624028),
                    modifier = Modifier
                        .size(38.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) {
                            onClick()
                        },
                    tint = Color.White
                )
                Text(
                    text = stringResource(2131624028),
                    color = Color.White,
                    style = MaterialTheme.typography.labelMedium
                )
            }
        }
    }
}
