package com.mivorio.lwatch.ui.splash

import android.content.Intent
import android.os.Looper
import android.provider.Settings
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.network.NetworkConfig
import backend.BackendStandIn
import backend.CarrierGateway
import com.mivorio.lwatch.MainActivity
import com.mivorio.lwatch.R
import com.mivorio.lwatch.data.model.User
import com.mivorio.lwatch.viewmodel.MainViewModel
import com.mivorio.lwatch.wxapi.WXEntryActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.rules.TestRule
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The backend stand-in, and a device with an Android id, around the app's start; prepare runs before MainActivity starts. */
fun startRules(backend: BackendStandIn, compose: TestRule, prepare: () -> Unit): RuleChain =
    RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            System.setProperty("lwatch.api.base_url", backend.start())
            System.setProperty("lwatch.api.public_key", backend.publicKeyBase64)
            // A device has an Android id; Robolectric's starts without one.
            Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "5f2a9c01d4e3b7a6")
            prepare()
        }

        override fun after() {
            backend.stop()
            System.clearProperty("lwatch.api.base_url")
            System.clearProperty("lwatch.api.public_key")
        }
    }).around(compose)

/** Runs the app (its looper, its clocks, the backend's answers) until condition holds: 1500 frames, and 15 s on a busy machine. */
fun AndroidComposeTestRule<*, *>.await(condition: () -> Boolean) {
    val until = System.currentTimeMillis() + 15_000
    var frame = 0
    while (frame++ < 1500 || System.currentTimeMillis() < until) {
        if (condition()) return
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        mainClock.advanceTimeBy(16)
        Thread.sleep(2)
    }
    assertTrue("condition not met", condition())
}

/** The first start's consent, then the silent sign-in's token and the bottom bar's tab (a string resource) shown. */
fun AndroidComposeTestRule<*, *>.consentAndAwaitTab(tab: Int) {
    onNodeWithText("同意").performClick()
    await { activity.getSharedPreferences("AppPrefs", 0).getString("access_token", null) != null && shown(activity.getString(tab)) }
}

/** consentAndAwaitTab, then that tab opened. */
fun AndroidComposeTestRule<*, *>.consentAndOpenTab(tab: Int) {
    consentAndAwaitTab(tab)
    onNodeWithText(activity.getString(tab)).performClick()
}

fun AndroidComposeTestRule<*, *>.shown(text: String) = onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

/** What an earlier start leaves on a later one: the device's account on the backend, its id and token stored. */
fun signedInEarlier() {
    val app = RuntimeEnvironment.getApplication()
    runBlocking { MainViewModel(app).loginUser(NetworkConfig.createRetrofit(app).getService(), User(uniqueId = "5f2a9c01d4e3b7a6")) }
}

/**
 * The first start's consent, then the phone signed in by the carrier's one-tap token (again until the account holds:
 * the start's own loads may hand back the device's user), then the tab (the profile's unless named) opened.
 */
fun AndroidComposeTestRule<*, MainActivity>.signedInByPhone(phone: String, tab: Int = R.string.global_nav_label_5): MainViewModel {
    consentAndAwaitTab(tab)
    val vm = activity.mainViewModel
    val api = NetworkConfig.createRetrofit(activity).getService()
    await {
        vm.userLiveData.value?.let { it.phone == phone && it.online == "2" } == true ||
            false.also { runBlocking { vm.loginUmengPhone(CarrierGateway.issueToken(phone), "device-${phone.takeLast(2)}", api) } }
    }
    onNodeWithText(activity.getString(tab)).performClick()
    return vm
}

/** WeChat answers a sign-in by opening the activity it was handed (the app's wxapi.WXEntryActivity), which runs; its intent is returned. */
fun weChatAnswers(): Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.also {
    Robolectric.buildActivity(WXEntryActivity::class.java, it).setup()
}
