package app.ui.components

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ComponentsTest {
    @get:Rule val rule = createEmptyComposeRule()

    @Test
    fun highlightMarksEveryMatchOfTheKeywordInAnyCase() {
        val text = HighlightedText.highlight("Love me, LOVE me not", "love", Color.Red)
        assertEquals("Love me, LOVE me not", text.text)
        assertEquals(listOf(0 until 4, 9 until 13), text.spanStyles.map { it.start until it.end })
        assertEquals(0, HighlightedText.highlight("Love", "", Color.Red).spanStyles.size)
    }

    @Test
    fun ycDialogButtonsReachConfirmAndCancel() {
        var confirmed = 0
        var cancelled = 0
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            YcDialog("退出登录", "确定退出吗？", { confirmed++ }) { cancelled++ }
        }
        rule.onNodeWithText("退出登录").assertExists()
        rule.onNodeWithText("确定").performClick()
        rule.onNodeWithText("取消").performClick()
        assertEquals(1 to 1, confirmed to cancelled)
    }
}
