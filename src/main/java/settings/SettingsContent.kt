package settings

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.mivorio.lwatch.ui.settings.SettingsScreen
import com.mivorio.lwatch.viewmodel.MainViewModel

/** Route settings: the settings screen (account, youth mode, cache, appearance, about, logout). */
@Composable
fun SettingsContent(navController: NavHostController, mainViewModel: MainViewModel) = SettingsScreen(navController, mainViewModel)
