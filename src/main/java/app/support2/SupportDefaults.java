package app.support2;

public abstract class SupportDefaults {
    public static final int DEFAULT_FLAG;

    static {
        // Always zero. Reading it also forces this class and LocationState to initialize.
        DEFAULT_FLAG = 0;
        // Touches LocationState so its static state is initialized.
        Object data = LocationState.data;
    }
}
