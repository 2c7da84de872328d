package com.mivorio.lwatch.sdk.drama

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.network.NetworkConfig
import backend.BackendStandIn
import com.bytedance.sdk.djx.DJXCatalog
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.mivorio.lwatch.MainActivity
import com.mivorio.lwatch.R
import com.mivorio.lwatch.ui.splash.await
import com.mivorio.lwatch.ui.splash.consentAndAwaitTab
import com.mivorio.lwatch.ui.splash.shown
import com.mivorio.lwatch.ui.splash.startRules
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog

/** From the start, a locked episode chosen in the player is unlocked by the app's reward ad, and the backend pays the unlock. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DramaUnlockTest {
    private val backend = BackendStandIn()
    // Effects resume on the test's main thread after a request, as on a device's main dispatcher (see PlayerWebJobsTest).
    @OptIn(ExperimentalTestApi::class)
    private val rule = createAndroidComposeRule<MainActivity>(StandardTestDispatcher())
    @get:Rule val rules = startRules(backend, rule) {
        DJXCatalog.clear()
        DJXCatalog.publish(DJXDrama().apply { id = 4; title = "夜色"; type = "都市"; total = 8; status = 0; desc = ""; coverImage = "http://127.0.0.1:1/4.png" })
    }

    @Test
    fun aLockedEpisodePlaysAfterTheRewardAd() {
        rule.consentAndAwaitTab(R.string.global_nav_label_1)
        rule.await { rule.shown("夜色") }
        rule.onAllNodesWithText("夜色").onFirst().performClick()
        rule.await { rule.shown("第1集 | ") }
        val vm = rule.activity.mainViewModel
        val coins = vm.userLiveData.value!!.coinBalance!!
        // The player's episode panel: episode 6 is past the 5 free ones, so the SDK asks the app to unlock it.
        rule.onNodeWithText("选集").performClick()
        rule.await { rule.shown("6") }
        rule.onNodeWithText("6").performClick()
        rule.await { rule.shown(rule.activity.getString(R.string.UnlockDrama)) }
        rule.onNodeWithText(rule.activity.getString(R.string.UnlockDrama)).performClick()
        // The reward ad pays: the unlock flow ends, episode 6 plays, and the backend credits the unlock.
        rule.await { rule.shown("第6集 | ") && vm.userLiveData.value!!.coinBalance!! > coins }
        assertTrue(vm.unlockFlowActive.value == false)
        val records = runBlocking { NetworkConfig.createRetrofit(rule.activity).getService().loadRewardDetails(1, 20) }.result?.records.orEmpty()
        assertTrue(records.any { it.rewardType == "UNLOCK_MOVIE" })
    }

    @Test
    fun aRewardAdThatFindsNoAdEndsTheUnlockFlow() {
        rule.consentAndAwaitTab(R.string.global_nav_label_1)
        rule.await { rule.shown("夜色") }
        rule.onAllNodesWithText("夜色").onFirst().performClick()
        rule.await { rule.shown("第1集 | ") }
        rule.onNodeWithText("选集").performClick()
        rule.await { rule.shown("6") }
        rule.onNodeWithText("6").performClick()
        rule.await { rule.shown(rule.activity.getString(R.string.UnlockDrama)) }
        // The reward ad's load finds no ad: the drama SDK is told, so it ends the unlock flow as failed and episode 6 stays locked.
        TTAdSdk.failNextLoads = 1
        try {
            rule.onNodeWithText(rule.activity.getString(R.string.UnlockDrama)).performClick()
            rule.await { ShadowLog.getLogsForTag("CsjDramaUnlockListener").any { it.msg.startsWith("unlockFlowEnd") && "REWARD_FAILED" in it.msg } }
        } finally {
            TTAdSdk.failNextLoads = 0
        }
        assertFalse(DJXCatalog.unlocked(4, 6))
    }
}
