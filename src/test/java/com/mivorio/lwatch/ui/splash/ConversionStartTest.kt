package com.mivorio.lwatch.ui.splash

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import backend.BackendStandIn
import com.bytedance.ads.convert.BDConvert
import com.bytedance.applog.AppLog
import com.mivorio.lwatch.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** After consent the splash starts the conversion SDK on AppLog (initJlAdSDK); before it, nothing. */
@RunWith(RobolectricTestRunner::class)
class ConversionStartTest {
    private val backend = BackendStandIn()
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = startRules(backend, compose) {}

    @Test
    fun consentStartsAppLogWithTheConversionSdkAttached() {
        compose.onNodeWithText("欢迎使用洋葱剧场").assertExists()
        assertNull(AppLog.getInitConfig())

        compose.onNodeWithText("同意").performClick()
        compose.await { AppLog.getInitConfig() != null }
        val config = AppLog.getInitConfig()
        assertEquals("YOUR_JULIANG_APP_ID", config.aid)
        assertEquals("JuLiang", config.channel)
        assertTrue(config.isAutoTrackEnabled && AppLog.getEncryptAndCompress())
        assertSame(AppLog.getInstance(), BDConvert.getInstance().appLog)
    }
}
