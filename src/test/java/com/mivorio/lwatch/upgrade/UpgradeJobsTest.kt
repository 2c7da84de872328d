package com.mivorio.lwatch.upgrade

import android.content.Context
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.network.NetworkConfig
import backend.BackendStandIn
import com.mivorio.lwatch.MainActivity
import com.mivorio.lwatch.R
import com.mivorio.lwatch.ui.splash.await
import com.mivorio.lwatch.ui.splash.shown
import com.mivorio.lwatch.ui.splash.startRules
import com.tencent.upgrade.bean.UpgradeStrategy
import com.tencent.upgrade.core.UpgradeManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** A newer version (Shiply's, the backend's) is offered, an older one is not, and its APK comes from the backend with its progress. */
@RunWith(RobolectricTestRunner::class)
class UpgradeJobsTest {
    private val backend = BackendStandIn(latestVersionCode = 15, latestVersion = "1.1.4")
    private val compose = createAndroidComposeRule<MainActivity>()
    private val vm get() = compose.activity.mainViewModel

    /** Every value the downloading flag takes from now on (a local download may end before a click returns). */
    private fun downloadingStates() = mutableListOf<Boolean?>().also { seen -> compose.runOnUiThread { vm.appIsDownloading.observeForever { seen += it } } }

    @get:Rule
    val rules: RuleChain = startRules(backend, compose) {
        RuntimeEnvironment.getApplication().getSharedPreferences("AppPrefs", Context.MODE_PRIVATE).edit().putBoolean("agree_policy", true).commit()
    }

    @Test
    fun shiplyOffersTheNewVersionOnHomeAndConfirmingDownloadsIt() {
        val url = System.getProperty("lwatch.api.base_url") + "download/lwatch-1.1.4.apk"
        UpgradeManager.getInstance().publish(UpgradeStrategy(UpgradeStrategy.ClientInfo("新版本 1.1.4", "更快的播放"), 15, url))
        compose.await { compose.shown("新版本 1.1.4") }
        val states = downloadingStates()
        compose.onNodeWithText("立即更新").performClick()
        compose.await { vm.appIsDownloading.value == false }
        assertEquals(listOf(false, true, false), states)
        assertEquals(1f, vm.appUpgradeDownloadProgress.value)
        assertArrayEquals(backend.releaseApk, File(compose.activity.cacheDir, "upgrade-15.apk").readBytes())
    }

    @Test
    fun shiplyOffersNoReleaseOlderThanTheApp() {
        UpgradeManager.getInstance().publish(UpgradeStrategy(UpgradeStrategy.ClientInfo("旧版本 1.0.9", ""), 9, System.getProperty("lwatch.api.base_url") + "download/lwatch-1.0.9.apk"))
        compose.await { compose.shown(compose.activity.getString(R.string.global_nav_label_1)) }
        // Home's check comes 3 to 8 s after it opens.
        val home = compose.mainClock.currentTime
        compose.await { compose.mainClock.currentTime - home > 9_000 }
        assertFalse(compose.shown("旧版本 1.0.9"))
    }

    @Test
    fun theBackendsNewerVersionDownloadsWithItsProgress() {
        assertTrue(runBlocking { vm.checkAppVersion(NetworkConfig.createRetrofit(compose.activity).getService()) })
        compose.await { vm.upgradeInfo.value != null }
        val states = downloadingStates()
        compose.runOnUiThread { vm.updateAppVersion(compose.activity, vm.upgradeInfo.value) }
        compose.await { vm.downloadedApk.value != null }
        assertEquals(listOf(false, true, false), states)
        assertEquals(1f, vm.downloadProgress.value)
        assertArrayEquals(backend.releaseApk, File(vm.downloadedApk.value!!).readBytes())
    }

    @Test
    fun aFailedDownloadEndsTheDownloadingStateAndLeavesNoFile() {
        val gone = AppVersionModel("com.mivorio.lwatch", "1.0.9", 9, "旧版本", "", System.getProperty("lwatch.api.base_url") + "download/lwatch-1.0.9.apk", true)
        vm.updateAppVersion(compose.activity, gone)
        compose.await { vm.downloading.value == false }
        assertNull(vm.downloadedApk.value)
        assertFalse(File(compose.activity.filesDir, "lwatch-1.0.9.apk").exists())
    }
}
