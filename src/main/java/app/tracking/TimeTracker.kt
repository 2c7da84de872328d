/*
 * Times the cashier start-up as a list of timestamped segments stored per section name, reporting
 * each step and the total through reportSceneTime. startSection must first be called with the
 * fixed start-up key, because recordStartSegment and reportTotalDuration act only when that key is
 * present. reportTotalDuration removes the list, which ends the track. The public methods are
 * synchronized on the instance, which is shared as a lazy singleton through TrackerHolder, and all
 * exceptions are ignored.
 */
package app.tracking

import com.bytedance.sdk.empay.proguard.util.i_2
import app.tracking.b_2

class TimeTracker internal constructor() {

    /**
     * Maps a section name to its segments in order. The first segment is a start marker with
     * duration 0.
     */
    private val sections = HashMap<String, ArrayList<TimeSegment>>()

    @Synchronized
    fun startSection(section: String) {
        try {
            // Removing the old list first means a repeated start discards earlier segments and
            // restarts timing from now.
            sections.remove(section)
            val segmentList = ArrayList<TimeSegment>()
            val curTime = TimeSegment(
                System.currentTimeMillis(),
                0,
                "TIME_TRACK_START_SECTION"
            )
            segmentList.add(curTime)
            sections[section] = segmentList
        } catch (_: Exception) {

        }
    }

    // Reports the time since the previous segment of the cashier start-up track and appends it as a new segment.
    @Synchronized
    fun recordStartSegment(section: String) {
        try {
            val key = "聚合支付收银台启动耗时"
            if (sections.containsKey(key)) {
                val segmentList = sections[key]
                if (segmentList != null) {
                    val curTimestamp = System.currentTimeMillis()
                    // Each step is measured from the last segment. For example, a start at 1000
                    // followed by calls at 1300 and 1750 reports 300 and then 450.
                    val last = segmentList.last()
                    val segDuration = curTimestamp - last.timestamp
                    reportSceneTime(section, "", segDuration)
                    segmentList.add(
                        TimeSegment(
                            curTimestamp,
                            segDuration,
                            "聚合支付收银台启动耗时"
                        )
                    )
                }
            }
        } catch (_: Exception) {

        }
    }

    @Synchronized
    fun reportTotalDuration(section: String) {
        try {
            val key = "聚合支付收银台启动耗时"
            if (sections.containsKey(key)) {
                val sectionList = sections.remove(key)
                var totalTime = 0L
                if (sectionList != null) {
                    for (segment in sectionList) {
                        // The start marker is skipped, so the example above totals 750. A track
                        // with no recorded steps has a total of 0 and reports nothing.
                        if (segment.sectionName != "TIME_TRACK_START_SECTION") {
                            totalTime += segment.duration
                        }
                    }
                }
                if (totalTime > 0) {
                    // Here the caller's section goes in the type field, and a fixed label is used
                    // as sub_section.
                    reportSceneTime("总和", section, totalTime)
                }
            }
        } catch (_: Exception) {

        }
    }

    companion object {
        val holder = TrackerHolder

        @JvmStatic
        internal val instanceHolder = lazy(
            LazyThreadSafetyMode.SYNCHRONIZED,
            TrackerFactory.instance
        )

        @JvmStatic
        private fun reportSceneTime(subSection: String?, type: String?, time: Long) {
            try {
                val data = i_2.a("", "")
                // The scene name is always the fixed start-up key, whatever section the caller
                // passes.
                data.put("scenes_name", "聚合支付收银台启动耗时")
                data.put("sub_section", subSection)
                data.put("type", type)
                data.put("time", time)
                b_2.a()
                    .f("wallet_rd_custom_scenes_time", data)
            } catch (_: Exception) {

            }
        }
    }
}
