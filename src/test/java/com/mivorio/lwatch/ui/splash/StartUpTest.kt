package com.mivorio.lwatch.ui.splash

import android.content.Context
import android.util.Base64
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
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
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Jobs 3–5, 7–9, 11, 50 and 55: from the first start through consent and the SDKs' start to the home tab. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartUpTest {
    private val backend = BackendStandIn()
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = startRules(backend, compose) {
        DJXCatalog.clear()
        DJXCatalog.publish(DJXDrama().apply { id = 7; title = "雪夜归人"; type = "都市"; total = 60; coverImage = "http://127.0.0.1:1/7.png" })
    }

    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun agreeingStartsTheSdksSignsTheDeviceInAndOpensHome() {
        UpgradeManager.getInstance().publish(UpgradeStrategy(UpgradeStrategy.ClientInfo("新版本 1.2", "更快的播放"), 99, "http://127.0.0.1:1/app.apk"))
        val vm = compose.activity.mainViewModel
        val prefs = compose.activity.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE)
        compose.onNodeWithText("欢迎使用洋葱剧场").assertExists()
        compose.onNodeWithText("同意").performClick()
        assertTrue(prefs.getBoolean("agree_policy", false))

        // The ad SDK starts the drama SDK; the device's ids give its silent account.
        compose.await { vm.isDramaSdkInitialized.value == true }
        compose.await { prefs.getString("access_token", null) != null }
        assertEquals(vm.deviceInfoLiveData.value!!.oaid, prefs.getString("unique_id", null))
        assertNotNull(prefs.getString("user_id", null))
        // Signed in, the device hands the backend its session key (job 9): both hold the same one.
        compose.await { prefs.getString("session_key_id", null) != null }
        assertEquals(prefs.getString("session_key", null), Base64.encodeToString(backend.sessionKey(prefs.getString("session_key_id", null)!!), Base64.NO_WRAP))

        // Home: the catalogue's dramas, then the upgrade the console published.
        compose.await { shown("搜索短剧") && shown("雪夜归人") }
        compose.await { shown("新版本 1.2") }

        // Job 50: the home row shows the feed ad the ad SDK's start loaded; leaving home lets it go, and
        // back home the row shows the fresh ad it asked for as it left.
        val firstAd = vm.feedAdLiveData.value!!
        compose.await { firstAd.adView.isAttachedToWindow }
        compose.onAllNodesWithText("我的").onFirst().performClick()
        compose.await { firstAd.adView.parent == null }
        compose.onAllNodesWithText("首页").onFirst().performClick()
        compose.await { vm.feedAdLiveData.value.let { it != null && it !== firstAd && it.adView.isAttachedToWindow } }
    }

    @Test
    fun decliningClosesTheApp() {
        compose.onNodeWithText("不同意").performClick()
        assertTrue(compose.activity.isFinishing)
    }
}
