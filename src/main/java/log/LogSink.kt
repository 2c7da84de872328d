package log

/** Where the message-queue monitor writes its log (monitor.queue.logger). */
interface LogSink
