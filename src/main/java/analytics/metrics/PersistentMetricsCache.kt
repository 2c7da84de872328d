package analytics.metrics

import android.content.Context
import org.json.JSONObject

/** A MetricsCache kept in the SharedPreferences file [name], so entries outlive the process. */
class PersistentMetricsCache(context: Context, name: String) : MetricsCache {
    private val prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    override fun insert(groupId: String, metrics: MetricsEntry) = update(groupId, metrics)

    override fun update(groupId: String, metrics: MetricsEntry) {
        val json = JSONObject().put("name", metrics.name).put("flags", metrics.flags)
            .put("timestamp", metrics.timestamp).put("payload", metrics.payload).put("tag", metrics.tag)
            .put("count", metrics.count).put("totalValue", metrics.totalValue)
            .put("values", metrics.values).put("lastUpdated", metrics.lastUpdated)
        prefs.edit().putString(groupId, json.toString()).apply()
    }

    override fun get(groupId: String): MetricsEntry? = prefs.getString(groupId, null)?.let { read(groupId, JSONObject(it)) }

    override fun getAll(): List<MetricsEntry> = prefs.all.keys.mapNotNull { get(it) }

    override fun clear() {
        prefs.edit().clear().apply()
    }

    private fun read(groupId: String, json: JSONObject) = MetricsEntry(
        json.getString("name"), groupId, json.getInt("flags"), json.getLong("timestamp"),
        json.optJSONObject("payload"), if (json.isNull("tag")) null else json.getString("tag")
    ).apply {
        count = json.getInt("count")
        totalValue = json.getDouble("totalValue")
        values = json.optJSONArray("values")
        lastUpdated = json.getLong("lastUpdated")
    }
}
