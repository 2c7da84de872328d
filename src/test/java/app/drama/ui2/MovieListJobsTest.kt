package app.drama.ui2

import android.os.Looper
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.hasSetTextAction
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import app.network.NetworkConfig
import backend.BackendStandIn
import com.mivorio.lwatch.data.model.User
import kotlinx.coroutines.runBlocking
import com.bytedance.sdk.djx.DJXCatalog
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.DJXSdkConfig
import com.bytedance.sdk.djx.model.DJXDrama
import com.mivorio.lwatch.MainActivity
import com.mivorio.lwatch.navigation.NavGraph
import com.mivorio.lwatch.navigation.Screen
import com.mivorio.lwatch.sdk.drama.CsjToastController
import com.mivorio.lwatch.sdk.drama.DjSdkStartListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Jobs 12 and 13: search from the home search bar to the result list; the Collect tab's favourites open their detail page. */
@RunWith(RobolectricTestRunner::class)
class MovieListJobsTest {
    @get:Rule val rule = createEmptyComposeRule()
    private val backend = BackendStandIn()
    private lateinit var nav: NavHostController

    @Before
    fun start() {
        System.setProperty("lwatch.api.base_url", backend.start())
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        runBlocking { activity.mainViewModel.loginUser(NetworkConfig.createRetrofit(activity).getService(), User(uniqueId = "device-l")) }
        DJXCatalog.clear()
        listOf(1L to "狄仁杰之夜", 2L to "重生之都市", 3L to "夜色").forEach { (id, title) ->
            DJXCatalog.publish(DJXDrama().apply { this.id = id; this.title = title; type = "悬疑"; total = 10; desc = ""; coverImage = "http://127.0.0.1:1/$id.png" })
        }
        DJXSdk.init(activity, "SDK_Setting_5556281.json", DJXSdkConfig.Builder().toastController(CsjToastController()).build())
        DJXSdk.start(DjSdkStartListener(activity.mainViewModel))
        shadowOf(Looper.getMainLooper()).idle()
        activity.setContent { nav = rememberNavController(); NavGraph(nav, PaddingValues(), activity.mainViewModel) }
    }

    @After
    fun stop() {
        backend.stop()
        System.clearProperty("lwatch.api.base_url")
    }

    private fun shown(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    private fun await(condition: () -> Boolean) {
        repeat(500) { if (condition()) return; rule.waitForIdle(); Thread.sleep(10) }
        assertTrue(condition())
    }

    @Test
    fun theHomeSearchBarOpensTheListAndAWordFindsItsDramas() {
        rule.runOnIdle { nav.navigate(Screen.Home.route) }
        await { shown("搜索短剧") }
        rule.onAllNodesWithText("搜索短剧").onFirst().performClick()
        rule.runOnIdle { assertEquals(Screen.MovieList.route, nav.currentDestination?.route) }
        rule.onNode(hasSetTextAction()).performTextReplacement("夜")
        rule.onNodeWithText("搜索").performClick()
        await { shown("夜色") }
        assertTrue(shown("狄仁杰之夜"))
        assertTrue(!shown("重生之都市"))
        // A row's play button opens the player at the drama's first episode.
        rule.onAllNodesWithText("立即播放").onFirst().performClick()
        rule.runOnIdle { assertEquals(Screen.Player.route + "/{x}/{y}", nav.currentDestination?.route) }
    }

    @Test
    fun theCollectTabListsTheFavouritesAndOpensTheirDetail() {
        DJXCatalog.favorite(2, true)
        rule.runOnIdle { nav.navigate(Screen.CollectList.route) }
        await { shown("重生之都市") }
        assertTrue(shown("我的收藏"))
        assertTrue(!shown("夜色"))
        rule.onAllNodesWithText("重生之都市").onFirst().performClick()
        rule.runOnIdle { assertEquals(Screen.MovieDetail.route, nav.currentDestination?.route) }
    }
}
