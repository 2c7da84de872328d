package app.drama.ui

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.text.TextLayoutResult
import alipay.decodeQr
import backend.BackendStandIn
import com.bytedance.sdk.djx.DJXCatalog
import com.bytedance.sdk.djx.model.DJXDrama
import com.mivorio.lwatch.MainActivity
import com.mivorio.lwatch.R
import com.mivorio.lwatch.ui.splash.await
import com.mivorio.lwatch.ui.splash.consentAndAwaitTab
import com.mivorio.lwatch.ui.splash.shown
import com.mivorio.lwatch.ui.splash.startRules
import com.umeng.socialize.ShareAction
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** From MainActivity: home's drama plays in the player (its watch-coin round starts), its share button, its detail page, the profile's watch history and the consent's web page. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PlayerWebJobsTest {
    private val backend = BackendStandIn()
    // Effects resume on the test's main thread after a request, as on a device's main dispatcher (not on OkHttp's thread).
    @OptIn(ExperimentalTestApi::class)
    private val rule = createAndroidComposeRule<MainActivity>(StandardTestDispatcher())
    @get:Rule val rules = startRules(backend, rule) {
        DJXCatalog.clear()
        DJXCatalog.publish(DJXDrama().apply { id = 7; title = "长街灯火"; type = "都市"; total = 30; status = 0; desc = "旧城新事"; coverImage = "http://127.0.0.1:1/7.png" })
    }
    private val activity get() = rule.activity

    /** Home's drama opened before the recommend tab: the player's detail widget plays episode 1, whose play event logs the watch on the backend. */
    private fun playFromHome() {
        rule.consentAndAwaitTab(R.string.global_nav_label_1)
        rule.await { rule.shown("长街灯火") }
        rule.onAllNodesWithText("长街灯火").onFirst().performClick()
        rule.await { backend.optLogsOf(activity.mainViewModel.userLiveData.value?.id.orEmpty()).any { it.get("opt_type").asString == "WATCH_MOVIE" } }
    }

    @Test
    fun aDramaOpenedFromHomePlaysSharesItsInviteLinkAndOpensItsDetail() {
        playFromHome()
        rule.await { rule.shown("选集") }
        // The first drama opened starts its watch-coin round.
        rule.await { activity.mainViewModel.watchProgress.value!! > 0f }
        rule.onNodeWithText("全30集").assertExists()
        // The detail widget's dark surface fills the player's area under the app's white overlay (not its label's size).
        val surface = activity.supportFragmentManager.fragments.single { it.view != null }.view!!
        assertTrue(surface.width == activity.window.decorView.width && surface.height > activity.window.decorView.height / 2)
        rule.onNodeWithContentDescription("分享").performClick()
        // WeChat (the share stand-in) gets the drama's name and the invite poster, whose QR code holds the link.
        val share = ShareAction.sent.last()
        assertEquals("长街灯火", share.text)
        val invite = activity.mainViewModel.userLiveData.value!!.inviteCode
        assertEquals("https://share.example/invite/invite_click.html?inviteCode=$invite&dramaId=7", decodeQr(share.image!!.bitmap!!))
        // The drama's name opens its detail page, which shows the catalogue's description.
        rule.onNodeWithText("长街灯火").performClick()
        rule.await { rule.shown("简介") && !rule.shown("选集") && rule.shown("旧城新事") }
    }

    @Test
    fun thePlayerLeftAndOpenedAgainHoldsOnlyItsNewWidget() {
        playFromHome()
        rule.await { rule.shown("选集") }
        rule.runOnUiThread { activity.onBackPressedDispatcher.onBackPressed() }
        rule.await { !rule.shown("选集") && rule.shown("长街灯火") }
        rule.onAllNodesWithText("长街灯火").onFirst().performClick()
        rule.await { rule.shown("选集") }
        // The first visit's detail fragment left with its screen: only the new one has a view, and it is on screen.
        assertTrue(activity.supportFragmentManager.fragments.single { it.view != null }.view!!.isAttachedToWindow)
    }

    @Test
    @Config(qualifiers = "w360dp-h1200dp") // the history panel is the profile's last card
    fun aWatchedDramaIsListedInTheProfilesHistory() {
        playFromHome()
        rule.runOnUiThread { activity.onBackPressedDispatcher.onBackPressed() }
        val profile = activity.getString(R.string.global_nav_label_5)
        rule.await { rule.shown(profile) }
        rule.onNodeWithText(profile).performClick()
        rule.await { rule.shown("观看历史") }
        // The arrow (no description) beside the panel's title opens the history list.
        rule.onNode(hasClickAction() and hasContentDescription(""), useUnmergedTree = true).performClick()
        rule.await { rule.shown("长街灯火") && rule.shown("立即播放") }
    }

    @Test
    fun theConsentsPrivacyLinkOpensItsPage() {
        rule.await { rule.onAllNodesWithText("隐私政策》", substring = true).fetchSemanticsNodes().isNotEmpty() }
        val link = rule.onNodeWithText("隐私政策》", substring = true)
        val layout = mutableListOf<TextLayoutResult>().also { link.fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(it) }[0]
        val at = layout.getBoundingBox(layout.layoutInput.text.text.indexOf("隐私政策》")).center
        link.performTouchInput { click(at) }
        fun find(v: View): WebView? = v as? WebView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        rule.await { rule.shown("隐私政策") && find(activity.window.decorView) != null }
        assertEquals("https://static.vendor.example/ycjc/privacy.html", shadowOf(find(activity.window.decorView)!!).lastLoadedUrl)
    }
}
