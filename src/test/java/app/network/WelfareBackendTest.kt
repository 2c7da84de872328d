package app.network

import android.os.Looper
import app.home.RewardClaimCoroutine
import app.ui.components.MainViewModelAction
import backend.BackendStandIn
import com.mivorio.lwatch.MainActivity
import com.mivorio.lwatch.data.model.RewardFailReason
import com.mivorio.lwatch.data.model.RewardOptEnum
import com.mivorio.lwatch.data.model.RewardRequest
import com.mivorio.lwatch.data.model.User
import com.mivorio.lwatch.data.model.WithdrawInfoRequest
import com.mivorio.lwatch.data.model.WelfareSettingsRewardTypeEnum
import com.mivorio.lwatch.data.model.WelfareSettingsRewardTypeEnum.BREAKFAST_SUBSIDY
import com.mivorio.lwatch.data.model.WelfareSettingsRewardTypeEnum.RECOUP_SIGN_IN
import com.mivorio.lwatch.data.model.WelfareSettingsRewardTypeEnum.SIGN_IN
import com.mivorio.lwatch.data.model.WelfareSettingsRewardTypeEnum.SHAKE
import com.mivorio.lwatch.viewmodel.MainViewModel
import com.mivorio.lwatch.viewmodel.MainViewModelEvent
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.LocalDateTime

/** The welfare rules the jobs of the welfare tab rest on: daily limits, cool-downs and meal times. */
@RunWith(RobolectricTestRunner::class)
class WelfareBackendTest {
    private var clock = LocalDateTime.of(2026, 12, 16, 7, 0)
    private val backend = BackendStandIn(now = { clock })
    private lateinit var vm: MainViewModel
    private lateinit var api: ApiService

    @Before
    fun start() = runBlocking {
        System.setProperty("lwatch.api.base_url", backend.start())
        vm = Robolectric.buildActivity(MainActivity::class.java).setup().get().mainViewModel
        api = NetworkConfig.createRetrofit(vm.getAppContext()).getService()
        vm.loginUser(api, User(uniqueId = "device-1"))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @After
    fun stop() {
        backend.stop()
        System.clearProperty("lwatch.api.base_url")
    }

    /** Claims through the app's own reward body; the failure reason, or SUCCESS. */
    private fun claim(type: WelfareSettingsRewardTypeEnum): String = runBlocking {
        var outcome = RewardFailReason.SUCCESS.value
        RewardClaimCoroutine(vm, RewardRequest(rewardType = type, rewardOpt = RewardOptEnum.BASE), api, null) { outcome = it!! }()
        shadowOf(Looper.getMainLooper()).idle()
        outcome
    }

    @Test
    fun shakePaysCoinsThenWaitsItsCoolDownAndStopsAtTheDailyLimit() = runBlocking {
        vm.loadWelfareSettings(api)
        shadowOf(Looper.getMainLooper()).idle()
        val shake = vm.welfareSettingsLiveData.value!!.shake!!
        assertEquals("SUCCESS", claim(SHAKE))
        val coins = vm.userLiveData.value!!.coinBalance!!
        assertTrue(coins in shake.lowerLimit!!..shake.upperLimit!!)
        assertEquals("NO_INTERVAL_LIMIT", claim(SHAKE))
        repeat(shake.daysMaxTimes!! - 1) {
            clock = clock.plusSeconds(shake.useInterval!!.toLong())
            assertEquals("SUCCESS", claim(SHAKE))
        }
        clock = clock.plusSeconds(shake.useInterval!!.toLong())
        assertEquals("OUT_DAY_TIMES", claim(SHAKE))
        vm.loadUserWelfareTimes(api)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(shake.daysMaxTimes, vm.userWelfareTimesLiveData.value!!.dayShakeTimes)
        clock = clock.plusDays(1)
        assertEquals("SUCCESS", claim(SHAKE))
    }

    @Test
    fun anAdShownPaysItsRewardThroughReportReward() {
        vm.setEcpmInfo(RewardRequest(rewardType = WelfareSettingsRewardTypeEnum.FEED_AD, rewardOpt = RewardOptEnum.AD))
        var paid = false
        vm.reportReward({ paid = true }, null)
        repeat(300) { if (!paid) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
        assertTrue(paid)
        assertTrue(awaitValue { vm.userLiveData.value?.coinBalance?.takeIf { it > 0 } } in 5..10)
    }

    @Test
    fun mealSubsidyOnlyInItsWindowAndOnceADay() {
        assertEquals("SUCCESS", claim(BREAKFAST_SUBSIDY))
        assertEquals("OUT_DAY_TIMES", claim(BREAKFAST_SUBSIDY))
        clock = clock.plusDays(1).withHour(10)
        assertEquals("NO_INTERVAL_LIMIT", claim(BREAKFAST_SUBSIDY))
    }

    @Test
    fun signInOnceADayAndMakeUpAMissedDayOfTheWeek() {
        assertEquals("SUCCESS", claim(SIGN_IN))
        assertEquals("OUT_DAY_TIMES", claim(SIGN_IN))
        vm.refreshSignList()
        repeat(200) { if (vm.signList.value == null) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
        // 2026-12-16 is a Wednesday: Monday and Tuesday were missed, the rest of the week is to come.
        assertEquals(listOf("CAN_RECOUP_SIGN", "CAN_RECOUP_SIGN", "SIGNED", "CANNOT_SIGN", "CANNOT_SIGN", "CANNOT_SIGN", "CANNOT_SIGN"),
            vm.signList.value!!.map { it.status })
        assertEquals("SUCCESS", claim(RECOUP_SIGN_IN))
        assertEquals("SUCCESS", claim(RECOUP_SIGN_IN))
        assertEquals("OUT_DAY_TIMES", claim(RECOUP_SIGN_IN))
    }

    private fun <T> awaitValue(read: () -> T?): T {
        repeat(300) { read() ?: run { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
        return read()!!
    }

    private fun withdraw(amount: Double): String {
        vm.startDataLiveData.value = null
        vm.requestWithdraw(WithdrawInfoRequest("", "alipay", amount, "alipay-open-id"))
        val answer = awaitValue { vm.startDataLiveData.value }
        return answer.status + answer.errorCode
    }

    @Test
    fun coinsBecomeCashNextDayAndCashIsWithdrawnOnceADayWithinTheBalance() {
        clock = LocalDateTime.of(2026, 12, 20, 7, 0) // a Sunday: signing in pays 100 coins, one cent
        assertEquals("SUCCESS", claim(SIGN_IN))
        vm.fetchCoinDetails(true)
        assertEquals(listOf("SIGN_IN"), awaitValue { vm.coinDetails.value }.map { it.rewardType })
        assertEquals("FAILUSER_BALANCE_INSUFFICIENT", withdraw(0.01))
        clock = clock.plusDays(1)
        vm.fetchBalanceDetails(true)
        val cash = awaitValue { vm.cashDetails.value?.takeIf { it.isNotEmpty() } }
        assertEquals("CONVERT_FROM_COIN", cash[0].changeType)
        assertEquals(0.01, cash[0].changeAmount!!.toDouble(), 1e-6)
        assertEquals("FAILUSER_BALANCE_INSUFFICIENT", withdraw(0.02))
        assertEquals("SUCCESS", withdraw(0.01))
        val paid = vm.startDataLiveData.value!!.orderId
        assertEquals("FAILOUT_DAY_WITHDRAWAL_COUNT", withdraw(0.01))
        // Only the paid withdrawal has an arrival time, in its answer and in the list.
        assertNull(vm.startDataLiveData.value!!.transDate)
        vm.reload(MainViewModelEvent.RELOAD_WITHDRAW_LIST)
        assertEquals(listOf(paid), awaitValue { vm.withdrawListLiveData.value?.takeIf { it.size == 4 } }.filter { it.successTime != null }.map { it.id })
        // The progress screen polls the paid order by its id.
        vm.startDataLiveData.value = null
        vm.getWithdrawDetail(paid)
        assertEquals(paid to "SUCCESS", awaitValue { vm.startDataLiveData.value }.let { it.orderId to it.status })
    }

    private fun signInAndJoin(openId: String, inviteCode: String): String = runBlocking {
        vm.loginUser(api, User(uniqueId = openId))
        vm.fetchSetInvite(inviteCode)
        awaitValue { vm.userLiveData.value?.takeIf { it.uniqueId == openId && !it.firstCaptain.isNullOrEmpty() } }.id!!
    }

    @Test
    fun captainEarnsHalfOfItsFriendsCoinsAndATenthOfTheirFriends() = runBlocking {
        val captain = vm.userLiveData.value!!.id!!
        MainViewModelAction(7, vm)()
        val code = awaitValue { vm.retailCaptain.value }.inviteCode!!
        val friend = signInAndJoin("device-2", code)
        vm.createCaptain(api)
        val friendsCode = awaitValue { vm.retailCaptain.value?.takeIf { it.id == friend } }.inviteCode!!
        signInAndJoin("device-3", friendsCode)
        val coins = api.updateReward(RewardRequest(rewardType = SHAKE, rewardOpt = RewardOptEnum.BASE)).rewardAmount
        vm.fetchSetInvite(code) // one team only
        vm.loginUser(api, User(uniqueId = "device-1"))
        assertEquals(true, vm.loadRetailCaptain(api, captain))
        val team = awaitValue { vm.retailCaptain.value?.takeIf { it.id == captain } }
        assertEquals(1 to 1, team.firstMembers to team.secondMembers)
        assertEquals(coins * 0.1 / 10000, team.currDayIncome!!.toDouble(), 1e-4)
        assertEquals(true, vm.loadInviteFriends(1, api))
        assertEquals(listOf(friend), awaitValue { vm.inviteRecords.value }.map { it.id })
        assertEquals(false, vm.loadInviteRecordsByType(1, api))
        assertEquals(true, vm.loadInviteRecordsByType(2, api))
        assertEquals(false, vm.loadRetailCaptain(api, "100009"))
    }
}
