package com.mivorio.lwatch.ui.playground

import android.os.Looper
import android.widget.TextView
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import app.network.NetworkConfig
import backend.BackendStandIn
import com.bytedance.sdk.djx.DJXCatalog
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.DJXSdkConfig
import com.bytedance.sdk.djx.model.DJXDrama
import com.mivorio.lwatch.MainActivity
import com.mivorio.lwatch.data.model.User
import com.mivorio.lwatch.navigation.NavGraph
import com.mivorio.lwatch.navigation.Screen
import com.mivorio.lwatch.sdk.drama.CsjToastController
import com.mivorio.lwatch.sdk.drama.DjSdkStartListener
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 18: the home bar's recommend tab opens the playground, whose feed plays the platform's dramas. */
@RunWith(RobolectricTestRunner::class)
class PlayGroundJobsTest {
    @get:Rule val rule = createEmptyComposeRule()
    private val backend = BackendStandIn()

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

    private lateinit var nav: NavHostController
    private lateinit var activity: MainActivity

    /** From the home tab's bar to the recommend tab, whose feed shows the one published drama. */
    private fun openRecommendTab() {
        System.setProperty("lwatch.api.base_url", backend.start())
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        runBlocking { activity.mainViewModel.loginUser(NetworkConfig.createRetrofit(activity).getService(), User(uniqueId = "device-g")) }
        DJXCatalog.clear()
        DJXCatalog.publish(DJXDrama().apply { id = 7; title = "长街灯火"; type = "都市"; total = 30; status = 0; desc = "旧城新事"; coverImage = "http://127.0.0.1:1/7.png" })
        DJXSdk.init(activity, "SDK_Setting_5556281.json", DJXSdkConfig.Builder().toastController(CsjToastController()).build())
        DJXSdk.start(DjSdkStartListener(activity.mainViewModel))
        shadowOf(Looper.getMainLooper()).idle()
        activity.setContent { nav = rememberNavController(); NavGraph(nav, PaddingValues(), activity.mainViewModel) }
        rule.runOnIdle { nav.navigate(Screen.Home.route) }
        await { shown("推荐") }
        rule.onAllNodesWithText("推荐").onFirst().performClick()
        await { shown("长街灯火") }
        rule.runOnIdle { assertEquals(Screen.RecommendList.route, nav.currentDestination?.route) }
    }

    @Test
    fun theRecommendTabPlaysTheFeedsFirstDramaAndOpensItsDetail() {
        openRecommendTab()
        assertTrue(shown("全30集"))
        assertTrue(shown("第1集 | 旧城新事"))
        // The drama's name opens its detail page.
        rule.onNodeWithText("长街灯火").performClick()
        rule.runOnIdle { assertEquals(Screen.MovieDetail.route, nav.currentDestination?.route) }
    }

    @Test
    fun watchAllOpensThePlayerWithTheEpisodeList() {
        openRecommendTab()
        rule.onNodeWithText("看全集").performClick()
        await { shown("选集") }
        rule.runOnIdle { assertEquals(Screen.Player.route + "/{x}/{y}", nav.currentDestination?.route) }
        // The player's detail widget is attached and plays episode 1; its play event logs the watch on the backend.
        assertTrue(activity.supportFragmentManager.fragments.any { (it.view as? TextView)?.text?.toString() == "长街灯火 · 第1/30集" })
        val user = activity.mainViewModel.userLiveData.value!!.id!!
        await { backend.optLogsOf(user).any { it.get("opt_type").asString == "WATCH_MOVIE" } }
        rule.onNodeWithText("选集").performClick()
        await { shown("1 - 30") }
    }
}
