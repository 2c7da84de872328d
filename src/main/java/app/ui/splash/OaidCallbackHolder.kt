package app.ui.splash

import android.content.Context
import app.oaid.OaidListener
import com.mivorio.lwatch.viewmodel.MainViewModel
import kotlin.jvm.internal.Ref

/**
 * Listener passed to OaidHelper; it keeps context and mainViewModel for its callbacks.
 */
class OaidCallbackHolder(
    private val adapterHolder: Ref.ObjectRef<Any?>,
    private val context: Context,
    private val mainViewModel: MainViewModel
) : OaidListener
