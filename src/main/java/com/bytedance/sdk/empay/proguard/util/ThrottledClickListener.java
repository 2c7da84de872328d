/*
 * Click listener that drops repeat clicks within an interval and runs a chain of handlers before
 * the subclass's doClick. A single static flag is shared by every instance. A click clears the
 * flag and posts a task on the view that sets it again after the interval. Registered handlers run
 * in order, and a ClickInterceptor that claims the click skips the rest and doClick. A final
 * handler runs after every accepted click.
 */
package com.bytedance.sdk.empay.proguard.util;

import android.annotation.SuppressLint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public abstract class ThrottledClickListener implements View.OnClickListener {

    public interface ClickHandler {

        void handleClick(View view);
    }

    public interface ClickInterceptor extends ClickHandler {

        boolean shouldIntercept(View view);
    }

    static final long DEFAULT_INTERVAL = 500;

    /**
     * The flag is static, so one accepted click blocks all throttled listeners in the process
     * until it is re-enabled.
     */
    static boolean enabled = true;

    // Re-enables clicks once the throttle interval has passed.
    private static final Runnable ENABLE_AGAIN = new Runnable() {
        @Override
        public void run() {
            enabled = true;
        }
    };
    private long interval;

    private List<ClickHandler> interceptorHandlers;

    private ClickHandler finalHandler;

    public ThrottledClickListener() {
        this(DEFAULT_INTERVAL);
    }

    public ThrottledClickListener(long interval) {
        this.interval = interval;
    }

    public abstract void doClick(final View view);

    // Returns false when an interceptor consumed the click.
    private boolean handleInterceptor(View view) {
        if (interceptorHandlers == null) {
            return true;
        }
        for (ClickHandler interceptor : interceptorHandlers) {
            if (interceptor == null) {
                continue;
            }
            // Plain handlers added by next() run and the loop continues, while an interceptor runs
            // only when shouldIntercept returns true, and then the loop stops.
            if (!(interceptor instanceof ClickInterceptor)) {
                interceptor.handleClick(view);
            } else if (interceptor instanceof ClickInterceptor) {
                if (((ClickInterceptor) interceptor).shouldIntercept(view)) {
                    interceptor.handleClick(view);
                    return false;
                }
            }
        }
        return true;
    }

    public long getInterval() {
        return interval;
    }

    public ThrottledClickListener intercept(ClickInterceptor handler) {
        if (interceptorHandlers == null) {
            interceptorHandlers = new ArrayList<>();
        }
        if (handler != null) {
            interceptorHandlers.add(handler);
        }
        return this;
    }

    /**
     * next() handlers share the interceptor list, so they run in the order they were added among
     * the interceptors.
     */
    public ThrottledClickListener next(final Function1<View, Unit> onClick) {
        if (interceptorHandlers == null) {
            interceptorHandlers = new ArrayList<>();
        }
        if (onClick != null) {
            interceptorHandlers.add(new ClickHandler() {
                @Override
                public void handleClick(View view) {
                    onClick.invoke(view);
                }
            });
        }
        return this;
    }

    @SuppressLint("CJPostDelayLeakDetector")
    @Override
    public final void onClick(final View view) {
        if (enabled) {
            // The flag is cleared before any handler runs, so a click raised from inside a handler
            // is ignored. With interval 500, a second click at 200 ms is dropped and one at 600 ms
            // is accepted.
            enabled = false;
            view.postDelayed(ENABLE_AGAIN, interval);
            if (handleInterceptor(view)) {
                doClick(view);
            }
            // The final handler runs even when an interceptor consumed the click.
            onFinal(view);
        }
    }

    /**
     * Only one final handler is kept, so a later call replaces it, and passing null keeps the
     * previous one.
     */
    public ThrottledClickListener onFinally(final Function1<View, Unit> onFinally) {
        if (onFinally != null) {
            finalHandler = new ClickHandler() {
                @Override
                public void handleClick(View view) {
                    onFinally.invoke(view);
                }
            };
        }
        return this;
    }

    private void onFinal(View view) {
        if (finalHandler != null) {
            finalHandler.handleClick(view);
        }
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Setting false outside onClick leaves no re-enable task pending, so clicks stay blocked until
     * true is set again.
     */
    public static void setEnabled(boolean value) {
        enabled = value;
    }

}
