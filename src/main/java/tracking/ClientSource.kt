package tracking

import app.sync.SyncConfig

/** Where a statistics client's events come from: the app and the statistics host of its config. */
class ClientSource(val config: SyncConfig)
