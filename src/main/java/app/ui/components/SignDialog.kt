/*
 * Builds a daily sign-in dialog in Jetpack Compose. signDialog is a generic animated overlay: it
 * dims the screen, scales in a card with a header image, a gradient content area and a close icon,
 * and renders whatever content lambda it is given. signDialogContent is the matching content: a
 * title, a panel with a recoup switch, a seven-day grid of signItem cells and one action button.
 * All state is owned by the caller. Visibility, day statuses, coin amounts and mode flags come in
 * as parameters, and taps go back out through callbacks, so every change needs the caller to
 * recompose with new values.
 */
package app.ui.components

import android.util.Log
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.mivorio.lwatch.R
import com.mivorio.lwatch.data.model.SignStatus
import com.mivorio.lwatch.data.model.UserSign
import com.mivorio.lwatch.data.model.WelfareSettings
import theme.AppColors

/**
 * Shows or hides the dialog with a scale animation driven by one Animatable that runs from 0
 * (hidden) to 1 (fully shown). The overlay stays in composition while visible is true or the scale
 * is still above 0. On close, the card therefore shrinks out before it is removed. The full-screen
 * Box has an empty clickable, so taps on the dimmed area never reach the UI below and do not
 * dismiss the dialog. Only the close icon calls onDismissClick.
 */
@Composable
fun signDialog(
    visible: Boolean,
    onDismissClick: () -> Unit,
    content: @Composable BoxScope.() -> Unit
) {
    // 1. 使用 Animatable 管理动画进度 (0.0 -> 1.0)
    val scaleAnim = remember { Animatable(0f) }

    // 2. 监听 visible 变化来触发动画
    LaunchedEffect(visible) {
        // The effect is keyed on visible, so each change cancels the running animation and starts
        // a new one from the current scale. For example, closing at scale 0.6 mid-spring tweens
        // from 0.6 to 0 in 200 ms instead of jumping. Opening uses a low-stiffness, low-bounce
        // spring, so the card can overshoot 1 slightly before it settles.
        if (visible) {
            // 打开：弹簧动画
            scaleAnim.animateTo(
                targetValue = 1f,
                animationSpec = spring(
                    dampingRatio = Spring.DampingRatioLowBouncy,
                    stiffness = Spring.StiffnessLow
                )
            )
        } else {
            // 关闭：快速缩小
            scaleAnim.animateTo(
                targetValue = 0f,
                animationSpec = tween(200, easing = FastOutLinearInEasing),
            )
        }
    }

    // 4. 只有在 动画值不为0 或 状态为显示时 才渲染内容
    if (visible || scaleAnim.value != 0f) {
        // 全屏容器
        Box(
            modifier = Modifier
                .fillMaxSize()
                // 拦截遮罩下方的点击
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = { /* 空拦截 */ }
                )
                .background(Color.Black.copy(alpha = 0.5f)), // 背景遮罩
            contentAlignment = Alignment.Center
        ) {
            // 对话框主体 (应用缩放动画)
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp, vertical = 0.dp)
                    .scale(scaleAnim.value), // 关键：应用动画数值
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {

                // 顶部背景/装饰图
                Image(
                    painter = painterResource(R.drawable.sign_bg),
                    contentDescription = null,
                    modifier = Modifier
                )

                // 内容区域容器
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(460.dp)
                        .padding(vertical = 16.dp)
                        .offset(y = (-60).dp)
                        .background(
                            brush = Brush.linearGradient(
                                colors = listOf(
                                    Color(0xffFAAEAE),
                                    Color(0xffF64740)
                                ),
                                start = Offset(0f, 0f),
                                end = Offset(500f, 500f)
                            ),
                            shape = RoundedCornerShape(12.dp)
                        ),
                    contentAlignment = Alignment.TopCenter
                ) {
                    // The caller's content runs in this inner Box's BoxScope and is aligned to the
                    // top center. The surrounding gradient box is fixed at 460dp tall and shifted
                    // up 60dp by offset. Offset moves only the drawing, not the layout slot, so
                    // the close icon below also uses a negative offset to sit just under the card.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(0.dp),
                        contentAlignment = Alignment.TopCenter
                    ) {
                        // 内容区域
                        content()
                    }
                }

                // 关闭按钮
                Icon(
                    painter = painterResource(R.drawable.clear_black),
                    contentDescription = null,
                    modifier = Modifier
                        .size(28.dp)
                        .offset(y = (-56).dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                        ) { onDismissClick() },
                    tint = Color.White
                )
            }
        }
    }
}

/**
 * Renders the body of the sign-in dialog for seven fixed days. It reads positions 0 to 6 of both
 * userSignList and welfareSettings.signIn and force-unwraps each status and coins value. Both
 * lists therefore need at least seven entries with non-null fields, or composition throws.
 * isRecoupSignMode and isRecoupSignDisplay choose which bottom button is shown. enableRecoup only
 * drives the switch.
 */
@Composable
fun signDialogContent(
    welfareSettings: WelfareSettings,
    userSignList: List<UserSign>,
    enableRecoup: Boolean,
    recoupFacPrice: Int,
    isRecoupSignMode: Boolean,
    isRecoupSignDisplay: Boolean,
    onSign: () -> Unit,
    onRecoupSign: () -> Unit,
    onCheckedChange: (Boolean) -> Unit
) {
    // Both lines log on every recomposition, and the second prints the whole list through its
    // toString.
    Log.d("SignDialogContent", "userSignList size: ${userSignList.size}")
    Log.d("SignDialogContent", "userSignList: $userSignList")
    // 主体内容：竖向布局
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        Spacer(Modifier.height(16.dp))

        Text(
            text = stringResource(R.string.sign_dialog_title),
            color = Color.White,
            style = MaterialTheme.typography.titleMedium,
        )

        Spacer(Modifier.size(16.dp))

        // The background is drawn with a rounded shape, and the clip then keeps the header row's
        // background inside the same 8dp corners.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(0.dp)
                .background(AppColors.panelBackground, shape = RoundedCornerShape(8.dp))
                .clip(RoundedCornerShape(8.dp)),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            // 顶部栏：标题与补签开关
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        AppColors.headerBackground,
                        shape = RoundedCornerShape(
                            topStart = 8.dp,
                            topEnd = 8.dp,
                            bottomStart = 0.dp,
                            bottomEnd = 0.dp
                        )
                    )
                    .padding(horizontal = 8.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The weight makes this label take all leftover width, which pushes the recoup
                // label and switch to the end of the row.
                Text(
                    text = stringResource(R.string.sign_reign),
                    color = Color.White,
                    style = MaterialTheme.typography.labelMedium,
                    modifier = Modifier.weight(1f)
                )

                Row(
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(R.string.sign_recoup),
                        color = Color.White,
                        style = MaterialTheme.typography.labelMedium,
                    )

                    // checked mirrors enableRecoup, and onCheckedChange only reports the new
                    // value. The switch moves only after the caller updates enableRecoup. Both
                    // track colors use the same enableRecoup test, so the track is dark red when
                    // on and the inactive color when off.
                    Switch(
                        checked = enableRecoup,
                        onCheckedChange = onCheckedChange,
                        modifier = Modifier.graphicsLayer {
                            // graphicsLayer scaling shrinks only what is drawn, so the switch
                            // still takes its full unscaled size in the row. Alpha is halved while
                            // recoup is off.
                            scaleX = 0.7f
                            scaleY = 0.7f
                            alpha = if (enableRecoup) 1f else 0.5f
                        },
                        colors = SwitchDefaults.colors(
                            checkedThumbColor = Color.White,
                            checkedTrackColor = if (enableRecoup) Color(0xff780C0C) else AppColors.inactiveColor,
                            uncheckedThumbColor = Color.White,
                            uncheckedTrackColor = if (enableRecoup) Color(0xff780C0C) else AppColors.inactiveColor
                        )
                    )
                }
            }

            // Lays out days 1–4 in the first row and days 5–7 in the second, both centered. Cells
            // are 76dp wide with 4dp gaps, and day 7 is 152dp. The first row is 4×76+3×4 = 316dp
            // and the second is 76+76+152+2×4 = 312dp.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center
            ) {
                // First row - days 1-4
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The first argument is the 1-based day number, and the lists are read at that
                    // day minus one. Day 1 uses userSignList[0] and signIn[0].
                    signItem(1, userSignList[0].status!!, welfareSettings.signIn[0].coins!!, onRecoupSign = onRecoupSign)

                    Spacer(modifier = Modifier.width(4.dp))

                    signItem(2,  userSignList[1].status!!, welfareSettings.signIn[1].coins!!, onRecoupSign = onRecoupSign)

                    Spacer(modifier = Modifier.width(4.dp))

                    signItem(3,  userSignList[2].status!!, welfareSettings.signIn[2].coins!!, onRecoupSign = onRecoupSign)

                    Spacer(modifier = Modifier.width(4.dp))

                    signItem(4, userSignList[3].status!!, welfareSettings.signIn[3].coins!!, onRecoupSign = onRecoupSign)
                }

                // Only the height matters here, because a Column stacks its children vertically.
                Spacer(Modifier.size(8.dp))

                // Second row - days 5-7
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    signItem(5,  userSignList[4].status!!, welfareSettings.signIn[4].coins!!, onRecoupSign = onRecoupSign)

                    Spacer(modifier = Modifier.width(4.dp))

                    signItem(6,  userSignList[5].status!!, welfareSettings.signIn[5].coins!!, onRecoupSign = onRecoupSign)

                    Spacer(modifier = Modifier.width(4.dp))

                    signItem(7,  userSignList[6].status!!, welfareSettings.signIn[6].coins!!, onRecoupSign = onRecoupSign)

                }
            }
        }

        // The bonus text below shows recoupFacPrice between the "get" and "coins" strings. For
        // example, 50 gives the get string, then " +50", then the coins string.
        Spacer(Modifier.size(16.dp))

        // 签到按钮
        val bonusText = stringResource(R.string.sign_dialog_get) + " +${recoupFacPrice}" +stringResource(R.string.coins)
        // There are three outcomes. If not in recoup mode, a gold sign button calls onSign. In
        // recoup mode with isRecoupSignDisplay true, a gold recoup button calls onRecoupSign.
        // Otherwise a grey recoup button is shown. The gold buttons get their gradient from the
        // modifier background, because the container color is transparent.
        if (!isRecoupSignMode) {
            Button(
                onClick = onSign,
                modifier = Modifier
                    .background(
                        brush = Brush.horizontalGradient(
                            colors = listOf(
                                Color(0xffFDEBA4),
                                Color(0xffCAAC39)
                            )
                        ),
                        shape = RoundedCornerShape(25.dp)
                    )
                    .padding(horizontal = 24.dp),
                shape = RoundedCornerShape(25.dp),
                colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent),
                content = { Text(text = bonusText) }
            )
        } else {
            // 补签按钮
            if (isRecoupSignDisplay) {
                // This recoup button fires the same onRecoupSign callback as tapping a
                // recoup-eligible day cell.
                Button(
                    onClick = onRecoupSign,
                    modifier = Modifier
                        .background(
                            brush = Brush.horizontalGradient(
                                colors = listOf(
                                    Color(0xffFDEBA4),
                                    Color(0xffCAAC39)
                                )
                            ),
                            shape = RoundedCornerShape(25.dp)
                        )
                        .padding(horizontal = 24.dp),
                    shape = RoundedCornerShape(25.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent),
                    content = { Text(text = stringResource(R.string.sign_recoup)) }
                )
            } else {
                // This button is still enabled, but its onClick is empty, so a tap does nothing.
                // The grey background is what marks it as unavailable.
                Button(
                    onClick = { },
                    modifier = Modifier
                        .background(
                            AppColors.inactiveColor,
                            shape = RoundedCornerShape(25.dp)
                        )
                        .padding(horizontal = 24.dp),
                    shape = RoundedCornerShape(25.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent),
                    content = { Text(text = stringResource(R.string.sign_recoup)) }
                )
            }
        }
    }
}

/**
 * Draws one day cell. Its status string is compared against the values of the SignStatus entries
 * to pick the background, label color, label text, badge or coin icon, and click behavior. index
 * is the 1-based day. Day 7 is drawn twice as wide and with a larger coin.
 */
@Composable
fun signItem(index: Int, signStatus: String, coins: Int, onRecoupSign: () -> Unit) {

    // CAN_SIGN, CANNOT_SIGN and CAN_RECOUP_SIGN get the normal background. Every other string,
    // including SIGNED, MISS_SIGN or any unknown value, gets the done background. That also turns
    // on the dimming overlay at the end of this method.
    val signBgClor = if (signStatus == SignStatus.CAN_SIGN.value || signStatus == SignStatus.CANNOT_SIGN.value || signStatus == SignStatus.CAN_RECOUP_SIGN.value) {
        AppColors.itemBackground
    } else {
        AppColors.doneItemBackground
    }
    // Only the cell that can be signed now is highlighted as today. All other cells use the normal
    // day text color.
    val daysColor = if (signStatus == SignStatus.CAN_SIGN.value) {
        AppColors.todayText
    } else {
        AppColors.dayText
    }

    val daysWidth = if (index == 7) {
        152.dp
    } else {
        76.dp
    }

    // A signable cell shows the "today" string resource. Any other cell shows a literal day label
    // built from index, such as "第3天" for day 3.
    val days = if (signStatus == SignStatus.CAN_SIGN.value) {
        stringResource(R.string.sign_today)
    } else {
        "第${index}天"
    }

    // The Box stacks the cell column and, for done cells, a same-size translucent layer drawn on
    // top of it.
    Box(modifier = Modifier) {
        Column(
            modifier = Modifier
                .width(daysWidth)
                .height(100.dp)
                .background(
                    signBgClor,
                    shape = RoundedCornerShape(5.dp)
                )
                .padding(vertical = 8.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = {
                        if (signStatus == SignStatus.CAN_RECOUP_SIGN.value) {
                            // Only a CAN_RECOUP_SIGN cell reacts to a tap. Every other cell takes
                            // the tap with no indication and no callback.
                            onRecoupSign()
                        }
                    }
                ),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            Text(
                text = days,
                color = daysColor,
                style = MaterialTheme.typography.labelMedium,
            )


            Spacer(Modifier.width(8.dp))

            // Signed, missed and recoup-eligible cells each show a 36dp round badge with a short
            // text. Missed and recoup-eligible share the missedBadge color. Signable and
            // unsignable cells show a coin instead, and an unknown status shows neither.
            if (signStatus == SignStatus.SIGNED.value) {
                Box(
                    modifier = Modifier
                        .size(36.dp)
                        .background(AppColors.accentColor, shape = CircleShape),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "已签",
                        color = Color.White,
                        style = MaterialTheme.typography.labelMedium,
                    )
                }
            } else if (signStatus == SignStatus.MISS_SIGN.value) {
                Box(
                    modifier = Modifier
                        .size(36.dp)
                        .background(AppColors.missedBadge, shape = CircleShape),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "漏签",
                        color = Color.White,
                        style = MaterialTheme.typography.labelMedium,
                    )
                }
            } else if (signStatus == SignStatus.CAN_RECOUP_SIGN.value) {
                Box(
                    modifier = Modifier
                        .size(36.dp)
                        .background(AppColors.missedBadge, shape = CircleShape),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "补签",
                        color = Color.White,
                        style = MaterialTheme.typography.labelMedium,
                    )
                }
            } else if (signStatus == SignStatus.CAN_SIGN.value || signStatus == SignStatus.CANNOT_SIGN.value) {
                // Day 7 uses the bitmap coin scaled to 1.4×. The scale enlarges only the drawing,
                // so the layout slot stays 36dp. Other days use the vector coin.
                if (index == 7) {
                    Image(
                        painter = painterResource(R.drawable.coin),
                        contentDescription = "",
                        modifier = Modifier.size(36.dp).scale(1.4f)
                    )
                } else {
                    Image(
                        imageVector = ImageVector.vectorResource(R.drawable.ic_sign_coin),
                        contentDescription = "",
                        modifier = Modifier.size(36.dp)
                    )
                }
            }


            // Every cell shows its coins value from welfareSettings, whatever its status.
            Spacer(Modifier.size(8.dp))
            // 金币数量
            Text(
                text = "${coins}",
                color = AppColors.accentColor,
                style = MaterialTheme.typography.bodyMedium,
            )
        }

        // The overlay covers the same 152 or 76 by 100dp area with half-alpha done color, which
        // dims the badge and text underneath. It appears only when the background picked above is
        // doneItemBackground.
        if (signBgClor == AppColors.doneItemBackground) {
            Box(modifier = Modifier
                .width(daysWidth)
                .height(100.dp)
                .background(
                    AppColors.doneItemBackground.copy(alpha = 0.5f),
                    shape = RoundedCornerShape(5.dp)
                )
            )
        }
    }
}
