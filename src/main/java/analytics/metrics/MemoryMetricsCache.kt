/*
 * Keeps metrics entries in memory in a HashMap keyed by group ID, where insert and update both
 * simply overwrite.
 */
package analytics.metrics

class MemoryMetricsCache : MetricsCache {
    val cache = HashMap<String, MetricsEntry>()

    override fun insert(groupId: String, metrics: MetricsEntry) {
        cache[groupId] = metrics
    }

    override fun update(groupId: String, metrics: MetricsEntry) {
        cache[groupId] = metrics
    }

    override fun get(groupId: String): MetricsEntry? = cache[groupId]

    /**
     * Returns a new list in hash-map order.
     */
    override fun getAll(): List<MetricsEntry> = cache.values.toList()

    override fun clear() {
        cache.clear()
    }
}
