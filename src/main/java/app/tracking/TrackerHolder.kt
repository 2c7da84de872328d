/*
 * Gives Java and Kotlin callers the shared TimeTracker, which is created on the first call.
 */
package app.tracking

object TrackerHolder {
    @JvmStatic
    fun getInstance(): TimeTracker {
        return TimeTracker.instanceHolder.value;
    }
}
