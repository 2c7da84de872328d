/*
 * Holds one metrics group's identity and payload plus its running count, sum, collected values and
 * last update time.
 */
package analytics.metrics

import org.json.JSONArray
import org.json.JSONObject

class MetricsEntry(
    val name: String,
    val groupId: String,
    val flags: Int,
    val timestamp: Long,
    val payload: JSONObject?,
    val tag: String?
) {
    var count: Int = 0
    var totalValue: Double = 0.0
    var values: JSONArray? = null
    var lastUpdated: Long = timestamp
}
