package com.mivorio.lwatch.ui.playground

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import backend.BackendStandIn
import com.bytedance.sdk.djx.DJXCatalog
import com.bytedance.sdk.djx.model.DJXDrama
import com.mivorio.lwatch.MainActivity
import com.mivorio.lwatch.R
import com.mivorio.lwatch.ui.splash.await
import com.mivorio.lwatch.ui.splash.consentAndOpenTab
import com.mivorio.lwatch.ui.splash.shown
import com.mivorio.lwatch.ui.splash.startRules
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** From the start: the bottom bar's recommend tab opens the playground, whose feed plays the platform's dramas, and its player shows the app's draw ads between episodes. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class PlayGroundJobsTest {
    private val backend = BackendStandIn()
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules = startRules(backend, compose) {
        DJXCatalog.clear()
        DJXCatalog.publish(DJXDrama().apply { id = 7; title = "长街灯火"; type = "都市"; total = 30; status = 0; desc = "旧城新事"; coverImage = "http://127.0.0.1:1/7.png" })
    }

    private fun showing(view: View, text: String) = ArrayList<View>().also { view.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty()

    /** A finger flinging the view up (to its next page), then the app idle. */
    private fun fling(view: View) {
        compose.runOnUiThread {
            val t = SystemClock.uptimeMillis()
            listOf(MotionEvent.ACTION_DOWN to 900f, MotionEvent.ACTION_MOVE to 600f, MotionEvent.ACTION_UP to 300f).forEachIndexed { i, (action, y) ->
                view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10L * i, action, 300f, y, 0))
            }
        }
        compose.waitForIdle()
    }

    @Test
    fun theRecommendTabShowsTheFeedsDramaItsNameOpensTheDetailAndWatchAllThePlayer() {
        compose.consentAndOpenTab(R.string.global_nav_label_2)
        compose.await { compose.shown("长街灯火") }
        assertTrue(compose.shown("全30集") && compose.shown("第1集 | 旧城新事"))
        // The drama's name opens its detail page.
        compose.onNodeWithText("长街灯火").performClick()
        compose.await { compose.shown("简介") && compose.shown("旧城新事") }
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        compose.await { compose.shown("看全集") }
        compose.onNodeWithText("看全集").performClick()
        compose.await { compose.shown("选集") }
        // The player's detail widget is attached and plays episode 1; its play event logs the watch on the backend.
        val player = compose.activity.supportFragmentManager.fragments.single { it.view != null }.view!!
        assertTrue(showing(player, "长街灯火 · 第1/30集"))
        val user = compose.activity.mainViewModel.userLiveData.value!!.id!!
        compose.await { backend.optLogsOf(user).any { it.get("opt_type").asString == "WATCH_MOVIE" } }
        // Flung on past the SDK's default draw-ad positions (after episodes 2 and 4): the app's draw-ad view loads an ad at the first, shows it at the second.
        for (episode in 2..4) {
            fling(player)
            compose.await { showing(player, "第$episode/30集") }
        }
        fling(player)
        compose.await { showing(player, "Ad") && compose.activity.mainViewModel.expressAdShown.value == true }
        fling(player)
        compose.await { showing(player, "第5/30集") && !showing(player, "Ad") }
        compose.onNodeWithText("选集").performClick()
        compose.await { compose.shown("1 - 30") }
    }
}
