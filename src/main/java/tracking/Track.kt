package tracking

import android.util.Log

/** Records a sign-in event for the statistics client (TrackerRegistry), in the log. */
fun track(event: String) {
    Log.d("Track", "event: $event, tracker: ${TrackerRegistry.tracker != null}")
}
