package app.wallet

import alipay.AlipayAuthCallback
import android.os.Looper
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTouchInput
import app.home.RewardClaimCoroutine
import app.network.NetworkConfig
import backend.BackendStandIn
import com.mivorio.lwatch.MainActivity
import com.mivorio.lwatch.R
import com.mivorio.lwatch.data.model.RewardOptEnum
import com.mivorio.lwatch.data.model.RewardRequest
import com.mivorio.lwatch.data.model.WelfareSettingsRewardTypeEnum.FULL_SCREEN_AD
import com.mivorio.lwatch.ui.splash.await
import com.mivorio.lwatch.ui.splash.consentAndOpenTab
import com.mivorio.lwatch.ui.splash.shown
import com.mivorio.lwatch.ui.splash.signedInByPhone
import com.mivorio.lwatch.ui.splash.startRules
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import java.lang.ref.WeakReference
import java.time.LocalDateTime

/** From the start: the profile's wallet (income list), a withdrawal to Alipay, its progress, the records and the income detail; the promotion card's captain page. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class WalletJobsTest {
    private var clock = LocalDateTime.of(2026, 12, 16, 9, 0)
    private val backend = BackendStandIn(now = { clock })
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = startRules(backend, compose) {}

    private fun back() = compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }

    @Test
    fun withdrawToAlipayShowsItsProgressAndRecord() {
        val vm = compose.signedInByPhone("13800000042")
        val api = NetworkConfig.createRetrofit(vm.getAppContext()).getService()
        compose.await { compose.shown("用户0042") }
        runBlocking {
            // Ads without a daily limit until the coins make 0.3 yuan tomorrow.
            while ((vm.userLiveData.value?.coinBalance ?: 0) < 3000) {
                RewardClaimCoroutine(vm, RewardRequest(rewardType = FULL_SCREEN_AD, rewardOpt = RewardOptEnum.BASE), api, null) {}()
                shadowOf(Looper.getMainLooper()).idle()
            }
        }
        compose.onNodeWithText("钱包").performClick()
        compose.await { compose.shown("立即提现") }
        // No cash yet: the withdrawal is refused and the wallet stays.
        compose.onNodeWithText("立即提现").performClick()
        compose.waitForIdle()
        assertFalse(compose.shown("提现进度"))

        // The next day the coins are cash; the wallet, opened again, loads it.
        back()
        clock = clock.plusDays(1)
        compose.await { compose.shown("钱包") }
        compose.onNodeWithText("钱包").performClick()
        compose.await { (vm.userLiveData.value?.availableBalance ?: 0f) >= 0.3f }
        compose.onNodeWithText("立即提现").performClick()
        compose.await { compose.shown("到账成功") }
        assertEquals("SUCCESS", vm.startDataLiveData.value!!.status)

        back()
        compose.await { compose.shown("提现记录") }
        compose.onNodeWithText("提现记录").performClick()
        compose.await { compose.shown("0.3 元") }
        compose.onNodeWithText("成功").assertExists()

        back()
        compose.await { compose.shown("收益明细") }
        compose.onNodeWithText("收益明细").performClick()
        compose.await { !vm.coinDetails.value.isNullOrEmpty() }
        compose.await { compose.shown("+${vm.coinDetails.value!![0].rewardAmount}") }
        compose.onNodeWithText("我的金币").assertExists()
    }

    @Test
    fun theIncomeDetailShowsTheCoinRecordsAgainAfterASwipeToCashAndBack() {
        val vm = compose.signedInByPhone("13800000043")
        val api = NetworkConfig.createRetrofit(vm.getAppContext()).getService()
        compose.await { compose.shown("用户0043") }
        runBlocking { RewardClaimCoroutine(vm, RewardRequest(rewardType = FULL_SCREEN_AD, rewardOpt = RewardOptEnum.BASE), api, null) {}() }
        compose.onNodeWithText("钱包").performClick()
        compose.await { compose.shown("收益明细") }
        compose.onNodeWithText("收益明细").performClick()
        compose.await { !vm.coinDetails.value.isNullOrEmpty() }
        val coinRow = "+${vm.coinDetails.value!![0].rewardAmount}"
        compose.await { compose.shown(coinRow) }
        // A swipe left shows the cash records (none yet), a swipe right the coin records again.
        compose.onNodeWithText(coinRow).performTouchInput { down(center); moveBy(Offset(-200f, 0f)); up() }
        compose.await { compose.shown("暂无现金明细") }
        compose.onNodeWithText("暂无现金明细").performTouchInput { down(center); moveBy(Offset(200f, 0f)); up() }
        compose.await { compose.shown(coinRow) }
    }

    @Test
    fun aCancelledAlipayAuthorizationSendsNoWithdrawal() {
        val vm = compose.signedInByPhone("13800000044")
        val api = NetworkConfig.createRetrofit(vm.getAppContext()).getService()
        compose.await { compose.shown("用户0044") }
        // The user backs out of Alipay's authorization: a non-success code and no result data.
        compose.runOnUiThread { AlipayAuthCallback(WeakReference(compose.activity), 0.3, vm).onAuthResult(6001, "用户中途取消", null) }
        repeat(100) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        assertNull(vm.startDataLiveData.value)
        assertTrue(runBlocking { api.loadWithdraws() }.isEmpty())
    }

    @Test
    fun thePromotionCardOpensTheCaptainPageWithTheTeamsInviteCode() {
        compose.consentAndOpenTab(R.string.global_nav_label_5)
        val vm = compose.activity.mainViewModel
        compose.await { vm.userLiveData.value != null }
        compose.onNodeWithText("立即申请").performScrollTo().performClick()
        compose.await { vm.user.value?.inviteCode.orEmpty().isNotEmpty() }
        // The card's arrow (the first clickable icon without a label) opens the captain page.
        compose.onAllNodes(hasContentDescription("") and hasClickAction(), useUnmergedTree = true).onFirst().performScrollTo().performClick()
        compose.await { compose.shown("内门弟子") }
        val code = vm.retailCaptain.value!!.inviteCode!!
        compose.onNodeWithText(code).assertExists()
        // The user's own code, and one no team holds, are refused.
        vm.fetchSetInvite(code)
        vm.fetchSetInvite("NOSUCHCODE")
        compose.await { ShadowLog.getLogsForTag("MainViewModel").map { it.msg }.containsAll(listOf("invite code $code refused: 409", "invite code NOSUCHCODE refused: 404")) }
    }
}
