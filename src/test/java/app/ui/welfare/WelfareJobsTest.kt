package app.ui.welfare

import android.hardware.Sensor
import android.hardware.SensorManager
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import backend.BackendStandIn
import com.mivorio.lwatch.MainActivity
import com.mivorio.lwatch.R
import com.mivorio.lwatch.data.model.UserWelfareTimes
import com.mivorio.lwatch.ui.splash.await
import com.mivorio.lwatch.ui.splash.shown
import com.mivorio.lwatch.ui.splash.signedInByPhone
import com.mivorio.lwatch.ui.splash.startRules
import com.mivorio.lwatch.viewmodel.MainViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.SensorEventBuilder

/** The welfare tab from the start, a phone signed in: each task's button pays through its reward ad and the backend. */
// A tall screen: the whole task list shows at once (the 去领取 and shake cases take the usual one, where the list scrolls above the bottom bar).
@Config(qualifiers = "w360dp-h1400dp")
@RunWith(RobolectricTestRunner::class)
class WelfareJobsTest {
    private val backend = BackendStandIn()
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = startRules(backend, compose) {}
    private lateinit var vm: MainViewModel

    @Before
    fun openWelfareTab() {
        vm = compose.signedInByPhone("13800000021", R.string.global_nav_label_4)
        compose.await { vm.userWelfareTimesLiveData.value != null && !vm.signList.value.isNullOrEmpty() && compose.shown("福利中心") }
    }

    /** The text, scrolled to, lies above the bottom bar (its tabs' row), where it can be seen and tapped. */
    private fun assertAboveTheBar(text: String) {
        val row = compose.onNodeWithText(text).performScrollTo().fetchSemanticsNode().boundsInRoot
        val bar = compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.SelectableGroup)).fetchSemanticsNode().boundsInRoot
        assertTrue("$text ends at ${row.bottom}, the bar starts at ${bar.top}", row.bottom <= bar.top)
    }

    private fun awaitTimes(done: (UserWelfareTimes) -> Boolean) = compose.await { vm.userWelfareTimesLiveData.value?.let(done) == true }

    /** Clicks a task's button (the n-th "领取"), waits for the counter the backend then sends. */
    private fun claim(index: Int, counter: (UserWelfareTimes) -> Int) {
        compose.onAllNodesWithText("领取")[index].performClick()
        awaitTimes { counter(it) == 1 }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun job33TheTabListsTheTasksWithTodaysClaims() {
        compose.onNodeWithText("看视频赚金币").assertExists()
        compose.onNodeWithText("最高 100 金币，今日 0/10").assertExists()
        compose.onNodeWithText("金币 0").assertExists()
        // The last row, the meal subsidy's, is reached above the bar once the watch rounds show too.
        compose.await { compose.shown("已领 0/6 轮") }
        assertAboveTheBar("去领取")
    }

    @Test
    fun job34SigningInPaysTodaysCoinsAfterItsAd() {
        compose.onNodeWithText("签到").performClick()
        compose.onNode(hasText("+", substring = true).and(hasText("金币", substring = true))).performClick()
        compose.await { vm.signList.value.orEmpty().any { it.status == "SIGNED" } }
        awaitTimes { it.todaySignIn == 1 }
    }

    @Test
    fun job35TheTreasureBoxOpensAfterItsAdThenCoolsDown() {
        compose.onNodeWithText("开宝箱").performClick()
        awaitTimes { it.dayOpenTreasureBoxTimes == 1 }
        compose.await { !vm.lastUseTimesLiveData.value.isNullOrEmpty() }
        compose.waitUntil(3000) { !compose.shown("开宝箱") }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun job36AShakeOfThePhonePaysTheShakeReward() {
        val sensors = shadowOf(vm.getAppContext().getSystemService(SensorManager::class.java))
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        sensors.addSensor(accelerometer)
        compose.onAllNodesWithText("领取")[2].performScrollTo().performClick()
        assertAboveTheBar("摇动手机领金币")
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(floatArrayOf(0f, 0f, 40f)).build())
        awaitTimes { it.dayShakeTimes == 1 }
    }

    @Test
    fun job37RedEnvelopeRain() = claim(1) { it.dayRedEnvelopeRainTimes }

    @Test
    fun job38WatchAnAdAndTheVipReward() {
        claim(0) { it.dayWatchAdTimes }
        // The backend's cool-down: the card waits (its button is off) until the interval has passed.
        compose.waitUntil(5000) { compose.onAllNodes(hasText("后可领", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        claim(3) { it.dayVipReward1Times }
    }

    @Test
    fun job39TheWatchRoundsShowWhatWasClaimed() {
        compose.await { vm.watchCoinItem.value != null }
        compose.onNodeWithText("已领 0/6 轮").assertExists()
        assertEquals(6, compose.onAllNodesWithText("50").fetchSemanticsNodes().size)
    }
}
