package com.mivorio.lwatch.ui.splash

import android.content.Context
import android.os.Looper
import android.provider.Settings
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import backend.BackendStandIn
import com.mivorio.lwatch.MainActivity
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Job 5: a later start (consent given, the ad setting asks for one) shows the splash ad, then home. */
@RunWith(RobolectricTestRunner::class)
class SplashAdTest {
    private val backend = BackendStandIn()
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            System.setProperty("lwatch.api.base_url", backend.start())
            val app = RuntimeEnvironment.getApplication()
            Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f2a9c01d4e3b7a6")
            app.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE).edit()
                .putBoolean("agree_policy", true).putBoolean("can_load_splash_ad", true).commit()
        }

        override fun after() {
            backend.stop()
            System.clearProperty("lwatch.api.base_url")
        }
    }).around(compose)

    private fun await(condition: () -> Boolean) {
        repeat(1500) {
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            compose.mainClock.advanceTimeBy(16)
            Thread.sleep(2)
        }
        assertTrue("condition not met", condition())
    }

    @Test
    fun theSplashAdShowsOnceTheDramaSdkIsUpThenHome() {
        val vm = compose.activity.mainViewModel
        assertTrue(compose.onAllNodesWithText("欢迎使用洋葱剧场").fetchSemanticsNodes().isEmpty())
        await { vm.splashAdShown.value == true }
        await { compose.onAllNodesWithText("搜索短剧").fetchSemanticsNodes().isNotEmpty() }
    }
}
