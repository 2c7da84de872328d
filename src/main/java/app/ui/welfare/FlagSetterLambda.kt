/*
 * Writes a Boolean state on invoke according to actionId: 2 or 3 write true, 0 or 1 call
 * setBoolValue(false), and other ids write false.
 */
package app.ui.welfare

import androidx.compose.runtime.MutableState

class FlagSetterLambda(
    private val flagState: MutableState<in Boolean>,
    private val actionId: Int
) : () -> Unit {
    override fun invoke() {
        applyAction()
    }

    private fun applyAction() {
        when (actionId) {
            0, 1 -> flagState.setBoolValue(false)
            2, 3 -> flagState.value = true
            else -> flagState.value = false
        }
    }
}
