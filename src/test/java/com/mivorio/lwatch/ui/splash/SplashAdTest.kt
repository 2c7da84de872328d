package com.mivorio.lwatch.ui.splash

import android.content.Context
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import backend.BackendStandIn
import com.mivorio.lwatch.MainActivity
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A later start (consent given, the ad setting asks for one) shows the splash ad, then home. */
@RunWith(RobolectricTestRunner::class)
class SplashAdTest {
    private val backend = BackendStandIn()
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = startRules(backend, compose) {
        RuntimeEnvironment.getApplication().getSharedPreferences("AppPrefs", Context.MODE_PRIVATE).edit()
            .putBoolean("agree_policy", true).putBoolean("can_load_splash_ad", true).commit()
        signedInEarlier()
    }

    @Test
    fun theSplashAdShowsOnceTheDramaSdkIsUpThenHome() {
        val vm = compose.activity.mainViewModel
        assertTrue(compose.onAllNodesWithText("欢迎使用洋葱剧场").fetchSemanticsNodes().isEmpty())
        compose.await { vm.splashAdShown.value == true }
        compose.await { compose.onAllNodesWithText("搜索短剧").fetchSemanticsNodes().isNotEmpty() }
    }
}
