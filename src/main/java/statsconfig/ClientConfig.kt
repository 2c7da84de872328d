package statsconfig

import android.content.Context
import tracking.ClientSource

/** A statistics client's settings: its source, the app's code path, environment, target and screen. */
class ClientConfig(val source: ClientSource, val packageCodePath: String, val context: Context) {
    var env = 0
    var target: Any? = null
    var screen = 0
}
