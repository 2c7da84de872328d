package com.mivorio.lwatch.ui.splash

import android.content.Context
import android.os.Looper
import android.provider.Settings
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import backend.BackendStandIn
import com.bytedance.sdk.djx.DJXCatalog
import com.bytedance.sdk.djx.model.DJXDrama
import com.mivorio.lwatch.MainActivity
import com.tencent.upgrade.bean.UpgradeStrategy
import com.tencent.upgrade.core.UpgradeManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
import org.robolectric.annotation.Config

/** Jobs 3–5, 7, 8, 11 and 55: from the first start through consent and the SDKs' start to the home tab. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartUpTest {
    private val backend = BackendStandIn()
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            System.setProperty("lwatch.api.base_url", backend.start())
            // A device has an Android id; Robolectric's starts without one.
            Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "5f2a9c01d4e3b7a6")
            DJXCatalog.clear()
            DJXCatalog.publish(DJXDrama().apply { id = 7; title = "雪夜归人"; type = "都市"; total = 60; coverImage = "http://127.0.0.1:1/7.png" })
        }

        override fun after() {
            backend.stop()
            System.clearProperty("lwatch.api.base_url")
        }
    }).around(compose)

    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /** Runs the app (its looper, its clocks, the backend's answers) until condition holds. */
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
    fun agreeingStartsTheSdksSignsTheDeviceInAndOpensHome() {
        UpgradeManager.getInstance().publish(UpgradeStrategy(UpgradeStrategy.ClientInfo("新版本 1.2", "更快的播放"), 99, "http://127.0.0.1:1/app.apk"))
        val vm = compose.activity.mainViewModel
        val prefs = compose.activity.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE)
        compose.onNodeWithText("欢迎使用洋葱剧场").assertExists()
        compose.onNodeWithText("同意").performClick()
        assertTrue(prefs.getBoolean("agree_policy", false))

        // The ad SDK starts the drama SDK; the device's ids give its silent account.
        await { vm.isDramaSdkInitialized.value == true }
        await { prefs.getString("access_token", null) != null }
        assertEquals(vm.deviceInfoLiveData.value!!.oaid, prefs.getString("unique_id", null))
        assertNotNull(backend.run { prefs.getString("user_id", null) })

        // Home: the catalogue's dramas, then the upgrade the console published.
        await { shown("搜索短剧") && shown("雪夜归人") }
        await { shown("新版本 1.2") }
    }

    @Test
    fun decliningClosesTheApp() {
        compose.onNodeWithText("不同意").performClick()
        assertTrue(compose.activity.isFinishing)
    }
}
