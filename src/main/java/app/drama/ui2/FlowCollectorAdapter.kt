/*
 * Acts as a flow collector whose kind picks the behaviour and fixes how the three untyped fields
 * are cast, so a field of the wrong type throws ClassCastException on the first emit. Kind 0
 * handles scroll-end booleans, kind 1 filters repeated keys, and other kinds pass each value with
 * its context to FileObserverHolder.withContextUndispatched.
 */
package app.drama.ui2

import android.util.Log
import androidx.compose.foundation.lazy.grid.LazyGridState
import app.coroutines.FileObserverHolder
import app.flow.DistinctChangesFlow
import app.flow.internal.FlowSymbols
import app.threadcontext.RewardClickAction
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

class FlowCollectorAdapter(
    val kind: Int,
    val source: Any?,
    val state: Any?,
    val callback: Any?,
) : FlowCollector<Any?> {

    /** Forwards values to [downstream] within [context]. */
    constructor(downstream: FlowCollector<Any?>, context: CoroutineContext)
        : this(2, context, RewardClickAction.threadContextElements(context), emitTo(downstream))

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val isEnd = value as Boolean
                // Calls back only on true and only when more items exist than are visible: 30
                // items with 12 visible calls back, while 8 items with 12 visible do not.
                if (isEnd && (source as List<*>).size > (state as LazyGridState).layoutInfo.visibleItemsInfo.size) {
                    Log.d("HomeScreen1", "到达底部")
                    (callback as (Any?, Any?, Any?, Any?) -> Any?).invoke("", false, 21, false)
                }
            }
            1 -> {
                val flow = source as DistinctChangesFlow<Any?>
                val key = flow.keySelector(value)
                val holder = state as Ref.ObjectRef<Any?>
                val last = holder.element
                // The holder starts as the NULL symbol, so the first value always passes; later
                // values pass only when the comparator returns false for the last kept key and
                // this key.
                val isDifferent = last === FlowSymbols.NULL || !(flow.comparator(last, key) as Boolean)
                if (isDifferent) {
                    holder.element = key
                    val downstream = callback as FlowCollector<Any?>
                    downstream.emit(value)
                }
            }
            else -> {
                FileObserverHolder.withContextUndispatched(
                    source as CoroutineContext,
                    value,
                    state,
                    callback as suspend (Any?) -> Unit
                )
            }
        }
    }

    private companion object {
        fun emitTo(downstream: FlowCollector<Any?>): suspend (Any?) -> Unit = { downstream.emit(it) }
    }
}
