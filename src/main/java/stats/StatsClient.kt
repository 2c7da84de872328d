package stats

import statsconfig.ClientConfig

/** A statistics client; its target is the one its config names. */
class StatsClient(val config: ClientConfig) {
    val target: Any? get() = config.target
}
