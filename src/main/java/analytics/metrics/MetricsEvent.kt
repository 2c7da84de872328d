/*
 * Bundles a metric's name, flags, grouping keys and bucket bounds with its cache.
 */
package analytics.metrics

class MetricsEvent(
    val metricsName: String,
    val flags: Int,
    val keys: List<String>?,
    val values: List<Any>?,
    val cache: MetricsCache,
    val worker: AggregationWorker,
) {

}
