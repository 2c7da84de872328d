package com.mivorio.lwatch.message

import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import backend.BackendStandIn
import com.mivorio.lwatch.MainActivity
import com.mivorio.lwatch.ui.splash.await
import com.mivorio.lwatch.ui.splash.signedInEarlier
import com.mivorio.lwatch.ui.splash.startRules
import org.android.agoo.xiaomi.MiPushRegistar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A vendor channel's notification, clicked: MfrMessageActivity with the Umeng message JSON in "body". */
fun clickNotification(body: String): MfrMessageActivity {
    val intent = Intent(RuntimeEnvironment.getApplication(), MfrMessageActivity::class.java).putExtra("body", body)
    val activity = Robolectric.buildActivity(MfrMessageActivity::class.java, intent).setup().get()
    repeat(200) { if (!activity.isFinishing) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5) } }
    return activity
}

fun message(extra: String) = """{"msg_id":"m1","display_type":"notification","body":{"title":"新剧上线","text":"点开看看","after_open":"go_custom"},"extra":{$extra}}"""

/** On a later start: the push channels register; a notification naming a route opens the app there, after the splash ad. */
@RunWith(RobolectricTestRunner::class)
class PushJobsTest {
    private val backend = BackendStandIn()
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = startRules(backend, compose) {
        RuntimeEnvironment.getApplication().getSharedPreferences("AppPrefs", Context.MODE_PRIVATE).edit()
            .putBoolean("agree_policy", true).putBoolean("can_load_splash_ad", true).commit()
        signedInEarlier()
        MiPushRegistar.registeredAppId = null
        val click = clickNotification(message(""""route":"about""""))
        assertTrue(click.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(click).nextStartedActivity.component!!.className)
    }

    @Test
    fun aNotificationOpensTheAppOnTheRouteItNames() {
        compose.await { compose.onAllNodesWithText("检查更新").fetchSemanticsNodes().isNotEmpty() }
        assertEquals("about", compose.activity.mainViewModel.redirectRouteLiveData.value)
    }

    @Test
    fun theSplashRegistersTheXiaomiChannelWithTheAppsId() {
        compose.await { MiPushRegistar.registeredAppId != null }
        assertEquals("YOUR_MI_PUSH_APP_ID", MiPushRegistar.registeredAppId)
    }
}

/** The message's rules: without a route the app opens as usual; what is no Umeng message opens nothing. */
@RunWith(RobolectricTestRunner::class)
class NotificationMessageTest {
    @Test
    fun aMessageWithoutARouteOpensTheAppAsUsual() {
        val click = clickNotification(message(""""campaign":"winter""""))
        assertEquals(MainActivity::class.java.name, shadowOf(click).nextStartedActivity.component!!.className)
        val vm = Robolectric.buildActivity(MainActivity::class.java).setup().get().mainViewModel
        assertNull(vm.redirectRouteLiveData.value)
    }

    @Test
    fun aBodyThatIsNoMessageIsIgnored() {
        for (body in listOf("""{"display_type":"notification","body":{}}""", "not json")) {
            val click = clickNotification(body)
            assertFalse(click.isFinishing)
            assertNull(shadowOf(click).nextStartedActivity)
        }
    }
}
