/*
 * Each time it is invoked, sets two Int states in order, first then second, to their captured
 * values.
 */
package app.ui.components

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Lambda

class StateSetterAction(
    val firstState: MutableState<Int>,
    val firstValue: Int,
    val secondState: MutableState<Int>,
    val secondValue: Int,
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        firstState.value = firstValue
        secondState.value = secondValue
    }
}
