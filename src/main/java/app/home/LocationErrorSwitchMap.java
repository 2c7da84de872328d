/*
 * Builds, once at class load, a table from LocationError ordinals to the case numbers 1 to 4.
 */
package app.home;

import com.mivorio.risk.control.LocationError;

// Maps each LocationError constant to its case index for switch statements.
public abstract class LocationErrorSwitchMap {
    public static final int[] $SwitchMap$com$nsyx$risk$control$LocationError;

    static {
        // The array has one slot per constant; slots for constants not listed stay 0, and for
        // example UNKNOWN_ERROR's ordinal slot holds 4.
        int[] map = new int[LocationError.values().length];
        // Each assignment has its own catch, so a constant missing at run time skips only its own
        // entry and the rest are still filled.
        try {
            map[LocationError.NO_PERMISSION.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[LocationError.NO_ACCURATE_PERMISSION.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[LocationError.LOCATION_SERVICE_DISABLED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[LocationError.UNKNOWN_ERROR.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$nsyx$risk$control$LocationError = map;
    }
}
