package com.mivorio.lwatch.ui.splash

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.network.NetworkConfig
import backend.BackendStandIn
import com.bytedance.sdk.djx.DJXCatalog
import com.bytedance.sdk.djx.model.DJXDrama
import com.mivorio.lwatch.MainActivity
import com.mivorio.lwatch.data.model.User
import com.mivorio.lwatch.viewmodel.MainViewModel
import com.umeng.umlink.MobclickLink
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The install's U-Link channel joins the captain's team; the shared drama's link opens it in the player. */
@RunWith(RobolectricTestRunner::class)
class InstallLinkTest {
    private val backend = BackendStandIn()
    // Effects resume on the test's main thread after a request, as on a device's main dispatcher (not on OkHttp's thread).
    @OptIn(ExperimentalTestApi::class)
    private val compose = createEmptyComposeRule(StandardTestDispatcher())
    private var captain = ""

    @get:Rule
    val rules: RuleChain = startRules(backend, compose) {
        DJXCatalog.clear()
        DJXCatalog.publish(DJXDrama().apply { id = 7; title = "雪夜归人"; type = "都市"; total = 60; status = 0; desc = ""; coverImage = "http://127.0.0.1:1/7.png" })
        val app = RuntimeEnvironment.getApplication()
        val api = NetworkConfig.createRetrofit(app).getService()
        val prefs = app.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE)
        runBlocking { MainViewModel(app).loginUser(api, User(uniqueId = "captain-device")) }
        captain = prefs.getString("user_id", null)!!
        val code = runBlocking { api.createCaptain().inviteCode!! }
        // The new device starts afresh; the link it came through carries the captain's code as U-Link's channel.
        prefs.edit().clear().commit()
        MobclickLink.clicked(Uri.parse("https://share.example/invite/invite_click.html?inviteCode=$code&dramaId=7&um_chnnl=$code"))
    }

    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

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
    fun theInstallJoinsTheInvitersTeamAndTheSharedDramaPlays() {
        val link = Uri.parse("https://share.example/invite/invite_click.html?inviteCode=x&dramaId=7")
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, link)).setup().get()
        compose.onNodeWithText("同意").performClick()
        await { activity.mainViewModel.userLiveData.value?.firstCaptain == captain }
        await { shown("选集") && shown("雪夜归人") }
    }
}
