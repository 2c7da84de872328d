/*
 * Coroutine exception handler that, only on SDK levels below 28, passes an uncaught coroutine
 * exception to the thread's uncaught-exception pre-handler, obtained by reflection. The reflective
 * method lookup runs once and its outcome is cached in a volatile field. The object itself marks
 * "not looked up yet", because null is a valid cached result meaning the method is absent or
 * unusable. On level 28 and above, and whenever no pre-handler is found, the exception is not
 * passed anywhere by this handler.
 */
package looper;

import android.os.Build;

import kotlinx.coroutines.CoroutineExceptionHandler;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public final class PreHandlerCrashHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {

    // Holds this object until the pre-handler method has been looked up, then the method or null
    private volatile Object preHandler = this;

    public PreHandlerCrashHandler() {
        super(CoroutineExceptionHandler.Key);
    }

    @Override
    public void handleException(CoroutineContext context, Throwable exception) {
        if (Build.VERSION.SDK_INT < 28) {
            Object cached = this.preHandler;
            Thread.UncaughtExceptionHandler handler = null;
            Method method;
            if (cached != this) {
                method = (Method) cached;
            } else {
                try {
                    // A lookup failure, or a method that is not both public and static, caches
                    // null, so later calls skip reflection entirely.
                    method = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");
                    if (!Modifier.isPublic(method.getModifiers()) || !Modifier.isStatic(method.getModifiers())) {
                        method = null;
                    }
                } catch (Throwable lookupError) {
                    method = null;
                }

                this.preHandler = method;
            }

            Object result;
            if (method != null) {
                try {
                    result = method.invoke(null);
                } catch (ReflectiveOperationException invokeError) {
                    // Reflection errors propagate as they are, without being declared or wrapped,
                    // through the generic cast below.
                    throw sneakyThrow(invokeError);
                }
            } else {
                result = null;
            }

            // A null result, or one that is not an uncaught-exception handler, leaves the
            // exception undelivered.
            if (result instanceof Thread.UncaughtExceptionHandler) {
                handler = (Thread.UncaughtExceptionHandler) result;
            }

            if (handler != null) {
                handler.uncaughtException(Thread.currentThread(), exception);
            }
        }

    }

    /**
     * The cast to an inferred unchecked type parameter lets a checked exception be thrown without
     * a throws clause; the cast is erased, so the original exception escapes and the return type
     * is never used.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
