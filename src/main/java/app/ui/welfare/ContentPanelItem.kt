/*
 * Renders the sign-in panel as a lazy list item by passing every argument unchanged to signPanel,
 * with no state or logic of its own.
 */
package app.ui.welfare

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.mivorio.lwatch.data.model.User
import com.mivorio.lwatch.viewmodel.MainViewModel

@Composable
fun LazyItemScope.ContentPanelItem(user: User, elements: List<Any?>, navController: NavController, mainViewModel: MainViewModel, onGoWatch: (Int) -> Unit, onLogin: () -> Unit) {
    signPanel(user, elements, navController, mainViewModel, onGoWatch, onLogin)
}
