package tracking

/** The process-wide tracker: the target of the statistics client made last (monitor.queue.createClient). */
object TrackerRegistry {
    var tracker: Any? = null
}
