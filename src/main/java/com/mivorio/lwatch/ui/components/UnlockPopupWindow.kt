/*
 * Shows a modal unlock popup over a half-transparent full-screen backdrop. The popup's card offers
 * extra episodes in exchange for watching a rewarded video, and shows the coin reward.
 * UnlockPopupWindow supplies the backdrop and a fixed-size frame, and UnlockPopupContent draws the
 * card. The two buttons report the user's choice to the two view models: confirm first hides the
 * window through MainViewModel and then calls DramaViewModel's optional confirm callback, while
 * abort only calls the optional cancel callback.
 */
package com.mivorio.lwatch.ui.components

import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.LinearEasing
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.material3.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import app.ui.components.NormalButton
import app.ui.components.TextButtonSecondary
import com.mivorio.lwatch.R
import com.mivorio.lwatch.ui.theme.orange5
import com.mivorio.lwatch.viewmodel.DramaViewModel
import com.mivorio.lwatch.viewmodel.MainViewModel

/**
 * Renders the whole overlay, so it should be composed only while the unlock window is meant to be
 * visible; unlockSet and reward are passed through unchanged for display.
 */
@Composable
fun UnlockPopupWindow(
    unlockSet: Int,
    reward: Int,
    dramaViewModel: DramaViewModel,
    mainViewModel: MainViewModel,
) {
    // The backdrop colour is ARGB: alpha 0x80 (128 of 255, about 50%) over black, so the screen
    // behind is dimmed but still visible.
    Box(
        contentAlignment = Alignment.Center,
        modifier = Modifier
            .fillMaxSize()
            .background(Color(color = 0x80000000))
    ) {
        var popupWindowSize by remember { mutableStateOf(IntSize.Zero) }
        // Fixes the card at 300 by 420 dp and centres it in the backdrop, whatever the screen
        // size.
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier
                .width(300.dp)
                .height(420.dp)
        ) {
            UnlockPopupContent(unlockSet, reward, dramaViewModel, mainViewModel)
        }
    }
}

@Composable
fun UnlockPopupContent(
    unlockSet: Int,
    reward: Int,
    dramaViewModel: DramaViewModel,
    mainViewModel: MainViewModel
) {
    // The background art and the text column share this Box, so the text is drawn on top of the
    // image.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
        ,
        contentAlignment = Alignment.Center
    ) {
        // 底层背景图片
        Image(
            painter = painterResource(R.drawable.popup_window_coin),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Fit
        )
        // 前景文字内容
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    start = 40.dp,
                    top = 128.dp,
                    end = 40.dp,
                    bottom = 28.dp
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The Column's 128 dp top padding pushes this first line below the upper part of the
            // background art.
            Text(
                text = "解锁更多剧集，得海量金币",
                modifier = Modifier.padding(bottom = 8.dp),
                color = Color.Black,
                style = MaterialTheme.typography.bodyLarge,
            )

            // Builds the text by string concatenation; for example, with unlockSet = 3 the number
            // 3 is inserted between the two literal parts.
            Text(
                text = "观看激励视频解锁" + unlockSet + "集精彩剧情",
                modifier = Modifier.padding(bottom = 16.dp),
                color = MaterialTheme.colorScheme.onPrimaryContainer,
                style = MaterialTheme.typography.bodyMedium,
            )

            // 金币奖励展示区块
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 8.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Coin icon, fixed at 48 dp and centred by the surrounding Column.
                Image(
                    painter = painterResource(R.drawable.coin),
                    contentDescription = null,
                    modifier = Modifier.size(48.dp),
                    contentScale = ContentScale.Fit
                )

                // Both Texts use alignByBaseline, so the large reward number and the smaller unit
                // label share a baseline instead of aligning by their top edges.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 8.dp)
                    ,
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    // reward is shown as given, with no formatting or range check.
                    Text(
                        text = "最多可得 $reward",
                        color = orange5,
                        modifier = Modifier
                            .padding(end = 8.dp)
                            .alignByBaseline(),
                        style = MaterialTheme.typography.headlineSmall,
                    )
                    Text(
                        text = "金币",
                        color = orange5,
                        modifier = Modifier.alignByBaseline(),
                        style = MaterialTheme.typography.labelMedium,
                    )
                }
            }

            // 解锁按钮的循环缩放动画
            val infiniteTransition: InfiniteTransition = rememberInfiniteTransition()
            // Animates from 1.0 to 1.1 over 500 ms and then back again, so each full pulse takes
            // 1000 ms and repeats for as long as the popup is composed.
            val scale: Float by infiniteTransition.animateFloat(
                initialValue = 1f,
                targetValue = 1.1f,
                animationSpec = infiniteRepeatable(
                    animation = tween(500, easing = LinearEasing),
                    repeatMode = RepeatMode.Reverse
                )
            )

            // scale is applied after the size modifiers and only changes drawing, not layout, so
            // the button keeps its 46 dp slot. At a peak of 1.1 its 220 dp width (300 minus 2 × 40
            // padding) is drawn about 242 dp wide.
            NormalButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(46.dp)
                    .scale(scale),
                text = stringResource(R.string.UnlockDrama),
                textStyle = MaterialTheme.typography.bodyMedium,
                onClick = {
                    mainViewModel.setShowUnlockWindow(false)
                    dramaViewModel.onUnlockConfirm?.invoke()
                },
            )

            // Unlike confirm, this does not call setShowUnlockWindow itself. If onUnlockCancel is
            // null, a tap has no effect here.
            TextButtonSecondary(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp),
                text = stringResource(R.string.Abort),
                onClick = {
                    dramaViewModel.onUnlockCancel?.invoke()
                },
            )
        }
    }
}
