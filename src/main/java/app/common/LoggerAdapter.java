/*
 * Forwards each log event's message and throwable to a wrapped ILogger, and drops events when no
 * logger was supplied.
 */
package app.common;

import com.bytedance.applog.ILogger;

import logging.LogEvent;
import logging.LogListener;

public final class LoggerAdapter implements LogListener {
    public final ILogger logger;

    public LoggerAdapter(ILogger logger) {
        this.logger = logger;
    }

    @Override
    public final void onLog(LogEvent arg) {
        if (logger != null) {
            logger.log(arg.message, arg.throwable);
        }
    }
}
