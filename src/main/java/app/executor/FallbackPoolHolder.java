package app.executor;

public abstract class FallbackPoolHolder {
    /**
     * A bare null resolves to the more specific DefaultConstructorMarker overload, so this is type 2.
     */
    public static final TaskExecutor fallbackMessagePool = new TaskExecutor(null);
}
