package app.support2;

import org.json.JSONObject;

/** The last location {@link LocationReceiver} took, and whether one has come since start. */
public final class LocationState {
    public static volatile boolean updated;
    public static volatile JSONObject location;
    public static final JSONObject data = new JSONObject();

    private LocationState() {
    }
}
