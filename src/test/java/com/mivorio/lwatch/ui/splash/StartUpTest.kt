package com.mivorio.lwatch.ui.splash

import android.content.Context
import android.provider.Settings
import android.util.Base64
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.network.NetworkConfig
import backend.BackendStandIn
import com.bytedance.sdk.djx.DJXCatalog
import com.bytedance.sdk.djx.model.DJXDrama
import com.mivorio.lwatch.MainActivity
import com.mivorio.lwatch.R
import com.mivorio.lwatch.data.model.User
import com.mivorio.lwatch.data.model.UserOptLogType
import com.sun.net.httpserver.HttpServer
import com.tencent.upgrade.bean.UpgradeStrategy
import com.tencent.upgrade.core.UpgradeManager
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicInteger

/** From the first start through consent and the SDKs' start to the home tab. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartUpTest {
    private val backend = BackendStandIn()
    private val compose = createAndroidComposeRule<MainActivity>()
    // The catalogue's cover: a 1×1 PNG on a loopback server, counting its fetches.
    private val coverFetches = AtomicInteger()
    private val covers = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        val png = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==", 0)
        createContext("/7.png") { ex -> coverFetches.incrementAndGet(); ex.sendResponseHeaders(200, png.size.toLong()); ex.responseBody.use { it.write(png) } }
        start()
    }

    @get:Rule
    val rules: RuleChain = startRules(backend, compose) {
        DJXCatalog.clear()
        DJXCatalog.publish(DJXDrama().apply { id = 7; title = "雪夜归人"; type = "都市"; total = 60; coverImage = "http://127.0.0.1:${covers.address.port}/7.png" })
    }

    @After
    fun stopCovers() = covers.stop(0)

    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun agreeingStartsTheSdksSignsTheDeviceInAndOpensHome() {
        UpgradeManager.getInstance().publish(UpgradeStrategy(UpgradeStrategy.ClientInfo("新版本 1.2", "更快的播放"), 99, "http://127.0.0.1:1/app.apk"))
        val vm = compose.activity.mainViewModel
        val prefs = compose.activity.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE)
        compose.onNodeWithText("欢迎使用洋葱剧场").assertExists()
        compose.onNodeWithText("同意").performClick()
        assertTrue(prefs.getBoolean("agree_policy", false))
        // The consent is logged as it is given, before the device has an account.
        compose.await { backend.optLogsOf(null).any { it.get("opt_type").asString == UserOptLogType.CONFIRM_PRIVICY.value } }

        // The ad SDK starts the drama SDK; the device's ids give its silent account.
        compose.await { vm.isDramaSdkInitialized.value == true }
        compose.await { prefs.getString("access_token", null) != null }
        assertEquals(vm.deviceInfoLiveData.value!!.oaid, prefs.getString("unique_id", null))
        assertNotNull(prefs.getString("user_id", null))
        // Signed in, the device hands the backend its session key: both hold the same one.
        compose.await { prefs.getString("session_key_id", null) != null }
        assertEquals(prefs.getString("session_key", null), Base64.encodeToString(backend.sessionKey(prefs.getString("session_key_id", null)!!), Base64.NO_WRAP))

        // Home: the catalogue's dramas, their cover fetched and cached on disk, then the upgrade the console published.
        compose.await { shown("搜索短剧") && shown("雪夜归人") }
        compose.await { coverFetches.get() > 0 && File(compose.activity.cacheDir, "image_manager_disk_cache").list().orEmpty().any { it != "journal" } }
        compose.await { shown("新版本 1.2") }

        // The home row shows the feed ad the ad SDK's start loaded; leaving home lets it go, and
        // back home the row shows the fresh ad it asked for as it left.
        val firstAd = vm.feedAdLiveData.value!!
        compose.await { firstAd.adView.isAttachedToWindow }
        compose.onAllNodesWithText("我的").onFirst().performClick()
        compose.await { firstAd.adView.parent == null }
        compose.onAllNodesWithText("首页").onFirst().performClick()
        compose.await { vm.feedAdLiveData.value.let { it != null && it !== firstAd && it.adView.isAttachedToWindow } }

        // Tabs don't stack up: Back from a second tab returns Home, not to the first one.
        compose.onAllNodesWithText("我的").onFirst().performClick()
        compose.onAllNodesWithText("追剧").onFirst().performClick()
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        compose.await { shown("搜索短剧") }
    }

    @Test
    fun aReinstallFindsTheDevicesAccountAndLogsTheConsent() {
        // The device's OAID (the system's, kept over a reinstall) has an account from an earlier install;
        // agreeing now is logged for it once it is found.
        compose.activity.getSharedPreferences("msa_device_ids", Context.MODE_PRIVATE).edit().putString("oaid", "oaid-58").commit()
        val id = runBlocking { NetworkConfig.createRetrofit(compose.activity).getService().loginUser(User(uniqueId = "oaid-58")) }.id!!
        compose.onNodeWithText("同意").performClick()
        compose.await { backend.optLogsOf(id).any { it.get("opt_type").asString == UserOptLogType.CONFIRM_PRIVICY.value } }
        // The found account's start loads the welfare rules and the sign-in week.
        compose.await { compose.activity.mainViewModel.signList.value?.size == 7 }
    }

    @Test
    @Config(qualifiers = "w360dp-h1400dp-xhdpi")
    fun withDeveloperOptionsOnTheWelfareClaimsAreRefused() {
        // The start's risk control checks the device when a welfare task is claimed.
        compose.consentAndAwaitTab(R.string.global_nav_label_4)
        Settings.Global.putInt(compose.activity.contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1)
        compose.onNodeWithText(compose.activity.getString(R.string.global_nav_label_4)).performClick()
        compose.await { shown(compose.activity.getString(R.string.welfare_watch_ad)) }
        compose.onAllNodesWithText("领取")[0].performClick()
        assertEquals(compose.activity.getString(R.string.welfare_risk_refused, 1), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun decliningClosesTheApp() {
        compose.onNodeWithText("不同意").performClick()
        assertTrue(compose.activity.isFinishing)
    }
}
