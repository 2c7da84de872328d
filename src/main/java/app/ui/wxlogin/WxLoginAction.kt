/*
 * Turns a button press into a login attempt through PixelConverter.login, with mode choosing which
 * shared Compose state supplies the code. The caller owns every state passed in, so writes here
 * recompose whatever UI reads them. loadingState is set to true before each login call and is also
 * passed to that call.
 */
package app.ui.wxlogin

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController

import app.support2.PixelConverter

import com.mivorio.lwatch.viewmodel.MainViewModel

/**
 * Implements Function0<Unit> so an instance can be passed wherever a () -> Unit is expected, such
 * as a Button onClick; mode is fixed at construction.
 */
class WxLoginAction(
    private val loadingState: MutableState<Boolean>,
    private val context: Context,
    private val viewModel: MainViewModel,
    private val navController: NavHostController,
    private val agreedState: MutableState<Boolean>,
    private val wxCodeState: MutableState<Any?>,
    private val pendingCodeState: MutableState<Any?>,
    val mode: Int
) : Function0<Unit> {

    // Mode 0 logs in with wxCodeState when agreed, else sets pendingCodeState.
    // Any other mode clears agreedState, sets wxCodeState and logs in with pendingCodeState.
    override fun invoke() {
        when (mode) {
            0 -> {
                if (agreedState.value) {
                    loadingState.value = true
                    // The cast requires wxCodeState to hold a String here; any other value throws
                    // ClassCastException before login runs.
                    PixelConverter.login(
                        context = context,
                        code = wxCodeState.value as String,
                        viewModel = viewModel,
                        navController = navController,
                        loadingState = loadingState
                    )
                } else {
                    pendingCodeState.value = true
                }
            }

            else -> {
                // These three writes run before pendingCodeState is cast below, so they stay in
                // place even if that cast throws.
                agreedState.value = false
                wxCodeState.value = true
                loadingState.value = true
                PixelConverter.login(
                    context = context,
                    code = pendingCodeState.value as String,
                    viewModel = viewModel,
                    navController = navController,
                    loadingState = loadingState
                )
            }
        }
    }
}
