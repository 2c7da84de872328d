/*
 * Builds the welfare page as one LazyColumn of fixed sections in a set order. Static top, banner
 * and header blocks come first, then the online-status item, a dialog slot, the navigation panel
 * and the drama rewards item, and finally notice, rules and footer. The caller's list state, user,
 * settings, countdowns and callbacks flow only into the three middle items that need them.
 */
package app.ui.welfare

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import com.mivorio.lwatch.data.model.User
import com.mivorio.lwatch.data.model.UserWelfareTimes
import com.mivorio.lwatch.data.model.WelfareSettings
import com.mivorio.lwatch.viewmodel.DramaViewModel
import com.mivorio.lwatch.viewmodel.MainViewModel

/**
 * 福利列表页面。
 */

@Composable
fun contentPanel(
    listState: LazyListState,
    user: User?,
    sectionKey: Int,
    items: List<BottomNavItem>,
    navController: NavController,
    mainViewModel: MainViewModel,
    dramaViewModel: DramaViewModel,
    records: List<DramaRecord>,
    settings: WelfareSettings?,
    welfareTimes: UserWelfareTimes?,
    countdownMillis1: Long,
    countdownMillis2: Long,
    countdownMillis3: Long,
    countdownMillis4: Long,
    countdownMillis5: Long,
    countdownMillis6: Long,
    onNavigate: (Int) -> Unit,
    onLogin: () -> Unit,
    onRefresh: () -> Unit,
    onAction: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Passing in the caller's listState keeps the scroll position owned outside this function, so
    // it survives recomposition.
    LazyColumn(
        state = listState,
        modifier = modifier,
    ) {
        // Items have no keys, so each is identified by its index; inserting a section shifts the
        // identity of every later one.
        item { TopContent() }
        item { BannerContent() }
        item { HeaderContent() }
        // sectionKey, user, navController and mainViewModel go to all three dynamic items; only
        // this one gets onLogin.
        item {
            OnlineContentItem(
                sectionKey = sectionKey,
                user = user,
                navController = navController,
                mainViewModel = mainViewModel,
                onLogin = onLogin,
            )
        }
        item { DialogContent() }
        item {
            ContentPanelItem(
                sectionKey = sectionKey,
                items = items,
                user = user,
                navController = navController,
                mainViewModel = mainViewModel,
                onNavigate = onNavigate,
                onRefresh = onRefresh,
            )
        }
        // Only this item receives the six countdown values, settings and welfare times. It shares
        // onNavigate with the panel above.
        item {
            DramaContentItem(
                sectionKey = sectionKey,
                records = records,
                countdownMillis1 = countdownMillis1,
                countdownMillis2 = countdownMillis2,
                countdownMillis3 = countdownMillis3,
                countdownMillis4 = countdownMillis4,
                countdownMillis5 = countdownMillis5,
                countdownMillis6 = countdownMillis6,
                settings = settings,
                welfareTimes = welfareTimes,
                user = user,
                mainViewModel = mainViewModel,
                dramaViewModel = dramaViewModel,
                navController = navController,
                onNavigate = onNavigate,
                onAction = onAction,
            )
        }
        item { NoticeContent() }
        item { RulesContent() }
        item { Footer() }
    }
}
