/*
 * Polls two Compose states on a fixed delay and writes a freshly built MealState into a third.
 */
package app.ui.eatsubsidy

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.mivorio.lwatch.data.model.UserWelfareTimes
import com.mivorio.lwatch.data.model.WelfareSettings
import monitor.queue.delay

// Recomputes the meal subsidy state once per second
suspend fun refreshEatSubsidy(
    mealEnableState: State<WelfareSettings?>,
    mealTimesState: State<UserWelfareTimes?>,
    mealStateInfo: MutableState<MealState>
) {
    while (true) {
        delay(1000)
        // Both states must be non-null at each tick, or the !! reads throw and end the loop.
        val eatSubsidy = mealEnableState.value?.eatSubsidy!!
        val times = mealTimesState.value!!
        mealStateInfo.value = buildMealState(eatSubsidy, times)
    }
}
