/*
 * For kind 0, re-sends the V2 launch event through its target's own sendEvent. A TimerTask runs on
 * the timer's background thread, so sendEvent takes the inline path, and the posted flag makes
 * repeat runs no-ops.
 */
package app.analytics;

import app.timer.TimedAction;

import java.util.TimerTask;

public final class ReportTimerTask extends TimerTask {
    public final Object target;
    public final int kind;

    public ReportTimerTask(EventReporterV2 target, int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }

    public final void run() {
        switch (kind) {
            case 0: {
                EventReporterV2 event = (EventReporterV2)this.target;
                event.sendEvent(event.context, event.event);
                break;
            }
            default: {
                TimedAction action = (TimedAction)this.target;

                throw null;
            }
        }
    }
}
