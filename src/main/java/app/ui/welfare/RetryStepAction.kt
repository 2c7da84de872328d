/*
 * Callback that moves a step flow forward, sometimes after loading an ad first.
 */
package app.ui.welfare

import com.mivorio.lwatch.viewmodel.MainViewModel

// Modes 0 and 2 advance to the next step; modes 1 and 3 first load an ad that then runs mode 0 or 2.
class RetryStepAction(private val appContextFlags: MainViewModel, private val listFlags: (Int) -> Unit, private val iteratorFlags: Int, private val mode: Int) : Function0<Unit> {
    /**
     * Any mode other than 0, 1 or 2 behaves like mode 3. For example, iteratorFlags 4 in mode 0
     * calls listFlags(5).
     */
    private fun runStep() {
        when (mode) {
            0 -> {
                appContextFlags.setSplashAdFlag(true)
                listFlags(iteratorFlags + 1)
            }
            1 -> {
                appContextFlags.loadAdWithCallback(RetryStepAction(appContextFlags, listFlags, iteratorFlags, 0))
                // Loading is cleared right after the ad load is requested, not when the nested
                // action runs later.
                appContextFlags.setLoading(false)
            }
            2 -> {
                appContextFlags.setSplashAdFlag(true)
                listFlags(iteratorFlags + 1)
            }
            else -> {
                appContextFlags.loadAdWithCallback(RetryStepAction(appContextFlags, listFlags, iteratorFlags, 2))
                appContextFlags.setLoading(false)
            }
        }
    }

    override fun invoke() {
        runStep()
    }
}
