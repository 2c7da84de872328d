/*
 * Wraps a metrics cache with an optional handler, which is null without a looper, and a
 * pending-events list.
 */
package analytics.metrics

import android.os.Handler
import android.os.Looper

class AggregationWorker(
    cache: PersistentMetricsCache,
    looper: Looper?
) : MetricsSink {
    val cache: MetricsCache = cache
    val handler = looper?.let { Handler(it) }
    val pendingEvents = ArrayList<MetricsEvent>()
}
