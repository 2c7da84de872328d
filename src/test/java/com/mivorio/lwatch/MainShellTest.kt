package com.mivorio.lwatch

import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.startup.InitializationProvider
import backend.BackendStandIn
import com.mivorio.lwatch.ui.splash.await
import com.mivorio.lwatch.ui.splash.signedInEarlier
import com.mivorio.lwatch.ui.splash.startRules
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The shell keeps the bars' insets, and ten minutes or more in the background start the app again at the splash. */
@RunWith(RobolectricTestRunner::class)
// The observer reads the wall clock (System.currentTimeMillis); instrumenting its package puts it on Robolectric's clock.
@Config(qualifiers = "w360dp-h640dp-xhdpi", instrumentedPackages = ["com.mivorio.lwatch.common"])
class MainShellTest {
    private val backend = BackendStandIn()
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = startRules(backend, compose) {
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.mivorio.lwatch.androidx-startup")
        RuntimeEnvironment.getApplication().getSharedPreferences("AppPrefs", Context.MODE_PRIVATE).edit()
            .putBoolean("agree_policy", true).commit()
        signedInEarlier()
    }

    private val vm get() = compose.activity.mainViewModel

    /** Background for [away], back in front, then the route MyAppLifecycleObserver records on the next stop. */
    private fun routeAfterBackground(away: Duration): String? {
        val scenario = compose.activityRule.scenario
        scenario.moveToState(Lifecycle.State.CREATED)
        shadowOf(Looper.getMainLooper()).idleFor(away)
        scenario.moveToState(Lifecycle.State.RESUMED)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        scenario.moveToState(Lifecycle.State.CREATED)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return vm.currentRoute.value.also { scenario.moveToState(Lifecycle.State.RESUMED) }
    }

    @Test
    fun insetsReachTheViewModelAndTenMinutesAwayReturnToTheSplash() {
        compose.await { compose.onAllNodesWithText("搜索短剧").fetchSemanticsNodes().isNotEmpty() }
        // xhdpi: 48 px of status bar is 24 dp; a 96 px navigation bar (48 dp) is shown, a 20 px gesture bar counts as hidden.
        fun insets(bottom: Int) = WindowInsetsCompat.Builder()
            .setInsets(WindowInsetsCompat.Type.statusBars(), Insets.of(0, 48, 0, 0))
            .setInsets(WindowInsetsCompat.Type.navigationBars(), Insets.of(0, 0, 0, bottom)).build().toWindowInsets()!!
        compose.runOnUiThread { compose.activity.window.decorView.dispatchApplyWindowInsets(insets(96)) }
        assertEquals(listOf(24f, 48f, false), listOf(vm.statusBarHeightDp.value, vm.navigationBarHeightDp.value, vm.navigationBarHidden.value))
        // The wallet, clear-cache, progress and web screens pad by the same heights under their own names.
        assertEquals(listOf(24f, 48f), listOf(vm.topBannerHeight.value, vm.bottomInset.value))
        compose.runOnUiThread { compose.activity.window.decorView.dispatchApplyWindowInsets(insets(20)) }
        assertEquals(true, vm.navigationBarHidden.value)

        // The process stops 700 ms after the activity, so the app is in the background that much less.
        assertEquals("home", routeAfterBackground(Duration.ofMinutes(10)))
        assertEquals("splash", routeAfterBackground(Duration.ofMinutes(10).plusSeconds(1)))
        // The splash goes on to where the user was.
        compose.await { compose.onAllNodesWithText("搜索短剧").fetchSemanticsNodes().isNotEmpty() }
    }
}
