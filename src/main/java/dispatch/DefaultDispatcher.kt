package dispatch

import kotlin.jvm.internal.n_2
import app.async.x

internal object DefaultDispatcher : ExperimentalDispatcher(
    DefaultSchedulerConfig.corePoolSize,
    DefaultSchedulerConfig.schedulerName,
    DefaultSchedulerConfig.maxPoolSize,
    DefaultSchedulerConfig.idleWorkerKeepAliveNs
) {

    /**
     * Calling close always throws, so this shared dispatcher and its scheduler stay usable; the
     * Nothing return type means it never returns normally.
     */
    override fun close(): Nothing = throw UnsupportedOperationException("Dispatchers.Default cannot be closed")

    override fun limitedParallelism(parallelism: Int): x {
        n_2.g(parallelism)
        // At or above the core pool size the dispatcher itself is returned, no limit is added
        return if (parallelism >= DefaultSchedulerConfig.corePoolSize) {
            this
        } else {
            super.limitedParallelism(parallelism)
        }
    }

    override fun toString(): String = "Dispatchers.Default"
}
