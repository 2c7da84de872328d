package support;

/** Null checks of compared values. */
public final class ObjectChecks {
    public static void check(Object value) {
        if (value == null) throw new NullPointerException();
    }
}
