/*
 * Acts as the function-typed initializer for TimeTracker's lazy singleton; each invoke builds a
 * new tracker.
 */
package app.tracking

internal class TrackerFactory private constructor() : () -> TimeTracker {

    companion object {
        val instance = TrackerFactory()
    }

    override fun invoke(): TimeTracker {
        return TimeTracker()
    }
}
