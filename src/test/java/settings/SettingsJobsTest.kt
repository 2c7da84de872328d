package settings

import android.content.ClipboardManager
import android.content.Context
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollToNode
import java.io.File
import java.io.RandomAccessFile
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.performScrollTo
import android.content.DialogInterface
import android.os.Environment
import android.os.Looper
import android.widget.EditText
import com.mivorio.lwatch.common.PreferencesHelper
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onFirst
import backend.BackendStandIn
import com.mivorio.lwatch.MainActivity
import com.mivorio.lwatch.R
import com.mivorio.lwatch.ui.splash.await
import com.mivorio.lwatch.ui.splash.consentAndOpenTab
import com.mivorio.lwatch.ui.splash.shown
import com.mivorio.lwatch.ui.splash.signedInByPhone
import com.mivorio.lwatch.ui.splash.startRules
import com.mivorio.lwatch.ui.splash.weChatAnswers
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** From the start to settings: the signed-in user's account page (masked phone, user id copied, the deletion notice); signed out, WeChat sign-in; youth mode's password; the switches kept; the about page's agreement; logging out; clearing the cache. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SettingsJobsTest {
    private val backend = BackendStandIn()
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = startRules(backend, compose) {}

    @Test
    fun theAccountPageShowsTheUserIdAndCopiesIt() {
        val vm = signedInSettings("13800000029")
        compose.onNodeWithText("账号与安全").performClick()
        compose.await { compose.shown("138****0029") }
        val id = vm.userLiveData.value!!.id!!
        compose.onNodeWithText(id).performTouchInput { longClick() }
        val clipboard = compose.activity.getSystemService(ClipboardManager::class.java)!!
        assertEquals(id, clipboard.primaryClip!!.getItemAt(0).text.toString())
        compose.onAllNodesWithText("注销账号").onFirst().performClick()
        compose.await { compose.shown("确认注销") }
    }

    @Test
    fun signedOutTheAccountRowSignsInWithWeChat() {
        val prefs = compose.activity.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE)
        compose.consentAndOpenTab(R.string.global_nav_label_5)
        val vm = compose.activity.mainViewModel
        compose.await { vm.userLiveData.value != null }
        compose.onAllNodesWithContentDescription("设置").onFirst().performClick()
        compose.await { compose.shown("账号与安全") }
        compose.onNodeWithText("账号与安全").performClick()
        compose.await { compose.shown("微信登录") }
        compose.onNodeWithText("微信登录").performClick()
        compose.onNodeWithText("同意").performClick()
        weChatAnswers()
        compose.await { vm.userLiveData.value?.online == "2" }
        assertEquals(vm.userLiveData.value!!.id, prefs.getString("user_id", null))
    }

    @Test
    fun youthModeTurnsOnWithANewPasswordAndOffOnlyWithTheSame() {
        openSettings()
        fun enter(password: String): String {
            compose.onNodeWithText("青少年模式").performClick()
            val dialog = ShadowAlertDialog.getLatestAlertDialog()
            (shadowOf(dialog).view as EditText).setText(password)
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            return ShadowToast.getTextOfLatestToast()
        }
        assertEquals("密码不能为空", enter(""))
        assertEquals("青少年模式已开启，密码已设置", enter("2468"))
        assertEquals("密码错误，请重试", enter("1357"))
        assertTrue(PreferencesHelper.isYoungModeEnabled(compose.activity))
        assertEquals("青少年模式已关闭", enter("2468"))
        assertFalse(PreferencesHelper.isYoungModeEnabled(compose.activity))
    }

    @Test
    fun theSwitchesAreKeptAndTheAboutPageOpensTheAgreement() {
        openSettings()
        val prefs = compose.activity.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE)
        compose.onAllNodes(isToggleable())[1].performClick() // dark mode, then the red packet
        assertFalse(prefs.getBoolean("show_red_packet_in_player", true))
        compose.onNodeWithText("关于LWatch").performScrollTo().performClick()
        compose.await { compose.shown("个性化内容推荐") }
        compose.onAllNodes(isToggleable())[0].performClick() // content, then ads
        assertFalse(prefs.getBoolean("personalized_content", true))
        compose.onNodeWithText("用户协议").performScrollTo().performClick()
        fun find(v: View): WebView? = v as? WebView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        compose.await { find(compose.activity.window.decorView) != null }
        assertEquals("https://static.example/docs/user_agreement.html", shadowOf(find(compose.activity.window.decorView)!!).lastLoadedUrl)
    }

    /** The phone's user signed in, its profile shown, then settings opened from it. */
    private fun signedInSettings(phone: String) = compose.signedInByPhone(phone).also {
        compose.await { compose.shown("用户" + phone.takeLast(4)) }
        compose.onAllNodesWithContentDescription("设置").onFirst().performClick()
        compose.await { compose.shown("账号与安全") }
    }

    private fun openSettings() {
        compose.consentAndOpenTab(R.string.global_nav_label_5)
        compose.onAllNodesWithContentDescription("设置").onFirst().performClick()
        compose.await { compose.shown("账号与安全") }
    }

    @Test
    fun aSignedInUserLogsOutFromSettings() {
        val vm = signedInSettings("13800000009")
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("退出登录"))
        compose.onNodeWithText("退出登录").performClick()
        compose.onNodeWithText("确定要退出登录吗？").assertExists()
        compose.onNodeWithText(compose.activity.getString(R.string.confirm)).performClick()
        // Signed out: the account's session ends; the profile offers login again.
        compose.await { vm.userLiveData.value?.online != "2" && compose.shown("立刻登录") }
    }

    @Test
    fun clearingTheCacheEmptiesTheCacheDirOnlyFromAHundredMegabytes() {
        val cache = compose.activity.cacheDir
        RandomAccessFile(File(cache, "small.bin"), "rw").use { it.setLength(10L shl 20) }
        // A device's disk, 64 GiB with 20 GiB free: the page's shares animate from a total of 0 as it opens.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 16_777_216, 5_242_880, 5_242_880)
        openSettings()
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("清理缓存"))
        compose.onNodeWithText("清理缓存").performClick()
        compose.await { compose.shown("Clear") }
        compose.onNodeWithText("Clear").performClick()
        compose.waitForIdle()
        assertTrue(File(cache, "small.bin").exists())
        // Opened again, the screen measures the cache anew.
        RandomAccessFile(File(cache, "big.bin"), "rw").use { it.setLength(120L shl 20) }
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        compose.await { compose.shown("清理缓存") && !compose.shown("Clear") }
        compose.onNodeWithText("清理缓存").performClick()
        compose.await { compose.shown("Clear") }
        compose.onNodeWithText("Clear").performClick()
        compose.await { !File(cache, "big.bin").exists() }
    }

    @Test
    fun aClearedCacheShowsItsSizeMeasuredAgain() {
        RandomAccessFile(File(compose.activity.cacheDir, "big.bin"), "rw").use { it.setLength(120L shl 20) }
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 16_777_216, 5_242_880, 5_242_880)
        openSettings()
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("清理缓存"))
        compose.onNodeWithText("清理缓存").performClick()
        compose.await { compose.shown("Clear") && !compose.shown("0.00 MB") }
        compose.onNodeWithText("Clear").performClick()
        compose.await { compose.shown("0.00 MB") }
    }
}
