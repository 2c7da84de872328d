package app.ui.welfare

import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import app.network.NetworkConfig
import backend.BackendStandIn
import backend.CarrierGateway
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.mivorio.lwatch.MainActivity
import com.mivorio.lwatch.data.model.UserWelfareTimes
import com.mivorio.lwatch.navigation.NavGraph
import com.mivorio.lwatch.navigation.Screen
import com.mivorio.lwatch.viewmodel.MainViewModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.SensorEventBuilder

/** The welfare tab from the nav graph (jobs 33–39): each task's button pays through its reward ad and the backend. */
// A tall screen: the whole task list shows above the bottom bar.
@Config(qualifiers = "w360dp-h1400dp")
@RunWith(RobolectricTestRunner::class)
class WelfareJobsTest {
    @get:Rule val rule = createEmptyComposeRule()
    private val backend = BackendStandIn()
    private lateinit var vm: MainViewModel

    @Before
    fun openWelfareTab() {
        System.setProperty("lwatch.api.base_url", backend.start())
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        vm = activity.mainViewModel
        TTAdSdk.init(activity, TTAdConfig.Builder().build())
        TTAdSdk.start(object : TTAdSdk.Callback { override fun success() {}; override fun fail(code: Int, msg: String?) {} })
        runBlocking { vm.loginUmengPhone(CarrierGateway.issueToken("13800000021"), "device-21", NetworkConfig.createRetrofit(activity).getService()) }
        lateinit var nav: NavHostController
        activity.setContent { nav = rememberNavController(); NavGraph(nav, PaddingValues(), vm) }
        rule.runOnIdle { nav.navigate(Screen.Welfare.route) }
        await { vm.userWelfareTimesLiveData.value }
        await { vm.signList.value?.takeIf { it.isNotEmpty() } }
        rule.onNodeWithText("福利中心").assertExists()
    }

    @After
    fun stop() {
        backend.stop()
        System.clearProperty("lwatch.api.base_url")
    }

    private fun <T> await(read: () -> T?): T {
        repeat(500) { read() ?: run { shadowOf(Looper.getMainLooper()).idle(); rule.waitForIdle(); Thread.sleep(10) } }
        return read()!!
    }

    /** Clicks a task's button (the n-th "领取"), waits for the counter the backend then sends. */
    private fun claim(index: Int, counter: (UserWelfareTimes) -> Int) {
        rule.onAllNodesWithText("领取")[index].performClick()
        await { vm.userWelfareTimesLiveData.value?.takeIf { counter(it) == 1 } }
    }

    @Test
    fun job33TheTabListsTheTasksWithTodaysClaims() {
        rule.onNodeWithText("看视频赚金币").assertExists()
        rule.onNodeWithText("最高 100 金币，今日 0/10").assertExists()
        rule.onNodeWithText("金币 0").assertExists()
    }

    @Test
    fun job34SigningInPaysTodaysCoinsAfterItsAd() {
        rule.onNodeWithText("签到").performClick()
        rule.onNode(hasText("+", substring = true).and(hasText("金币", substring = true))).performClick()
        await { vm.signList.value?.takeIf { week -> week.any { it.status == "SIGNED" } } }
        await { vm.userWelfareTimesLiveData.value?.takeIf { it.todaySignIn == 1 } }
    }

    @Test
    fun job35TheTreasureBoxOpensAfterItsAdThenCoolsDown() {
        rule.onNodeWithText("开宝箱").performClick()
        await { vm.userWelfareTimesLiveData.value?.takeIf { it.dayOpenTreasureBoxTimes == 1 } }
        await { vm.lastUseTimesLiveData.value?.takeIf { it.isNotEmpty() } }
        rule.waitUntil(3000) { rule.onAllNodesWithText("开宝箱").fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun job36AShakeOfThePhonePaysTheShakeReward() {
        val sensors = shadowOf(vm.getAppContext().getSystemService(SensorManager::class.java))
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        sensors.addSensor(accelerometer)
        rule.onAllNodesWithText("领取")[2].performClick()
        rule.onNodeWithText("摇动手机领金币").assertExists()
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(floatArrayOf(0f, 0f, 40f)).build())
        await { vm.userWelfareTimesLiveData.value?.takeIf { it.dayShakeTimes == 1 } }
    }

    @Test
    fun job37RedEnvelopeRain() = claim(1) { it.dayRedEnvelopeRainTimes }

    @Test
    fun job38WatchAnAdAndTheVipReward() {
        claim(0) { it.dayWatchAdTimes }
        // The backend's cool-down: the card waits (its button is off) until the interval has passed.
        rule.waitUntil(5000) { rule.onAllNodes(hasText("后可领", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        claim(3) { it.dayVipReward1Times }
    }

    @Test
    fun job39TheWatchRoundsShowWhatWasClaimed() {
        await { vm.watchCoinItem.value }
        rule.onNodeWithText("已领 0/6 轮").assertExists()
        assertEquals(6, rule.onAllNodesWithText("50").fetchSemanticsNodes().size)
    }
}
