/*
 * Acts as a two-argument callback whose behavior is fixed by kind. Kinds 0 and 1 treat p2 as a
 * horizontal drag amount: a positive drag selects the first value, and a zero or negative drag
 * selects the second. The chosen value is written into the source state, and the target view model
 * is asked to reload only when that value changes. Any other kind stores p2 as a coroutine context
 * element in the target array, at the index held by source, and then advances that index.
 */
package app.ui

import androidx.compose.runtime.MutableState
import app.ui.compose2.resetDetails
import com.mivorio.lwatch.viewmodel.MainViewModel
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref

internal class SwipeModeHandler(
    private val kind: Int,
    private val target: Any?,
    private val source: Any?
) : Function2<Any, Any, Unit> {

    override fun invoke(p1: Any, p2: Any) {
        if (kind == 0) {
            val delta = (p2 as Number).toFloat()
            if (delta > 0f) {
                val s = source as MutableState<Any?>
                // This guard stops a continuous drag from reloading on every step, so the reload
                // runs once per change of direction; for example, drags of +3, +5 and -2 set 1,
                // skip, then set 2.
                if (readIntState(s) != 1) {
                    s.value = 1
                    reloadCaptainData((s.value as Number).toInt(), target as MainViewModel)
                }
            } else {
                val s = source as MutableState<Any?>
                if (readIntState(s) != 2) {
                    s.value = 2
                    reloadCaptainData((s.value as Number).toInt(), target as MainViewModel)
                }
            }
        } else if (kind == 1) {
            val delta = (p2 as Number).toFloat()
            if (delta > 0f) {
                val s = source as MutableState<Any?>
                if ((s.value as String) != "coin") {
                    s.value = "coin"
                    resetDetails(target as MainViewModel, s.value as String)
                }
            } else {
                val s = source as MutableState<Any?>
                if ((s.value as String) != "cash") {
                    s.value = "cash"
                    resetDetails(target as MainViewModel, s.value as String)
                }
            }
        } else {
            // Collects each context element into the array at the running index.
            val element = p2 as CoroutineContext.Element
            (target as Array<CoroutineContext?>)[(source as Ref.IntRef).element++] = element
        }
    }
}
