package analytics.metrics

/** Where aggregated metrics wait for upload, one entry per group id. */
interface MetricsCache {
    fun insert(groupId: String, metrics: MetricsEntry)
    fun update(groupId: String, metrics: MetricsEntry)
    fun get(groupId: String): MetricsEntry?
    fun getAll(): List<MetricsEntry>
    fun clear()
}

/** What takes aggregated metrics (AggregationWorker). */
interface MetricsSink
