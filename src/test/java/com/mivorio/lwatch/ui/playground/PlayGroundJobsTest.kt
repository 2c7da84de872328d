package com.mivorio.lwatch.ui.playground

import android.widget.TextView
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

/** Job 18 from the start: the bottom bar's recommend tab opens the playground, whose feed plays the platform's dramas. */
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
        assertTrue(compose.activity.supportFragmentManager.fragments.any { (it.view as? TextView)?.text?.toString() == "长街灯火 · 第1/30集" })
        val user = compose.activity.mainViewModel.userLiveData.value!!.id!!
        compose.await { backend.optLogsOf(user).any { it.get("opt_type").asString == "WATCH_MOVIE" } }
        compose.onNodeWithText("选集").performClick()
        compose.await { compose.shown("1 - 30") }
    }
}
