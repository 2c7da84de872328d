/*
 * Wraps a contentPanel call as a composable () -> Unit object. Every argument is captured up
 * front, so the welfare list can be passed wherever composable content is expected.
 */
package app.ui.welfare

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
 * The six countdownMillis values are fixed when the object is built; showing new values needs a
 * new instance.
 */
internal class WelfareContentLambda(
    private val listState: LazyListState,
    private val user: User?,
    private val sectionKey: Int,
    private val items: List<BottomNavItem>,
    private val navController: NavController,
    private val mainViewModel: MainViewModel,
    private val dramaViewModel: DramaViewModel,
    private val records: List<DramaRecord>,
    private val settings: WelfareSettings?,
    private val welfareTimes: UserWelfareTimes?,
    private val countdownMillis1: Long,
    private val countdownMillis2: Long,
    private val countdownMillis3: Long,
    private val countdownMillis4: Long,
    private val countdownMillis5: Long,
    private val countdownMillis6: Long,
    private val onSelect: (Int) -> Unit,
    private val onLogin: () -> Unit,
    private val onRefresh: () -> Unit,
    private val onAction: () -> Unit,
    private val modifier: Modifier
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Arguments are positional, so their order must match contentPanel's parameters. onSelect
        // lands in onNavigate, and onLogin, onRefresh and onAction follow in that order.
        // Reordering either list silently swaps callbacks of the same type.
        contentPanel(
            listState, user, sectionKey, items, navController, mainViewModel,
            dramaViewModel, records, settings, welfareTimes,
            countdownMillis1, countdownMillis2, countdownMillis3,
            countdownMillis4, countdownMillis5, countdownMillis6,
            onSelect, onLogin, onRefresh, onAction, modifier
        )
    }
}
