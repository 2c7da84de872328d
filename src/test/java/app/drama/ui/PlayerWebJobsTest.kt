package app.drama.ui

import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import alipay.decodeQr
import app.network.NetworkConfig
import backend.BackendStandIn
import com.bytedance.sdk.djx.DJXCatalog
import com.bytedance.sdk.djx.model.DJXDrama
import com.mivorio.lwatch.MainActivity
import com.mivorio.lwatch.R
import com.mivorio.lwatch.data.model.User
import com.mivorio.lwatch.navigation.NavGraph
import com.mivorio.lwatch.navigation.Screen
import com.mivorio.lwatch.ui.splash.await
import com.mivorio.lwatch.ui.splash.consentAndAwaitTab
import com.mivorio.lwatch.ui.splash.startRules
import com.mivorio.lwatch.viewmodel.DramaViewModel
import com.mivorio.lwatch.viewmodel.DramaViewModelFactory
import com.umeng.socialize.ShareAction
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** Job 15 (from the start, home's drama plays in the player; the player's route, its panels), job 19 (its share button) and the web page route, from MainActivity's nav graph. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PlayerWebJobsTest {
    private val backend = BackendStandIn()
    // Effects resume on the test's main thread after a request, as on a device's main dispatcher (not on OkHttp's thread).
    @OptIn(ExperimentalTestApi::class)
    private val rule = createAndroidComposeRule<MainActivity>(StandardTestDispatcher())
    @get:Rule val rules = startRules(backend, rule) {}
    private val activity get() = rule.activity
    private lateinit var nav: NavHostController

    private fun open(route: String) {
        runBlocking { activity.mainViewModel.loginUser(NetworkConfig.createRetrofit(activity).getService(), User(uniqueId = "device-p")) }
        shadowOf(Looper.getMainLooper()).idle()
        activity.setContent { nav = rememberNavController(); NavGraph(nav, PaddingValues(), activity.mainViewModel) }
        rule.await { ::nav.isInitialized }
        rule.runOnIdle { nav.navigate(route) }
    }

    @Test
    fun aDramaOpenedFromHomeBeforeTheRecommendTabPlays() {
        DJXCatalog.clear()
        DJXCatalog.publish(DJXDrama().apply { id = 7; title = "长街灯火"; type = "都市"; total = 30; status = 0; desc = ""; coverImage = "http://127.0.0.1:1/7.png" })
        rule.consentAndAwaitTab(R.string.global_nav_label_1)
        rule.await { rule.onAllNodesWithText("长街灯火").fetchSemanticsNodes().isNotEmpty() }
        rule.onAllNodesWithText("长街灯火").onFirst().performClick()
        // The player's detail widget plays episode 1; its play event logs the watch on the backend.
        rule.await { backend.optLogsOf(activity.mainViewModel.userLiveData.value?.id.orEmpty()).any { it.get("opt_type").asString == "WATCH_MOVIE" } }
    }

    @Test
    fun thePlayerShowsTheDramaAndSharesItsInviteLink() {
        val dramas = ViewModelProvider(activity, DramaViewModelFactory())[DramaViewModel::class.java]
        dramas.currentDrama.value = DJXDrama().apply { id = 9; title = "雪夜归人"; type = "都市"; total = 60; status = 0; desc = "" }
        open("${Screen.Player.route}/0.5/0.5")
        rule.await { rule.onAllNodesWithText("选集").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("雪夜归人").assertExists()
        rule.onNodeWithText("全60集").assertExists()
        rule.onNodeWithContentDescription("分享").performClick()
        // WeChat (the share stand-in) gets the drama's name and the invite poster, whose QR code holds the link.
        val share = ShareAction.sent.last()
        assertEquals("雪夜归人", share.text)
        val invite = activity.mainViewModel.userLiveData.value!!.inviteCode
        assertEquals("https://share.example/invite/invite_click.html?inviteCode=$invite&dramaId=9", decodeQr(share.image!!.bitmap!!))
        // The drama's name opens its detail page.
        rule.onNodeWithText("雪夜归人").performClick()
        rule.runOnIdle { assertEquals(Screen.MovieDetail.route, nav.currentDestination?.route) }
    }

    @Test
    fun aWebRouteShowsItsTitleAndLoadsItsPage() {
        // The callers put the page's url in the route's first segment and the title in the second.
        open(Screen.WebScreen.webScreenRoute(Uri.encode("https://example.com/agreement.html"), "用户协议"))
        rule.await { rule.onAllNodesWithText("用户协议").fetchSemanticsNodes().isNotEmpty() }
        fun find(v: View): WebView? = v as? WebView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        val web = find(activity.window.decorView)!!
        assertEquals("https://example.com/agreement.html", shadowOf(web).lastLoadedUrl)
    }
}
