/*
 * Sends every block to DefaultDispatcher's scheduler with the shared task mode, so both
 * dispatchers run on one worker pool; dispatchYield differs only by passing true as the last flag,
 * and limitedParallelism adds no limit at or above maxPoolSize.
 */
package dispatch

import cf.k_2
import kotlin.jvm.internal.n_2
import app.async.x

internal object IoDispatcher2 : x() {

    override fun dispatch(context: k_2, block: Runnable) {
        DefaultDispatcher.scheduler.dispatch(block, DefaultSchedulerConfig.taskMode, false)
    }

    override fun dispatchYield(context: k_2, block: Runnable) {
        DefaultDispatcher.scheduler.dispatch(block, DefaultSchedulerConfig.taskMode, true)
    }

    override fun limitedParallelism(parallelism: Int): x {
        n_2.g(parallelism)
        return if (parallelism >= DefaultSchedulerConfig.maxPoolSize) {
            this
        } else {
            super.limitedParallelism(parallelism)
        }
    }
}
