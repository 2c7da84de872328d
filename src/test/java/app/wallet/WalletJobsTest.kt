package app.wallet

import android.os.Looper
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import app.home.RewardClaimCoroutine
import app.network.ApiService
import app.network.NetworkConfig
import backend.BackendStandIn
import com.mivorio.lwatch.MainActivity
import com.mivorio.lwatch.data.model.RewardOptEnum
import com.mivorio.lwatch.data.model.RewardRequest
import com.mivorio.lwatch.data.model.User
import com.mivorio.lwatch.data.model.WelfareSettingsRewardTypeEnum.FULL_SCREEN_AD
import com.mivorio.lwatch.navigation.NavGraph
import com.mivorio.lwatch.navigation.Screen
import com.mivorio.lwatch.viewmodel.MainViewModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.LocalDateTime

/** The wallet from the nav graph: withdraw an amount to Alipay, its progress, the records and the income detail. */
@RunWith(RobolectricTestRunner::class)
class WalletJobsTest {
    @get:Rule val rule = createEmptyComposeRule()
    private var clock = LocalDateTime.of(2026, 12, 16, 9, 0)
    private val backend = BackendStandIn(now = { clock })

    @After
    fun stop() {
        backend.stop()
        System.clearProperty("lwatch.api.base_url")
    }

    private fun <T> awaitValue(read: () -> T?): T {
        repeat(1000) { read() ?: run { rule.waitForIdle(); Thread.sleep(10) } }
        return read()!!
    }

    @Test
    fun withdrawToAlipayShowsItsProgressAndRecord() {
        System.setProperty("lwatch.api.base_url", backend.start())
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val vm: MainViewModel = activity.mainViewModel
        val api: ApiService = NetworkConfig.createRetrofit(activity).getService()
        runBlocking {
            vm.loginUser(api, User(uniqueId = "device-w"))
            shadowOf(Looper.getMainLooper()).idle()
            // Ads without a daily limit until the coins make 0.3 yuan tomorrow.
            while ((vm.userLiveData.value?.coinBalance ?: 0) < 3000) {
                RewardClaimCoroutine(vm, RewardRequest(rewardType = FULL_SCREEN_AD, rewardOpt = RewardOptEnum.BASE), api, null) {}()
                shadowOf(Looper.getMainLooper()).idle()
            }
        }
        lateinit var nav: NavHostController
        activity.setContent { nav = rememberNavController(); NavGraph(nav, PaddingValues(), vm) }
        rule.runOnIdle { nav.navigate(Screen.IncomeList.route) }
        // No cash yet: the withdrawal is refused and the wallet stays.
        rule.onNodeWithText("立即提现").performClick()
        assertEquals(Screen.IncomeList.route, nav.currentDestination?.route)

        clock = clock.plusDays(1)
        vm.refreshBalance()
        awaitValue { vm.userLiveData.value?.availableBalance?.takeIf { it >= 0.3f } }
        rule.onNodeWithText("立即提现").performClick()
        assertEquals(Screen.WithdrawProgress.route, nav.currentDestination?.route)
        assertEquals("SUCCESS", awaitValue { vm.startDataLiveData.value }.status)
        rule.onNodeWithText("到账成功").assertExists()

        rule.runOnIdle { nav.navigate(Screen.WithdrawList.route) }
        repeat(100) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16)); Thread.sleep(5) }
        awaitValue { vm.withdrawListLiveData.value?.takeIf { it.isNotEmpty() } }
        rule.onNodeWithText("成功").assertExists()
        rule.onNodeWithText("0.3 元").assertExists()

        rule.runOnIdle { nav.navigate(Screen.IncomeDetail.route) }
        awaitValue { vm.coinDetails.value?.takeIf { it.isNotEmpty() } }
        rule.onNodeWithText("我的金币").assertExists()
    }

    @Test
    fun captainPageCreatesTheTeamAndShowsItsInviteCode() {
        System.setProperty("lwatch.api.base_url", backend.start())
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val vm = activity.mainViewModel
        runBlocking { vm.loginUser(NetworkConfig.createRetrofit(activity).getService(), User(uniqueId = "device-c")) }
        lateinit var nav: NavHostController
        activity.setContent { nav = rememberNavController(); NavGraph(nav, PaddingValues(), vm) }
        rule.runOnIdle { nav.navigate(Screen.CaptianIncomeDetail.route) }
        rule.onNodeWithText("创建推广门派").performClick()
        val code = awaitValue { vm.retailCaptain.value?.inviteCode }
        rule.onNodeWithText(code).assertExists()
        rule.onNodeWithText("内门弟子").assertExists()
    }
}
