package app.qr

import java.util.concurrent.ArrayBlockingQueue

/** The bounded buffer of a SyncConfig: it holds up to capacity pending items. */
class QrEncoder(capacity: Int) : ArrayBlockingQueue<Any>(capacity)
