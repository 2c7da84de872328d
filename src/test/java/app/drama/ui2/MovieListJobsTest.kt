package app.drama.ui2

import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextReplacement
import backend.BackendStandIn
import com.bytedance.sdk.djx.DJXCatalog
import com.bytedance.sdk.djx.model.DJXDrama
import com.mivorio.lwatch.MainActivity
import com.mivorio.lwatch.R
import com.mivorio.lwatch.ui.splash.await
import com.mivorio.lwatch.ui.splash.consentAndAwaitTab
import com.mivorio.lwatch.ui.splash.consentAndOpenTab
import com.mivorio.lwatch.ui.splash.shown
import com.mivorio.lwatch.ui.splash.startRules
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** From the start: search from the home search bar to the result list; the Collect tab's favourites open their detail page (it shows the drama's description). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class MovieListJobsTest {
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules = startRules(BackendStandIn(), compose) {
        DJXCatalog.clear()
        listOf(1L to "狄仁杰之夜", 2L to "重生之都市", 3L to "夜色").forEach { (id, title) ->
            DJXCatalog.publish(DJXDrama().apply { this.id = id; this.title = title; type = "悬疑"; total = 10; desc = "${title}的故事"; coverImage = "http://127.0.0.1:1/$id.png" })
        }
    }

    @Test
    fun theHomeSearchBarOpensTheListAndAWordFindsItsDramas() {
        compose.consentAndAwaitTab(R.string.global_nav_label_1)
        compose.await { compose.shown("搜索短剧") }
        compose.onAllNodesWithText("搜索短剧").onFirst().performClick()
        compose.onNode(hasSetTextAction()).performTextReplacement("夜")
        compose.onNodeWithText("搜索").performClick()
        compose.await { compose.shown("夜色") && !compose.shown("重生之都市") }
        assertTrue(compose.shown("狄仁杰之夜"))
        // A row's play button opens the player.
        compose.onAllNodesWithText("立即播放").onFirst().performClick()
        compose.await { compose.shown("选集") }
    }

    @Test
    fun aSearchListsEachFoundDramaOnce() {
        compose.consentAndAwaitTab(R.string.global_nav_label_1)
        compose.await { compose.shown("搜索短剧") }
        compose.onAllNodesWithText("搜索短剧").onFirst().performClick()
        compose.onNode(hasSetTextAction()).performTextReplacement("色")
        compose.onNodeWithText("搜索").performClick()
        compose.await { compose.shown("夜色") }
        assertEquals(1, compose.onAllNodesWithText("夜色").fetchSemanticsNodes().size)
    }

    @Test
    fun theHomeCategoryTappedAgainClearsItsFilter() {
        compose.consentAndAwaitTab(R.string.global_nav_label_1)
        compose.await { compose.shown("悬疑") && compose.shown("夜色") }
        // A chosen category hides the top recommended row (one scrolling list fewer); tapped again, it comes back.
        fun lists() = compose.onAllNodes(hasScrollToIndexAction()).fetchSemanticsNodes().size
        val unfiltered = lists()
        compose.onAllNodesWithText("悬疑").onFirst().performClick()
        compose.await { lists() < unfiltered }
        compose.onAllNodesWithText("悬疑").onFirst().performClick()
        compose.await { lists() == unfiltered }
    }

    @Test
    fun aChosenHomeCategoryListsOnlyItsDramas() {
        DJXCatalog.publish(DJXDrama().apply { id = 4; title = "总裁的秘密"; type = "都市"; total = 10; desc = ""; coverImage = "http://127.0.0.1:1/4.png" })
        compose.consentAndAwaitTab(R.string.global_nav_label_1)
        compose.await { compose.shown("都市") && compose.shown("总裁的秘密") }
        compose.onAllNodesWithText("悬疑").onFirst().performClick()
        compose.await { compose.shown("夜色") && !compose.shown("总裁的秘密") }
    }

    @Test
    fun theCollectTabListsTheFavouritesAndOpensTheirDetail() {
        DJXCatalog.favorite(2, true)
        compose.consentAndOpenTab(R.string.global_nav_label_3)
        compose.await { compose.shown("重生之都市") }
        assertTrue(compose.shown("我的收藏"))
        assertFalse(compose.shown("夜色"))
        // The title (the row's centre holds its follow button).
        compose.onNodeWithText("重生之都市", useUnmergedTree = true).performClick()
        compose.await { compose.shown("简介") && !compose.shown("我的收藏") && compose.shown("重生之都市的故事") }
    }

    @Test
    fun theDetailPagesGuessYouLikeGridLoadsItsNextPageAtItsEnd() {
        (100L..129L).forEach { id -> DJXCatalog.publish(DJXDrama().apply { this.id = id; title = "剧集$id"; type = "都市"; total = 10; desc = ""; coverImage = "http://127.0.0.1:1/$id.png" }) }
        DJXCatalog.favorite(2, true)
        compose.consentAndOpenTab(R.string.global_nav_label_3)
        compose.await { compose.shown("重生之都市") }
        compose.onNodeWithText("重生之都市", useUnmergedTree = true).performClick()
        compose.await { compose.shown("简介") && compose.shown("剧集100") }
        // The first page holds 30 of the 33 dramas; scrolled to its end, the grid fetches the rest.
        val grid = compose.onNode(hasScrollToIndexAction() and hasAnyDescendant(hasText("剧集1", substring = true)))
        grid.performScrollToIndex(29)
        compose.await { runCatching { grid.performScrollToIndex(32) }.isSuccess && compose.shown("剧集129") }
    }
}
