/*
 * Renders the meal-subsidy screen. It shows a background image, a back button, and a headline and
 * action button built from the current meal state. Below those are four cards with each meal
 * window and its reward cap, and overlays for the claim popup, the reward toast and a loading
 * mask. buildMealState walks the four configured time windows in order against the clock and
 * returns the first one that is upcoming or active, or a fallback state; parseTime turns each
 * setting string into a LocalTime for that walk. The screen keeps the result in remembered state
 * and shares that holder with AppUtils.handleEatSubsidy, while MainViewModel LiveData drives the
 * popup count, the toast and the mask.
 */
package app.ui.eatsubsidy

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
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
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import app.ui.components.LoadingForMask
import app.ui.components.NormalButton
import app.ui.components.NormalButtonDisable
import app.ui.theme.AppColors
import app.utils.AppUtils
import com.mivorio.lwatch.R
import com.mivorio.lwatch.data.model.UserWelfareTimes
import com.mivorio.lwatch.data.model.WelfareSettingsEatSubsidy
import com.mivorio.lwatch.viewmodel.MainViewModel
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

/**
 * Screen entry point. The welfare settings and user welfare times must already be non-null when it
 * first composes, because the meal state and the four cards dereference them with !!.
 */
@Composable
fun EatSubsidyScreen(navController: NavHostController, mainViewModel: MainViewModel) {
    // Bar heights are read from the view model on each recomposition and used as dp padding, so
    // content clears the system bars; a null height falls back to 0.dp.
    val statusBarPadding = mainViewModel.statusBarHeight.value
    val navigationBarPadding = mainViewModel.navigationBarHeight.value
    val context = LocalContext.current
    val isShowLoadingDialog by mainViewModel.showLoadingLiveData.observeAsState(initial = false)
    val mWelfareSettings by mainViewModel.welfareSettingsLiveData.observeAsState(initial = null) // 获取福利设置
    val mUserWelfareTimes by mainViewModel.userWelfareTimesLiveData.observeAsState(initial = null) // 获取用户福利次数
    // remember runs buildMealState only on the first composition, so later recompositions keep
    // this holder and its value until something assigns mealState.value. Each !! throws if its
    // value is null at that moment.
    val mealState = remember { mutableStateOf(buildMealState(mWelfareSettings?.eatSubsidy!!, mUserWelfareTimes!!)) }
    // 补贴弹窗
    val isShowSubsidyDialog = remember { mutableStateOf(false) }
    // 目前剩余广告看视频的次数
    val mRemainingTimes by mainViewModel.remainingTimesLiveData.observeAsState(initial = 0)
    // 是否显示获得奖励弹窗
    val isShowRewardToast by mainViewModel.rewardToastLiveData.observeAsState(initial = false)
    // With the Unit key this runs once when the screen enters composition. It does not rerun when
    // the clock crosses a window boundary or the observed LiveData changes, so the headline and
    // button only refresh when the screen is entered again or the click handler rewrites the
    // holder.
    LaunchedEffect(Unit) {
        // 刷新当前餐次状态
        mealState.value = buildMealState(mWelfareSettings?.eatSubsidy!!, mUserWelfareTimes!!)
    }
    // UI部分
    Box(modifier = Modifier.fillMaxSize()) {
        // 背景层
        Box(
            Modifier
                .fillMaxWidth()
                .padding(
                    start = 0.dp,
                    top = 0.dp,
                    end = 0.dp,
                    bottom = navigationBarPadding?.dp ?: 0.dp
                )
        ) {
            // Crop scales the image to cover the whole box and cuts off whatever overflows, so the
            // artwork is never letterboxed.
            Image(
                painter = painterResource(id = R.mipmap.ic_eat_subsidy_bg),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize()
                    .align(Alignment.TopCenter),
                contentScale = ContentScale.Crop
            )
        }
        // 内容层，上下填充矫正
        Column(
            Modifier
                .fillMaxWidth()
                .padding(
                    start = 0.dp,
                    top = statusBarPadding?.dp ?: 0.dp,
                    end = 0.dp,
                    bottom = navigationBarPadding?.dp ?: 0.dp
                )
        ) {
            // 顶部返回按钮
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(16.dp, top = 16.dp, end = 0.dp, bottom = 16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A 36dp translucent circle used as the back button. indication = null removes the
                // press feedback, and the remembered MutableInteractionSource is required by that
                // clickable overload.
                Box(
                    modifier = Modifier
                        .size(36.dp) // 整体大小
                        .background(Color.Black.copy(alpha = 0.3f), CircleShape)
                        .clickable(
                            indication = null, // 禁用水波纹等动画指示器
                            interactionSource = remember { MutableInteractionSource() }) {
                            // Leaves this screen by returning to the previous destination on the
                            // back stack.
                            navController.popBackStack()
                        },
                    contentAlignment = Alignment.Center // 居中显示
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.icon_back),
                        contentDescription = null,
                        modifier = Modifier.size(28.dp), // 图标大小
                        tint = Color.White // 图标颜色
                    )
                }
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 0.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A fixed 188x36dp white rounded label, centred by the surrounding row.
                Box(modifier = Modifier
                    .width(188.dp)
                    .height(36.dp)
                    .clip(RoundedCornerShape(5.dp))
                    .background(
                        Color.White
                    ), contentAlignment = Alignment.Center) { // 设置为圆角矩形
                    Text(
                        text = stringResource(R.string.indication),
                        color = Color(0xFFB0CA9A),
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 0.dp, top = 24.dp, end = 0.dp, bottom = 0.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The headline comes from the meal state, so it changes only when mealState.value
                // is replaced.
                Text(
                    text = mealState.value.title,
                    color = Color.White,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.displayLarge
                )
            }
            // A fixed 330dp gap, so the card row sits at the same distance from the headline
            // whatever the screen height.
            Spacer(Modifier.height(330.dp))
            // The row is 110dp tall, the same height as each EatItem column. Four 78dp items take
            // 312dp, plus the 32dp of side padding.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(110.dp)
                    .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 0.dp)
                    .clip(RoundedCornerShape(10.dp)) // 添加圆角
                    .background(Color.Black.copy(alpha = 0.3f)), // 半透明背景
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // 显示各餐次补助项
                EatItem(
                    stringResource(R.string.breakfast),
                    mWelfareSettings?.eatSubsidy?.breakfastBeginTime!!,
                    mWelfareSettings?.eatSubsidy?.breakfastEndTime!!,
                    mWelfareSettings?.eatSubsidy?.breakfastRewardUpperLimit!!
                )
                // Lunch, dinner and night snack follow the breakfast pattern; each !! throws if
                // that particular field is null.
                EatItem(
                    stringResource(R.string.lunch),
                    mWelfareSettings?.eatSubsidy?.lunchBeginTime!!,
                    mWelfareSettings?.eatSubsidy?.lunchEndTime!!,
                    mWelfareSettings?.eatSubsidy?.lunchRewardUpperLimit!!
                )
                EatItem(
                    stringResource(R.string.dinner),
                    mWelfareSettings?.eatSubsidy?.dinnerBeginTime!!,
                    mWelfareSettings?.eatSubsidy?.dinnerEndTime!!,
                    mWelfareSettings?.eatSubsidy?.dinnerRewardUpperLimit!!
                )
                EatItem(
                    stringResource(R.string.night_snack),
                    mWelfareSettings?.eatSubsidy?.nightSnackBeginTime!!,
                    mWelfareSettings?.eatSubsidy?.nightSnackEndTime!!,
                    mWelfareSettings?.eatSubsidy?.nightSnackRewardUpperLimit!!
                )
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 0.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // 按钮放大动画
                val infiniteTransition = rememberInfiniteTransition()
                // The scale goes from 1 to 1.1 over 500 ms and then reverses, so one full pulse
                // takes one second. Only the enabled button applies it.
                val scale by infiniteTransition.animateFloat(
                    initialValue = 1f,
                    targetValue = 1.1f,
                    animationSpec = infiniteRepeatable(
                        animation = tween(500, easing = LinearEasing),
                        repeatMode = RepeatMode.Reverse
                    )
                )
                // isAvailable picks between a pulsing clickable button and a static disabled one;
                // both show the same buttonText.
                if (mealState.value.isAvailable) {
                    NormalButton(
                        modifier = Modifier
                            .width(250.dp)
                            .height(46.dp)
                            .scale(scale),
                        text = mealState.value.buttonText,
                        textStyle = MaterialTheme.typography.bodyLarge
                    ) {
                        // The handler receives the mutable holders themselves rather than their
                        // values, so it can replace the meal state and open the subsidy popup.
                        AppUtils.handleEatSubsidy(context, mainViewModel, mealState, isShowSubsidyDialog)
                    }
                } else {
                    NormalButtonDisable(
                        modifier = Modifier
                            .width(250.dp)
                            .height(46.dp),
                        text = mealState.value.buttonText,
                        textStyle = MaterialTheme.typography.bodyLarge
                    )
                }
            }
        }
    }
    // 补贴弹窗
    AppUtils.showGetCoinPopup(
        isPopupShow = isShowSubsidyDialog.value,
        mealName = StringBuilder().run {
            // The popup's meal name is taken from the current meal state on every recomposition.
            append(mealState.value.mealName)
            append("")
            toString()
        },
        remainingTimes = mRemainingTimes,
        rewardRange = StringBuilder().run {
            append("看视频可再得最高")
            // This reads the LiveData value directly instead of the observed state, so a change
            // here does not by itself cause a recomposition. A null cap is appended as the text
            // "null" by StringBuilder.append.
            append(mainViewModel.welfareSettingsLiveData.value?.eatSubsidy?.watchAdUpperLimit)
            append("")
            toString()
        },
        viewModel = mainViewModel,
        onDismiss = {
            isShowSubsidyDialog.value = false
        },
        onVideoButtonClicked = {
            AppUtils.watchEatSubsidyVideo(context, mainViewModel, isShowSubsidyDialog)
        }
    )
    // The reward toast fades in and out with isShowRewardToast.
    AnimatedVisibility(
        visible = isShowRewardToast,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        AppUtils.showAutoDismissDialog(mainViewModel)
    }
    // The effect leaves composition whenever the flag is false and re-enters when it turns true.
    // Because of that, the Unit key still starts the coin animation once for each time the toast
    // is shown.
    if (isShowRewardToast) {
        // 执行获得金币动画
        LaunchedEffect(Unit) {
            AppUtils.animatedGreeting(context, mainViewModel)
        }
    }
    // Drawn last, so the loading mask covers everything above it while the view model reports
    // loading.
    if (isShowLoadingDialog) {
        LoadingForMask()
    }
}

/**
 * 饮食补贴单项
 * @param title String 标题，如：早餐、午餐、晚餐、夜宵
 * @param startTime String
 * @param endTime String
 * @param rewardUpperLimit Int 奖励上限
 */
@Composable
fun EatItem(title: String, startTime: String, endTime: String, rewardUpperLimit: Int) {
    val mStartTime = startTime.G()
    val mEndTime = endTime.G()
    Column(
        modifier = Modifier
            .width(78.dp)
            .height(110.dp)
            .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 0.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        // A 10dp top gap pushes the title down inside the vertically centred 110dp column.
        Spacer(Modifier.height(10.dp))
        Text(
            text = title,
            color = Color.White,
            style = MaterialTheme.typography.labelMedium
        )
        // The coin and the reward label share this 72dp box and overlap at its centre. The coin's
        // -18dp offset lifts it above the label so both stay visible.
        Box(
            modifier = Modifier.height(72.dp),
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = painterResource(id = R.mipmap.ic_eat_subsidy_coin),
                contentDescription = null,
                modifier = Modifier
                    .size(28.dp)
                    .offset(y = (-18).dp)
            )
            Box(
                modifier = Modifier
                    .width(64.dp)
                    .height(24.dp)
                    .clip(RoundedCornerShape(5.dp))
                    .background(Color.White),
                contentAlignment = Alignment.Center
            ) {
                // The reward cap is followed by the coin string resource, so a cap of 5 shows as 5
                // plus that resource's text.
                Text(
                    text = "$rewardUpperLimit${stringResource(R.string.coin)}",
                    color = AppColors.coinText,
                    style = MaterialTheme.typography.labelMedium.copy(
                        fontWeight = FontWeight.Bold
                    )
                )
            }
        }
        // Shows the two converted times joined by a hyphen. The -18dp offset pulls the caption up
        // toward the label, matching the coin's shift.
        Text(
            text = "$mStartTime-$mEndTime",
            Modifier.offset(y = (-18).dp),
            color = Color.White, fontSize = 10.sp
        )
    }
}

/**
 * 构建 MealState 对象，根据当前时间及福利设置和用户每日补贴领取次数计算
 *
 * @param settings 当前福利设置，包含早餐、午餐、晚餐、夜宵的起止时间及对应奖励金额上限
 * @param userWelfareTimes 用户每日补贴领取次数数据，包括早餐、午餐、晚餐、夜宵的领取次数
 * @return MealState 返回当前时间点所属的餐次状态，包含是否可用、标题和按钮文字
 */
fun buildMealState(settings: WelfareSettingsEatSubsidy, userWelfareTimes: UserWelfareTimes): MealState {
    // The current time is read once, so every window in the loop is compared against the same
    // instant.
    val now = LocalTime.now()
    val formatter = DateTimeFormatter.ofPattern("")
    // The order is breakfast, lunch, dinner, night snack. It matters because the loop returns at
    // the first window that is still ahead or in progress.
    val beginEndMealTime = listOf(
        "" to (parseTime(formatter, settings.breakfastBeginTime) to parseTime(formatter, settings.breakfastEndTime)),
        "" to (parseTime(formatter, settings.lunchBeginTime) to parseTime(formatter, settings.lunchEndTime)),
        "" to (parseTime(formatter, settings.dinnerBeginTime) to parseTime(formatter, settings.dinnerEndTime)),
        "" to (parseTime(formatter, settings.nightSnackBeginTime) to parseTime(formatter, settings.nightSnackEndTime)),
    )
    for ((mealName, pair) in beginEndMealTime) {
        val (start, end) = pair
        // A window is skipped when either bound is missing; parseTime yields null only for a null
        // string.
        if (start == null || end == null) continue
        when {
            // The window is still ahead, so the state counts down to it. For example, at 06:30:15
            // with a start of 07:00 there are 1785 seconds left: h = 0, min = 1785 / 60 = 29, sec
            // = 45. The button is disabled.
            now.isBefore(start) -> {
                val duration = ChronoUnit.SECONDS.between(now, start)
                val h = duration / 3600
                val min = (duration % 3600) / 60
                val sec = duration % 60
                val textStart = "$start${mealName}"
                val textEnd = String.format("", h, min, sec) + ""
                return MealState(mealName, textStart, textEnd, false)
            }
            // Reached only when now is at or after this window's start, so this branch means the
            // window is in progress. A time past a window's end matches neither branch and moves
            // on. At 12:30, a 07:00–09:00 breakfast is passed over and an 11:30–13:30 lunch is
            // picked.
            now.isBefore(end) -> {
                // Looks up the reward cap for the active meal; anything unmatched gives null,
                // which the available text shows as 0.
                val rewardUpperLimit = when (mealName) {
                    "早餐" -> settings.breakfastRewardUpperLimit
                    "午餐" -> settings.lunchRewardUpperLimit
                    "晚餐" -> settings.dinnerRewardUpperLimit
                    "夜宵" -> settings.nightSnackRewardUpperLimit
                    else -> null
                }
                // 当前餐次今日尚未领取时可领取
                val isAvailable = when (mealName) {
                    "" -> userWelfareTimes.dayBreakfastTimes <= 0
                    "" -> userWelfareTimes.dayLunchTimes <= 0
                    "" -> userWelfareTimes.dayDinnerTimes <= 0
                    "" -> userWelfareTimes.dayNightSnackTimes <= 0
                    else -> false
                }
                // Both results share the meal name. Only the available state adds the reward cap
                // to its button text and enables the button.
                return if (isAvailable) {
                    val textStart = "$mealName"
                    val textEnd = "$mealName${rewardUpperLimit ?: 0}"
                    MealState(mealName, textStart, textEnd, isAvailable)
                } else {
                    val textStart = "$mealName"
                    val textEnd = "$mealName"
                    MealState(mealName, textStart, textEnd, isAvailable)
                }
            }
        }
    }
    // The fallback is reached when now is at or after every configured end, or when every window
    // was skipped. For example, after the night snack window closes the button stays disabled
    // until a window lies ahead again.
    return MealState("", "当前不在任何补贴时间段内", "当前不在任何补贴时间段内", false)
}

/**
 * 将字符串格式的时间转换为 LocalTime 对象
 *
 * @param formatter 时间格式化器，用于解析时间字符串
 * @param str 字符串形式的时间
 * @return 解析后的 LocalTime 对象，如果输入为空则返回 null
 */
fun parseTime(formatter: DateTimeFormatter, str: String?): LocalTime? =
    str?.let { LocalTime.parse(it, formatter) }
