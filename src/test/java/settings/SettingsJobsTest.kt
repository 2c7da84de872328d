package settings

import android.os.Looper
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.network.NetworkConfig
import backend.BackendStandIn
import backend.SmsGateway
import clearcache.clearCacheScreen
import com.mivorio.lwatch.MainActivity
import com.mivorio.lwatch.navigation.Screen
import com.mivorio.lwatch.navigation.navGraphSettingsScreen
import com.mivorio.lwatch.viewmodel.MainViewModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.RandomAccessFile

/** Jobs 24 and 31: logging out from the settings screen, clearing the cache on its screen. */
@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest {
    private val backend = BackendStandIn()

    @get:Rule
    val rule = createEmptyComposeRule()
    private lateinit var activity: MainActivity
    private lateinit var vm: MainViewModel
    private lateinit var nav: NavHostController

    @Before
    fun start() {
        System.setProperty("lwatch.api.base_url", backend.start())
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        vm = activity.mainViewModel
    }

    @After
    fun stop() {
        backend.stop()
        System.clearProperty("lwatch.api.base_url")
    }

    private fun show(start: String) = activity.runOnUiThread {
        activity.setContent {
            nav = rememberNavController()
            NavHost(nav, start) {
                navGraphSettingsScreen(nav, vm)
                composable(Screen.ClearCache.route) { clearCacheScreen(nav, vm) }
                composable(Screen.Profile.route) {}
            }
        }
    }

    private fun <T> awaitValue(read: () -> T?): T {
        repeat(300) { read() ?: run { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
        return read()!!
    }

    @Test
    fun aSignedInUserLogsOutFromSettings() {
        val api = NetworkConfig.createRetrofit(vm.getAppContext()).getService()
        SmsGateway.send("13800000009")
        SmsGateway.check("13800000009", SmsGateway.inbox("13800000009")!!)
        runBlocking { vm.loginUmengCurrentPhone("13800000009", "device-9", api) }
        val prefs = vm.getAppContext().getSharedPreferences("AppPrefs", 0)
        awaitValue { vm.userLiveData.value?.takeIf { it.phone != null } }
        show(Screen.Settings.route)
        rule.onNodeWithText("退出登录").performScrollTo().performClick()
        rule.waitForIdle()
        rule.onNodeWithText("确定要退出登录吗？").assertExists()
        rule.onNodeWithText(vm.getAppContext().getString(com.mivorio.lwatch.R.string.confirm)).performClick()
        awaitValue { Unit.takeIf { prefs.getString("access_token", null) == null } }
        rule.waitForIdle()
        assertNull(vm.userLiveData.value)
        assertEquals(Screen.Profile.route, nav.currentDestination?.route)
    }

    @Test
    fun clearingTheCacheEmptiesTheCacheDirOnlyFromAHundredMegabytes() {
        val cache = vm.getAppContext().cacheDir
        RandomAccessFile(File(cache, "small.bin"), "rw").use { it.setLength(10L shl 20) }
        show(Screen.ClearCache.route)
        rule.onNodeWithText("Clear").performClick()
        rule.waitForIdle()
        assertTrue(File(cache, "small.bin").exists())
        // Opened again, the screen measures the cache anew.
        RandomAccessFile(File(cache, "big.bin"), "rw").use { it.setLength(120L shl 20) }
        rule.runOnUiThread { nav.navigate(Screen.ClearCache.route) }
        rule.waitForIdle()
        rule.onNodeWithText("Clear").performClick()
        rule.waitForIdle()
        assertFalse(File(cache, "big.bin").exists())
    }
}
