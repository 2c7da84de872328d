package app.ui.eatsubsidy

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.performScrollTo
import app.utils.AppUtils
import backend.BackendStandIn
import com.mivorio.lwatch.MainActivity
import com.mivorio.lwatch.R
import com.mivorio.lwatch.ui.splash.await
import com.mivorio.lwatch.ui.splash.shown
import com.mivorio.lwatch.ui.splash.signedInByPhone
import com.mivorio.lwatch.ui.splash.startRules
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate

/**
 * From the start: the welfare tab's meal row leads to route eatSubsidy, whose meal state can't read the
 * backend's times (its time pattern is a hidden string, blank here, so the screen fails as it opens); the claim
 * runs through AppUtils: the subsidy dialog, then the meal's reward ad, which the backend pays within the meal's
 * window, once a day. A blank meal name pays as breakfast (UiActionLambda's fallback): the clock is in its window.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1400dp")
class MealSubsidyJobsTest {
    private val clock = LocalDate.now().atTime(7, 30)
    private val backend = BackendStandIn(now = { clock })
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = startRules(backend, compose) {}

    @Test
    fun theMealRowOpensTheScreenAndTheMealAdPaysOnceInItsWindow() {
        val vm = compose.signedInByPhone("13800000040", R.string.global_nav_label_4)
        compose.await { vm.userWelfareTimesLiveData.value != null && compose.shown("去领取") && vm.userLiveData.value?.online == "2" }
        // The row opens route eatSubsidy (enabled once the graph holds it).
        compose.onNodeWithText("去领取").performScrollTo().assertIsEnabled()

        // The screen's claim button and its dialog's video button, with the meal state as the screen names it (blank).
        val dialog = mutableStateOf(false)
        val meal = mutableStateOf(MealState("", "", "", true))
        compose.runOnUiThread { AppUtils.handleEatSubsidy(compose.activity, vm, meal, dialog) }
        assertEquals(true to 4, dialog.value to vm.remainingTimesLiveData.value)
        val coins = vm.userLiveData.value!!.coinBalance!!
        compose.runOnUiThread { AppUtils.watchEatSubsidyVideo(compose.activity, vm, dialog) }
        compose.await { vm.rewardToastLiveData.value == true }
        assertEquals(coins + 100, vm.userLiveData.value!!.coinBalance)
        // The app's requests since the start's key exchange (the phone sign-in, the claim) went signed and sealed.
        compose.await { backend.signedRequests.get() > 0 }
        // The toast's end: it goes, and today's claims load again.
        runBlocking { AppUtils.animatedGreeting(compose.activity, vm) }
        compose.await { vm.rewardToastLiveData.value == false && vm.userWelfareTimesLiveData.value?.dayBreakfastTimes == 1 }
        // Once a day: a second ad pays nothing.
        compose.runOnUiThread { AppUtils.watchEatSubsidyVideo(compose.activity, vm, dialog) }
        compose.await { ShadowToast.getTextOfLatestToast() == "今日次数已用完，明天再来" }
        assertEquals(coins + 100, vm.userLiveData.value!!.coinBalance)
    }
}
