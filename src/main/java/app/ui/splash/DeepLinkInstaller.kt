/*
 * Puts a new TorvoDexCallback into adapterHolder, waits two seconds, then passes whatever the
 * holder holds at that point as a UMLinkListener to fetch install parameters.
 */
package app.ui.splash

import android.content.Context
import com.mivorio.lwatch.viewmodel.MainViewModel
import com.umeng.umlink.MobclickLink
import com.umeng.umlink.UMLinkListener
import app.torvodex.TorvoDexCallback
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

suspend fun installDeepLink(
    context: Context,
    mainViewModel: MainViewModel,
    adapterHolder: Ref.ObjectRef<Any?>
) {
    adapterHolder.element = TorvoDexCallback(mainViewModel, 1)
    delay(2000L)
    // The holder is read again after the delay, so a callback stored there in the meantime is the
    // one used, and a null element throws.
    val listener = adapterHolder.element
        ?: throw UninitializedPropertyAccessException("lateinit property torvodexAdapter has not been initialized")
    MobclickLink.getInstallParams(context, true, listener as UMLinkListener)
}
