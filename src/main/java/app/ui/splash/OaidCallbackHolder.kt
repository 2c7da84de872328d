/*
 * Bundles a result holder, a context and the main view model into an OaidListener for the
 * device-ID lookup.
 */
package app.ui.splash

import android.content.Context
import app.oaid.OaidListener
import com.mivorio.lwatch.viewmodel.MainViewModel
import kotlin.jvm.internal.Ref

class OaidCallbackHolder(
    val oaidData: Ref.ObjectRef<Any?>,
    val context: Context,
    val mainViewModel: MainViewModel
) : OaidListener
