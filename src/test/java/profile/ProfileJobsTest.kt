package profile

import android.content.ClipboardManager
import android.content.Context
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import backend.BackendStandIn
import backend.SmsGateway
import com.mivorio.lwatch.MainActivity
import com.mivorio.lwatch.R
import com.mivorio.lwatch.ui.splash.await
import com.mivorio.lwatch.ui.splash.consentAndOpenTab
import com.mivorio.lwatch.ui.splash.shown
import com.mivorio.lwatch.ui.splash.signedInByPhone
import com.mivorio.lwatch.ui.splash.startRules
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The profile tab from the start (consent, home, the bottom bar's last tab); its promotion card and invite QR code. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProfileJobsTest {
    private val backend = BackendStandIn()
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = startRules(backend, compose) {}

    @Test
    fun signedOutTheTabOffersLoginAndKeepsTheWalletClosed() {
        compose.consentAndOpenTab(R.string.global_nav_label_5)
        compose.await { compose.shown("立刻登录") }
        // Signed out, the coins and the cash read "-".
        assertEquals(2, compose.onAllNodesWithText("-").fetchSemanticsNodes().size)
        compose.onNodeWithText("钱包").performClick()
        compose.await { compose.shown("请先登录，再来使用钱包功能") }
        compose.onNodeWithText("确定").performClick()
        compose.onNodeWithText("立刻登录").performClick()
        compose.await { compose.shown("手机号登录") }
        // From here the phone gets a code, which the verify page signs in.
        compose.onNode(hasSetTextAction()).performTextInput("13800000021")
        compose.onNodeWithText("手机号登录").performClick()
        compose.onNodeWithText("同意").performClick()
        compose.await { compose.shown("请输入验证码") }
        compose.onNode(hasSetTextAction()).performTextInput(SmsGateway.inbox("13800000021")!!)
        compose.onNodeWithText("确认").performClick()
        val vm = compose.activity.mainViewModel
        compose.await { vm.userLiveData.value?.phone == "13800000021" }
    }

    @Test
    fun signedInTheTabShowsTheUserFromTheBackend() {
        val vm = compose.signedInByPhone("13800000025")
        compose.await { compose.shown("用户0025") }
        // Applying to promote: the backend gives the user an invite code, which the card shows and copies.
        compose.onNodeWithText("立即申请").performScrollTo().performClick()
        compose.await { vm.user.value?.inviteCode.orEmpty().isNotEmpty() }
        val code = vm.user.value!!.inviteCode!!
        compose.await { compose.shown("您的邀请码：$code") }
        // The card's QR code reads back as the invite link.
        compose.await { compose.onAllNodesWithContentDescription("Invitation Code QR").fetchSemanticsNodes().isNotEmpty() }
        // The image is made off the main thread: read it once it is there.
        compose.await { vm.qrCodeBitmap.value?.let { runCatching { alipay.decodeQr(it) }.getOrNull() } == "https://static.invite.example/invite/invite_click.html?inviteCode=$code" }
        compose.onNodeWithText("复制邀请码").performScrollTo().performClick()
        val clipboard = compose.activity.getSystemService(ClipboardManager::class.java)!!
        assertEquals(code, clipboard.primaryClip!!.getItemAt(0).text.toString())
        compose.onNodeWithText("钱包").performClick()
        compose.await { !compose.shown("用户0025") }
    }
}
