package app.ui.welfare

import android.content.Context
import com.mivorio.lwatch.viewmodel.MainViewModel
import com.mivorio.risk.SecurityStatusProvider

/** The welfare actions' risk check, under the compiled app's short name: 0 when the device may claim rewards. */
object n_2 {
    /** 1: developer mode is on; 2: an accessibility service outside the allowed ones runs; 0: neither. */
    @JvmStatic
    fun f(context: Context, viewModel: MainViewModel): Int = when {
        SecurityStatusProvider.isDeveloperModeEnabled() -> 1
        SecurityStatusProvider.isAccessibilityEnabled() -> 2
        else -> 0
    }
}
