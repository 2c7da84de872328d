package app.ui.welfare

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import app.ui.components.TreasureBoxClose
import app.ui.components.TreasureBoxOpen
import app.ui.components.signDialog
import app.ui.components.signDialogContent
import app.ui.eatsubsidy.WelfareActionHandler
import com.bytedance.sdk.djx.model.DJXDrama
import com.mivorio.lwatch.R
import com.mivorio.lwatch.data.model.AdPosInfo
import com.mivorio.lwatch.data.model.AdPosType
import com.mivorio.lwatch.data.model.SignStatus
import com.mivorio.lwatch.data.model.User
import com.mivorio.lwatch.data.model.UserSign
import com.mivorio.lwatch.data.model.UserWelfareTimes
import com.mivorio.lwatch.data.model.WatchMovieGetCointItem
import com.mivorio.lwatch.data.model.WelfareSettings
import com.mivorio.lwatch.data.model.WelfareSettingsRewardTypeEnum
import com.mivorio.lwatch.data.model.WelfareSettingsRewardTypeEnum.*
import com.mivorio.lwatch.navigation.Screen
import com.mivorio.lwatch.sdk.ad.RewardAdHelper
import com.mivorio.lwatch.viewmodel.DramaViewModel
import com.mivorio.lwatch.viewmodel.MainViewModel
import unnamed.ShakeDetector
import java.time.Duration
import java.time.LocalDateTime

/** A row of the welfare list and a drama record, as the list's fragments name them (the sign-in week, the watch rounds). */
typealias BottomNavItem = Any?
typealias DramaRecord = Any?

/** Seconds until a service used at [time] may be used again, [intervalSeconds] apart; 0 when it may. */
fun remainingSecondsAfter(time: LocalDateTime?, intervalSeconds: Int): Long =
    time?.let { Duration.between(LocalDateTime.now(), it.plusSeconds(intervalSeconds.toLong())).seconds.coerceAtLeast(0) } ?: 0

@JvmName("writeBoolStateOf")
fun MutableState<Any?>.writeBoolState(value: Boolean) { this.value = value }
fun writeBoolState(state: MutableState<Any?>, value: Boolean) = state.writeBoolState(value)
@JvmName("writeIntStateOf")
fun MutableState<Any?>.writeIntState(value: Int) { this.value = value }
fun writeIntState(state: MutableState<Any?>, value: Int) = state.writeIntState(value)
fun MutableState<in Boolean>.setBoolValue(value: Boolean) { this.value = value }

/** What the reward-ad cards do once their ad paid (the backend's answer reloads the tab through the user's coins). */
object RewardAdCallbacks {
    val RED_ENVELOPE_RAIN_ON_REWARD: () -> Unit = {}
    val RED_ENVELOPE_RAIN_ON_FINISH: () -> Unit = {}
    val WATCH_AD_ON_REWARD: () -> Unit = {}
    val WATCH_AD_ON_FINISH: () -> Unit = {}
}

/** The risk checks' refusals (1 developer mode, 2 an unlisted accessibility service, 3 other) as a hint. */
private fun riskHint(context: Context): (Int) -> Unit = { code ->
    Toast.makeText(context, context.getString(R.string.welfare_risk_refused, code), Toast.LENGTH_SHORT).show()
}

/** The welfare tab: the rules, today's claims and last uses from the backend, each task's cool-down ticking. */
@Composable
fun WelfareScreen(navController: NavHostController, mainViewModel: MainViewModel, dramaViewModel: DramaViewModel) {
    val route = navController.currentBackStackEntryAsState().value?.destination?.route
    val user = mainViewModel.userLiveData.observeAsState()
    val settings = mainViewModel.welfareSettingsLiveData.observeAsState()
    val times = mainViewModel.userWelfareTimesLiveData.observeAsState()
    val lastUse = mainViewModel.lastUseTimesLiveData.observeAsState(emptyList())
    val signList = mainViewModel.signList.observeAsState(emptyList())
    val watchItem = mainViewModel.watchCoinItem.observeAsState()
    val clocks = listOf(SHAKE, VIP_REWARD_1, VIP_REWARD_2, WATCH_AD, RED_ENVELOPE_RAIN, OPEN_TREASURE_BOX).map { type ->
        remember { derivedStateOf { lastUse.value.firstOrNull { it.serviceKey == type.value }?.lastUseTime } }
    }
    val readyAt = remember { List(6) { mutableStateOf<Any?>(0L) } }
    @Suppress("UNCHECKED_CAST") val ticks = readyAt.map { it as MutableState<Long?> }
    @Suppress("UNCHECKED_CAST") val numbers = readyAt.map { it as MutableState<Number> }
    val showSign = remember { mutableStateOf(false) }
    val expanded = remember { mutableStateOf(false) }
    val pending = remember { mutableStateOf<Any?>(false) }
    val recoup = remember { mutableStateOf(false) }
    val listState = rememberLazyListState()
    // A user without an account signs in with one click (alipay.LoginVerifyHelper), or on the phone login page when the carrier can't take the number.
    LaunchedEffect(Unit) {
        mainViewModel.loginVerifyLiveData.value = MainViewModel.LoginRequest(profile.PhoneVerifyFallback(navController, mainViewModel))
    }
    LaunchedEffect(Unit) {
        CountdownTicker(clocks[0], settings, ticks[0], clocks[1], ticks[1], clocks[2], ticks[2], clocks[3], ticks[3], clocks[4], ticks[4], clocks[5], ticks[5]).tick()
    }
    // A claim changes the user's coins: the tab loads today's claims and last uses again.
    LaunchedEffect(user.value?.id, user.value?.coinBalance) { if (user.value != null) mainViewModel.refreshWelfare() }
    Scaffold(bottomBar = { WelfareNavHostContent(route, navController, mainViewModel).invoke() }) { padding ->
        // The Scaffold's padding keeps the list (and the treasure box) above the bottom bar.
        Box(Modifier.fillMaxSize().padding(padding)) {
            @Suppress("UNCHECKED_CAST")
            WelfareScreenContent(user, listState, navController, mainViewModel, dramaViewModel, expanded, showSign, 0,
                remember { derivedStateOf { signList.value.orEmpty() } } as androidx.compose.runtime.State<List<Any>>,
                remember { derivedStateOf { listOfNotNull(watchItem.value) } } as androidx.compose.runtime.State<List<Any>>,
                settings, times, numbers[0], numbers[1], numbers[2], numbers[3], numbers[4], numbers[5], pending)(padding)
            val box = settings.value?.treasureBox
            if (user.value != null && box != null) {
                if (ticks[5].value == 0L) TreasureBoxClose(stringResource(R.string.welfare_treasure_box), WelfareActionHandler(mainViewModel, pending, 7))
                else TreasureBoxOpen(formatSeconds(ticks[5].value ?: 0))
            }
        }
    }
    val week = signList.value.orEmpty()
    val rules = settings.value
    if (rules != null && week.size == 7 && rules.signIn.size == 7) {
        val todaySigned = (times.value?.todaySignIn ?: 0) > 0
        val today = week.indexOfFirst { it.status == SignStatus.CAN_SIGN.value }
        signDialog(showSign.value, { showSign.value = false }) {
            signDialogContent(rules, week, recoup.value, rules.signIn.getOrNull(today)?.coins ?: 0, todaySigned,
                week.any { it.status == SignStatus.CAN_RECOUP_SIGN.value },
                onSign = { showSign.value = false; WelfareActionHandler(mainViewModel, pending, 6)() },
                onRecoupSign = { showSign.value = false; recoupSign(mainViewModel) },
                onCheckedChange = { recoup.value = it })
        }
    }
}

/** Make-up sign-in: its reward ad, then the backend signs the first missed day of the week. */
private fun recoupSign(mainViewModel: MainViewModel) {
    mainViewModel.setLoading(true)
    RewardAdHelper.showRewardAd(AdPosInfo("RECOUP_SIGN_IN_AD_POS_ID", "补签", AdPosType.REWARD_VIDEO, RECOUP_SIGN_IN), mainViewModel, {}, {})
}

private fun formatSeconds(seconds: Long) = "%02d:%02d".format(seconds / 60, seconds % 60)

/** The welfare list: the title, the balance (or login), the sign-in week and the tasks. */
@Composable
fun WelfareContent(
    listState: LazyListState, user: User, appVersionCode: Int, vipPrivilegeItems: List<Any>, navController: NavHostController,
    mainViewModel: MainViewModel, dramaViewModel: DramaViewModel, taskList: List<Any>, settings: WelfareSettings?,
    userWelfareTimes: UserWelfareTimes?, initialSignStatus: Long, continuousSignStatus: Long, adShowCount: Long,
    adShowLimit: Long, adCooldown: Long, adCompleteValue: Long, onExpandMore: () -> Unit, onBinding: () -> Unit,
    onBindClick: () -> Unit, onFirstClick: () -> Unit,
) {
    val hint = riskHint(LocalContext.current)
    LazyColumn(state = listState, modifier = Modifier.fillMaxSize()) {
        item { WelfareTitleLambda.instance(this) }
        item { OnlineContentItem(user, mainViewModel, navController, onFirstClick) }
        item { ContentPanelItem(user, vipPrivilegeItems, navController, mainViewModel, hint, onBindClick) }
        item {
            DramaContentItem(settings, userWelfareTimes, user, taskList, dramaViewModel, initialSignStatus, continuousSignStatus,
                adShowCount, adShowLimit, adCooldown, adCompleteValue, mainViewModel, navController, hint, onBinding)
        }
    }
}

@Composable
private fun Panel(content: @Composable () -> Unit) {
    Column(
        Modifier.fillMaxWidth().padding(12.dp, 6.dp).background(Color.White, RoundedCornerShape(10.dp)).padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) { content() }
}

/** One task: its title and what it pays or when it may be claimed again, and its button. */
@Composable
private fun TaskRow(title: String, detail: String, button: String, enabled: Boolean = true, onClick: () -> Unit) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        Column(Modifier.weight(1f)) {
            Text(title, style = MaterialTheme.typography.titleSmall)
            Text(detail, style = MaterialTheme.typography.labelSmall, color = Color.Gray)
        }
        Button(onClick = onClick, enabled = enabled) { Text(button) }
    }
}

/** Signs the device's user in with an account (the welfare tab pays coins to account holders). */
@Composable
fun loginPanel(navController: NavController, mainViewModel: MainViewModel) = Panel {
    TaskRow(stringResource(R.string.welfare_login_title), stringResource(R.string.welfare_login_detail), stringResource(R.string.welfare_login)) {
        mainViewModel.loginVerifyLiveData.value?.requestLoginToken()
    }
}

@Composable
fun balancePanel(user: User, navController: NavController, mainViewModel: MainViewModel, onWithdraw: () -> Unit) = Panel {
    TaskRow(stringResource(R.string.welfare_coins, user.coinBalance ?: 0), stringResource(R.string.welfare_cash, user.availableBalance ?: 0f),
        stringResource(R.string.welfare_withdraw), onClick = onWithdraw)
}

/** The sign-in week: which days are signed; the button opens the sign-in window. */
@Composable
fun signPanel(user: User, elements: List<Any?>, navController: NavController, mainViewModel: MainViewModel, onGoWatch: (Int) -> Unit, onLogin: () -> Unit) = Panel {
    val week = elements.filterIsInstance<UserSign>()
    val signed = week.count { it.status == SignStatus.SIGNED.value }
    TaskRow(stringResource(R.string.welfare_sign_title), stringResource(R.string.welfare_sign_detail, signed),
        stringResource(if (week.any { it.status == SignStatus.CAN_SIGN.value }) R.string.welfare_sign else R.string.welfare_sign_week), onClick = onLogin)
}

/**
 * The tasks: watch dramas, watch an ad, red-envelope rain, shake, VIP rewards and the meal subsidy, each with what
 * today's claims leave and its cool-down (seconds, in CountdownTicker's order: shake, VIP 1, VIP 2, watch ad, red
 * envelope rain, treasure box). onShake runs the shake's reward once the phone is shaken.
 */
@Composable
fun welfarePanel(
    user: User, elements: List<Any?>, drama: DJXDrama?, settings: WelfareSettings?, times: UserWelfareTimes,
    shakeIn: Long, vip1In: Long, vip2In: Long, watchAdIn: Long, rainIn: Long, boxIn: Long,
    mainViewModel: MainViewModel, navController: NavController, onGoWatch: (Int) -> Unit, onShake: () -> Unit,
) = Panel {
    val context = LocalContext.current
    val pending = remember { mutableStateOf<Any?>(false) }
    val showShake = remember { mutableStateOf(false) }
    val rounds = elements.filterIsInstance<WatchMovieGetCointItem>().firstOrNull()
    if (rounds != null) {
        TaskRow(stringResource(R.string.welfare_watch_drama), stringResource(R.string.welfare_watch_drama_detail, rounds.useRounds, rounds.rounds),
            stringResource(R.string.welfare_go_watch),
            // The button waits until the player (or the drama theatre) is in the graph.
            navController.graph.any { it.route?.startsWith(if (drama != null) Screen.Player.route else Screen.PlayGround.route) == true },
            DramaNavigateAction(drama, navController))
        Row(Modifier.fillMaxWidth()) {
            for (i in 0 until rounds.rounds) Column(Modifier.weight(1f)) { WatchTimesCoinItemContent(i < rounds.useRounds, rounds.roundCoins ?: 0)(this) }
        }
    }
    @Composable
    fun task(type: WelfareSettingsRewardTypeEnum, title: Int, used: Int, limit: Int?, upper: Int?, wait: Long, onClick: () -> Unit) {
        val left = (limit ?: 0) - used
        TaskRow(stringResource(title),
            if (wait > 0) stringResource(R.string.welfare_wait, formatSeconds(wait)) else stringResource(R.string.welfare_task_detail, upper ?: 0, used, limit ?: 0),
            stringResource(if (left > 0) R.string.welfare_claim else R.string.welfare_done), left > 0 && wait == 0L, onClick)
    }
    settings?.watchAd?.let { task(WATCH_AD, R.string.welfare_watch_ad, times.dayWatchAdTimes, it.daysMaxTimes, it.upperLimit, watchAdIn, RewardAdClickAction(mainViewModel, context, onGoWatch, 1)) }
    settings?.redEnvelopeRain?.let { task(RED_ENVELOPE_RAIN, R.string.welfare_red_envelope_rain, times.dayRedEnvelopeRainTimes, it.daysMaxTimes, it.upperLimit, rainIn, RewardAdClickAction(mainViewModel, context, onGoWatch, 0)) }
    settings?.shake?.let { task(SHAKE, R.string.welfare_shake, times.dayShakeTimes, it.daysMaxTimes, it.upperLimit, shakeIn) { showShake.value = true } }
    settings?.vipReward1?.let { task(VIP_REWARD_1, R.string.welfare_vip_reward_1, times.dayVipReward1Times, it.daysMaxTimes, it.upperLimit, vip1In, WelfareActionHandler(mainViewModel, pending, 4)) }
    settings?.vipReward2?.let { task(VIP_REWARD_2, R.string.welfare_vip_reward_2, times.dayVipReward2Times, it.daysMaxTimes, it.upperLimit, vip2In, WelfareActionHandler(mainViewModel, pending, 5)) }
    TaskRow(stringResource(R.string.welfare_eat_subsidy), stringResource(R.string.welfare_eat_subsidy_detail), stringResource(R.string.welfare_go),
        navController.graph.findNode(Screen.EatSubsidy.route) != null, LoginClickAction(mainViewModel, context, onGoWatch, navController))
    if (showShake.value) {
        Text(stringResource(R.string.welfare_shake_now), Modifier.fillMaxWidth().padding(8.dp), color = Color.Red)
        // The accelerometer listens while the hint shows; a shake claims the reward and closes it.
        DisposableEffect(Unit) {
            val detector = ShakeDetector(context)
            val observer = androidx.lifecycle.Observer<Boolean> { if (it) { showShake.value = false; onShake() } }
            detector.shakeEvent.observeForever(observer)
            onDispose {
                detector.shakeEvent.removeObserver(observer)
                detector.sensorManager.unregisterListener(detector)
            }
        }
    }
}
