/*
 * Builds the drama playback screen: an AndroidView hosts the player fragment held by
 * MainViewModel, with a back bar at the top and a drama info panel at the bottom laid over it,
 * plus an episode chooser, unlock popup and timed reward toast. PlayGroundScreen reads LiveData
 * from MainViewModel and DramaViewModel as Compose state. It passes the current DJXDrama down
 * through DramaInfoPanel to DramaName, DramaDesc and DramaButtonPanel, whose taps navigate or call
 * the handler from createOnDramaItemClick. On entering composition it creates the banner ad,
 * registers the drama listener once per DramaViewModel and starts an ad-refresh job; leaving the
 * screen hands that job and the fragment holder to disposePlayGroundScreen.
 */
package com.mivorio.lwatch.ui.playground

import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.NavHostController
import coil.compose.rememberAsyncImagePainter
import com.bytedance.sdk.djx.model.DJXDrama
import com.mivorio.lwatch.R
import com.mivorio.lwatch.common.pxToDp
import com.mivorio.lwatch.navigation.Screen
import com.mivorio.lwatch.sdk.drama.createDramaListener
import com.mivorio.lwatch.sdk.drama.createOnDramaItemClick
import app.ui.components.ChooseDramaIndexPanel
import com.mivorio.lwatch.ui.components.RewardToast
import com.mivorio.lwatch.ui.components.UnlockPopupWindow
import com.mivorio.lwatch.ui.theme.Grey8
import com.mivorio.lwatch.viewmodel.DramaViewModel
import com.mivorio.lwatch.viewmodel.MainViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The player area is gated on isLoaded, so the fragment container is created only after the
 * first-run effect has made its setup calls. The chooser panel, unlock popup and toast are
 * composed outside that gate.
 */
@Composable
fun PlayGroundScreen(
    navController: NavHostController,
    mainViewModel: MainViewModel,
    dramaViewModel: DramaViewModel,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    val activity = context as FragmentActivity
    val statusBarPx = mainViewModel.statusBarHeight.value
    // The status bar value is used directly as a dp count; null falls back to 0.dp.
    val statusBarHeight = statusBarPx?.dp ?: 0.dp
    val navigationBarPx = mainViewModel.navigationBarHeight.value
    val showUnlockWindow by mainViewModel.showUnlockWindow.observeAsState(initial = false)
    val showRewardToast by mainViewModel.showRewardToast.observeAsState(initial = false)
    val isFullScreen by mainViewModel.isFullScreen.observeAsState(initial = false)
    val isDramaInfoShow by mainViewModel.isDramaInfoShow.observeAsState(initial = true)
    val showEpisodePanel by mainViewModel.showEpisodePanel.observeAsState(initial = false)
    val drama by dramaViewModel.drama.observeAsState(initial = null)
    val index by dramaViewModel.playIndex.observeAsState(initial = 1)
    val config by dramaViewModel.dramaConfig.observeAsState(initial = null)
    // Bottom inset for the overlay is the navigation bar value as dp, plus pxToDp(180, activity)
    // dp when the ad setting's bannerShow is "Y". A null navigation value gives 0.dp and skips the
    // banner term.
    val navigationBarHeight = if (navigationBarPx != null) {
        var navigationBarHeight = navigationBarPx.dp
        if (mainViewModel.adSetting.value?.bannerShow == "Y") {
            navigationBarHeight += pxToDp(180, activity).dp
        }
        navigationBarHeight
    } else {
        0.dp
    }
    val currentDrama by dramaViewModel.drama.observeAsState(initial = null)
    val dramaDrawView by mainViewModel.dramaDrawView.observeAsState(initial = null)
    val isRecommendLoaded by dramaViewModel.isRecommendLoaded.observeAsState(initial = false)
    // isLoaded, coroutine and id are remembered so they survive recomposition. id must stay stable
    // because the fragment transaction targets the container by this view id.
    var isLoaded by remember { mutableStateOf(false) }
    var coroutine by remember { mutableStateOf<Job?>(null) }
    var id by remember { mutableStateOf(View.generateViewId()) }
    // Keyed on Unit, this runs once each time the screen enters composition. isRecommendLoaded
    // lives in DramaViewModel, so createDramaListener is called only on the first visit while that
    // view model lives.
    LaunchedEffect(Unit) {
        mainViewModel.createPlayGroundBannerAd()
        if (!isRecommendLoaded) {
            createDramaListener(mainViewModel, dramaViewModel, navController)
            dramaViewModel.setIsRecommendLoaded(true)
        }
        isLoaded = true
        // The refresh job is a child of this effect's scope and is also stored so the dispose step
        // can receive it.
        coroutine = launch {
            refreshPlayGroundAd(mainViewModel)
        }
    }
    // onDispose reads coroutine and dramaDrawView through their state delegates, so it receives
    // their values at the moment of disposal, not at first composition.
    DisposableEffect(Unit) {
        onDispose {
            disposePlayGroundScreen(
                mainViewModel,
                activity,
                coroutine,
                dramaDrawView
            )
        }
    }
    if (isLoaded) {
        Box(modifier = Modifier.fillMaxSize()) {
            Column(
                modifier = Modifier.fillMaxSize(),
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxSize()
                        .weight(1f)
                ) {
                    // factory runs once per AndroidView, so the fragment held by dramaDrawView at
                    // that moment is the one attached. Later changes to dramaDrawView do not
                    // re-run this replace.
                    AndroidView(
                        factory = { ctx ->
                            val containerView = FragmentContainerView(ctx).apply {
                                this.id = id
                                layoutParams = ViewGroup.MarginLayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT
                                )
                            }
                            Log.d("PlayGroundScreen", "id: ${containerView.id}")
                            if (dramaDrawView != null) {
                                // commit() schedules the transaction instead of running it at
                                // once, and by then the returned container has been attached to
                                // the hierarchy. When dramaDrawView is null the container stays
                                // empty.
                                activity.supportFragmentManager.beginTransaction()
                                    .replace(containerView.id, dramaDrawView?.fragment!!)
                                    .commit()
                            }
                            containerView
                        },
                    )
                }
                // A fixed 40dp black strip sits below the player in the same column, so the player
                // row takes the remaining height through weight(1f).
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(40.dp)
                        .background(Color.Black)
                ) {
                }
            }
            // Adds 44dp only when the inset equals exactly the banner term, which happens when the
            // navigation value is 0 and the banner term was added. Example: navigation 0,
            // bannerShow "Y", pxToDp giving 60 gives 60dp, which matches, so the result is 104dp;
            // on a full-screen device 28dp more gives 132dp.
            val navigationPadding = if (navigationBarHeight == pxToDp(180, activity).dp) {
                navigationBarHeight + 44.dp
            } else {
                navigationBarHeight
            }
            val navigationBarPadding = if (mainViewModel.isFullScreenDevice.value == true) {
                navigationPadding + 28.dp
            } else {
                navigationPadding
            }
            // The top bar and info panel come after the column inside the Box, so they are drawn
            // on top of the player.
            DramaTopBar(statusBarHeight, currentDrama?.index ?: 0, navController)
            val newDrama = currentDrama
            // Copying to a local val lets the null check smart-cast; the delegated property cannot
            // be smart-cast.
            if (newDrama != null) {
                DramaInfoPanel(newDrama, dramaViewModel, navigationBarPadding, navController, mainViewModel)
            }
        }
    }
    // This panel is composed whether or not isLoaded is set, and it receives the same
    // dramaDrawView as the player.
    ChooseDramaIndexPanel(mainViewModel, dramaViewModel, dramaDrawView, navController)
    if (showUnlockWindow) {
        UnlockPopupWindow(10, 1000, dramaViewModel, mainViewModel)
    }
    if (showRewardToast) {
        // The effect enters composition when showRewardToast turns true and clears the flag after
        // 2000 ms. If the flag is cleared earlier, the effect leaves composition and the delay is
        // cancelled.
        LaunchedEffect(Unit) {
            delay(2000L)
            mainViewModel.setShowRewardToast(false)
        }
    }
    // The toast fades in and out with showRewardToast; currentReward is read directly and shows 0
    // when unset.
    AnimatedVisibility(
        visible = showRewardToast,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        RewardToast(mainViewModel.currentReward.value ?: 0)
    }
}

/**
 * Back button at the top left. The vertical padding equals the status bar height and is applied
 * above and below the row, so the icon clears the status bar.
 */
@Composable
fun DramaTopBar(
    topPadding: Dp, index: Int, navController: NavHostController
) {
    Box(modifier = Modifier.padding(horizontal = 12.dp, vertical = topPadding)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.leftarrow),
                contentDescription = stringResource(R.string.Back),
                modifier = Modifier
                    .size(28.dp)
                    .clickable(
                        indication = null,
                        interactionSource = remember { MutableInteractionSource() }
                    ) {
                        // With no ripple (indication null), a tap pops one entry off the
                        // navigation back stack.
                        navController.popBackStack()
                    },
                tint = Color.White
            )
            Spacer(modifier = Modifier.width(2.dp))
        }
    }
}

/**
 * Builds the bottom-left overlay: cover, title and description in one row, with the category and
 * episode-count pill plus the watch button beneath. bottomPadding plus 8dp lifts it above the
 * black strip and navigation area.
 */
@Composable
fun DramaInfoPanel(
    drama: DJXDrama,
    dramaViewModel: DramaViewModel,
    bottomPadding: Dp,
    navController: NavHostController,
    mainViewModel: MainViewModel
) {
    // The click handler is created on each recomposition and passed down to the watch button in
    // DramaButtonPanel.
    val onGoSingleDrama = createOnDramaItemClick(mainViewModel, dramaViewModel, navController)
    // Status 0 selects the form of the episode-count label with an extra leading character; any
    // other status shows just the count and its suffix.
    val total = if (drama.status == 0) {
        "全${drama.total}集"
    } else {
        "${drama.total}集"
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(start = 12.dp, top = 0.dp, end = 12.dp, bottom = bottomPadding + 8.dp),
        contentAlignment = Alignment.BottomStart
    ) {
        Row {
            Column {
                Row {
                    Image(
                        painter = rememberAsyncImagePainter(drama.coverImage),
                        contentDescription = "coverImage",
                        modifier = Modifier
                            .width(42.dp)
                            .height(72.dp)
                            .clip(RoundedCornerShape(8.dp))
                    )
                    Spacer(Modifier.width(4.dp))
                    Column {
                        DramaName(drama.title, dramaViewModel, navController)
                        Spacer(Modifier.height(8.dp))
                        DramaDesc(drama.desc, drama.index)
                    }
                }
                Spacer(Modifier.height(8.dp))
                DramaButtonPanel(drama.type, total, drama, mainViewModel, onGoSingleDrama)
            }
        }
    }

}

@Composable
fun DramaName(
    dramaName: String, dramaViewModel: DramaViewModel, navController: NavHostController,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier.fillMaxWidth().clickable(
        indication = null,
        interactionSource = remember { MutableInteractionSource() }
        ) {
            // Requests the recommend list with the arguments 1, 21 and false before navigating.
            // launchSingleTop keeps repeated taps from stacking a duplicate detail destination
            // when one is already on top.
            dramaViewModel.loadRecommendDramaList(1, 21, false)
            navController.navigate(Screen.MovieDetail.route) {
                launchSingleTop = true
            }
        },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The text and the icon both use alignBy with half their measured height, so their
        // vertical centers line up in the Row.
        Text(
            text = dramaName,
            color = Color.White,
            style = MaterialTheme.typography.bodyMedium,
            modifier = Modifier.alignBy { it.measuredHeight / 2 }
        )
        Spacer(modifier = Modifier.width(4.dp))
        Icon(
            imageVector = ImageVector.vectorResource(R.drawable.rightarrow),
            contentDescription = stringResource(R.string.GoDramaDetail),
            modifier = Modifier
                .size(24.dp)
                .alignBy { it.measuredHeight / 2 },
            tint = Color.White
        )
    }
}

@Composable
fun DramaDesc(dramaDesc: String, index: Int, modifier: Modifier = Modifier) {
    // Fixed 248dp width. The label joins the episode index and the description and is capped at
    // two lines with an ellipsis.
    Row(modifier = modifier.width(248.dp)) {
        Text(
            text = "第" + index + "集 | " + dramaDesc,
            color = Color.White,
            style = MaterialTheme.typography.labelMedium,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
            modifier = modifier.width(248.dp)
        )
    }
}

@Composable
fun DramaButtonPanel(
    dramaCate: String, total: String, drama: DJXDrama,
    mainViewModel: MainViewModel,
    onGoSingleDrama: (DJXDrama, Float, Float) -> Unit,
    modifier: Modifier = Modifier
) {
    // SpaceBetween pushes the category pill to the start and the watch button to the end of the
    // full-width row.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(28.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row { // the drama category and total episode count
            Row(
                modifier = Modifier
                    .background(Grey8.copy(alpha = 0.4f), RoundedCornerShape(16.dp))
                    .padding(start = 16.dp, top = 4.dp, end = 16.dp, bottom = 4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = dramaCate,
                    color = Color.White,
                    style = MaterialTheme.typography.bodyMedium,
                    modifier = modifier
                )
                Text(
                    text = stringResource(R.string.PointSplit),
                    color = Color.White,
                    style = MaterialTheme.typography.bodyMedium,
                    modifier = modifier
                )
                Text(
                    text = total,
                    color = Color.White,
                    style = MaterialTheme.typography.bodyMedium,
                    modifier = modifier
                )
            }
        }
        Row(modifier = Modifier) {
            val itemSize = remember {
                mutableStateOf(IntSize.Zero)
            }
            val itemOffset = remember {
                mutableStateOf(Offset.Zero)
            }
            // Keyed on the two remembered states, this lambda stays the same instance across
            // recompositions. onGloballyPositioned therefore keeps one callback, which records the
            // button's size and window position after each layout pass.
            val onItemMeasured = remember(itemSize,itemOffset) {
                { layoutCoordinates: LayoutCoordinates ->
                    itemSize.value = layoutCoordinates.size
                    itemOffset.value = layoutCoordinates.positionInWindow()
                }
            }
            Row(
                modifier = Modifier
                    .background(Grey8.copy(alpha = 0.3f), RoundedCornerShape(16.dp))
                    .height(48.dp)
                    .padding(start = 16.dp, top = 4.dp, end = 16.dp, bottom = 4.dp)
                    .onGloballyPositioned(onItemMeasured)
                    .clickable(
                        indication = null,
                        interactionSource = remember { MutableInteractionSource() }
                    ) {
                        // Each value is the button's window-space center divided by its own size,
                        // and width / 2 is integer division. Example: x 300 and width 200 give
                        // (300 + 100) / 200 = 2.0; y 1500 and height 48 give (1500 + 24) / 48 =
                        // 31.75.
                        val xPercentage = ((itemOffset.value.x + itemSize.value.width / 2) / itemSize.value.width)
                        val yPercentage = ((itemOffset.value.y + itemSize.value.height / 2) / itemSize.value.height)
                        onGoSingleDrama(drama, xPercentage, yPercentage)
                    },
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.WatchAllEpisode),
                    color = Color.White,
                    style = MaterialTheme.typography.bodyMedium,
                    modifier = modifier
                )
                Spacer(modifier = Modifier.width(4.dp))
                Icon(
                    imageVector = ImageVector.vectorResource(R.drawable.toparrow),
                    contentDescription = stringResource(R.string.GoDramaDetail),
                    modifier = Modifier.size(16.dp),
                    tint = Color.White
                )
            }
        }
    }
}

/**
 * Bottom-right icon that leaves full-screen mode by calling setFullScreen(false) on MainViewModel;
 * bottomPadding plus 8dp sets its distance from the bottom edge.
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
                imageVector = ImageVector.vectorResource(R.drawable.resetscreen),
                contentDescription = stringResource(R.string.FullScreen),
                modifier = Modifier
                    .size(24.dp)
                    .clickable(
                        indication = null,
                        interactionSource = remember { MutableInteractionSource() }
                    ) {
                        mainViewModel.setFullScreen(false)
                    },
                tint = Color.White
            )
        }
    }
}
