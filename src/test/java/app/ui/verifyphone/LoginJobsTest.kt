package app.ui.verifyphone

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import app.home.phoneLoginJob
import backend.BackendStandIn
import backend.SmsGateway
import com.mivorio.lwatch.MainActivity
import com.mivorio.lwatch.R
import com.mivorio.lwatch.data.model.User
import com.mivorio.lwatch.wxapi.WXEntryActivity
import com.mivorio.lwatch.ui.splash.await
import com.mivorio.lwatch.ui.splash.consentAndAwaitTab
import com.mivorio.lwatch.ui.splash.consentAndOpenTab
import com.mivorio.lwatch.ui.splash.shown
import com.mivorio.lwatch.ui.splash.startRules
import com.mivorio.lwatch.ui.splash.weChatAnswers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** From the start: the profile's phone sign-in by SMS code, then the deletion notice; WeChat sign-in from settings. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class LoginJobsTest {
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules = startRules(BackendStandIn(), compose) {}

    /** From the profile tab: settings, then its account row (the account page signed in, WeChat sign-in signed out). */
    private fun openTheAccountRowTo(shows: String) {
        compose.onAllNodesWithContentDescription("设置").onFirst().performClick()
        compose.await { compose.shown("账号与安全") }
        compose.onNodeWithText("账号与安全").performClick()
        compose.await { compose.shown(shows) }
    }

    @Test
    fun aValidAgreedPhoneGetsOneCodeAMinuteWhichSignsItInAndDeletionWaitsForTheNotice() {
        compose.consentAndOpenTab(R.string.global_nav_label_5)
        val prefs = compose.activity.getSharedPreferences("AppPrefs", 0)
        val token = prefs.getString("access_token", null)
        compose.onNodeWithText("立刻登录").performClick()
        compose.await { compose.shown("手机号登录") }
        // An empty phone asks nothing; a short one, agreed, gets no code.
        compose.onNodeWithText("手机号登录").performClick()
        compose.onNodeWithText("服务协议及隐私保护").assertDoesNotExist()
        compose.onNode(hasSetTextAction()).performTextInput("1380000")
        compose.onNode(isToggleable()).performClick()
        compose.onNodeWithText("手机号登录").performClick()
        compose.waitForIdle()
        assertNull(SmsGateway.inbox("1380000"))
        // Not agreed, the dialog asks first; agreed there, the phone gets a code and the verify page opens for it.
        compose.onNode(isToggleable()).performClick()
        compose.onNode(hasSetTextAction()).performTextReplacement("13800000011")
        compose.onNodeWithText("手机号登录").performClick()
        compose.onNodeWithText("同意").performClick()
        compose.await { compose.shown("13800000011") && compose.shown("重新发送") }
        val code = SmsGateway.inbox("13800000011")!!
        assertEquals(6, code.length)
        // A new code within the minute is refused; a wrong code is refused and the field cleared; the right one signs in.
        compose.onNodeWithText("重新发送").performClick()
        compose.await { compose.onAllNodesWithText("秒后重新发送", substring = true).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasSetTextAction()).performTextInput("9$code")
        compose.onNodeWithText("确认").performClick()
        compose.await { !compose.shown("确认") }
        assertEquals(code, SmsGateway.inbox("13800000011"))
        compose.onNode(hasSetTextAction()).performTextInput(code)
        compose.onNodeWithText("确认").performClick()
        val vm = compose.activity.mainViewModel
        compose.await { vm.userLiveData.value?.phone == "13800000011" && compose.shown("用户0011") && prefs.getString("access_token", null) != token }
        // The account's deletion is confirmed only once its notice is acknowledged.
        openTheAccountRowTo("注销账号")
        compose.onAllNodesWithText("注销账号").onFirst().performClick()
        compose.await { compose.shown("确认注销") }
        compose.onNodeWithText("确认注销").assertIsNotEnabled()
        compose.onNode(isToggleable()).performSemanticsAction(SemanticsActions.OnClick)
        compose.onNodeWithText("确认注销").assertIsEnabled()
    }

    @Test
    fun aPhoneTypedWithATrailingSpaceIsCheckedAsTypedWithoutIt() {
        compose.consentAndOpenTab(R.string.global_nav_label_5)
        compose.onNodeWithText("立刻登录").performClick()
        compose.await { compose.shown("手机号登录") }
        compose.onNode(hasSetTextAction()).performTextInput("13800000012 ")
        compose.onNode(isToggleable()).performClick()
        compose.onNodeWithText("手机号登录").performClick()
        // The code goes to the number without the space, and the verify page checks it for that number.
        compose.await { compose.shown("13800000012") && compose.shown("重新发送") }
        compose.onNode(hasSetTextAction()).performTextInput(SmsGateway.inbox("13800000012")!!)
        compose.onNodeWithText("确认").performClick()
        val vm = compose.activity.mainViewModel
        compose.await { vm.userLiveData.value?.phone == "13800000012" }
    }

    @Test
    fun aCheckedPhoneSignsInWithNoFailureReported() {
        compose.consentAndAwaitTab(R.string.global_nav_label_5)
        val vm = compose.activity.mainViewModel
        compose.await { vm.deviceInfo.value != null }
        SmsGateway.send("13800000013")
        SmsGateway.check("13800000013", SmsGateway.inbox("13800000013")!!)
        var signedIn: User? = null
        var failed: String? = null
        runBlocking { phoneLoginJob(vm, { signedIn = it }, { failed = it }, "13800000013") }
        assertEquals("13800000013", signedIn?.phone)
        assertNull(failed)
    }

    @Test
    fun weChatSignsInOnceTheAgreementIsTicked() {
        compose.consentAndOpenTab(R.string.global_nav_label_5)
        val vm = compose.activity.mainViewModel
        compose.await { vm.userLiveData.value != null }
        openTheAccountRowTo("微信登录")
        compose.onNode(isToggleable()).performClick()
        compose.onNodeWithText("微信登录").performClick()
        // WeChat answers by opening the manifest's entry activity with its code, which hands it to the waiting sign-in.
        val answer = weChatAnswers()
        assertEquals(WXEntryActivity::class.java.name, compose.activity.packageManager.resolveActivity(answer, 0)!!.activityInfo.name)
        // Signed in, the page closes (its loading cleared) and the account's id is kept.
        compose.await { vm.userLiveData.value?.online == "2" && !compose.shown("微信登录") }
        assertEquals(vm.userLiveData.value!!.id, compose.activity.getSharedPreferences("AppPrefs", 0).getString("user_id", null))
    }
}
