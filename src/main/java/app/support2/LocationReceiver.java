package app.support2;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import org.json.JSONObject;

public final class LocationReceiver implements LocationListener {

    @Override // android.location.LocationListener
    public final void onLocationChanged(Location location) {
        // The flag is set before parsing, so it reads true even when building the JSON fails.
        LocationState.updated = true;
        // Any failure in here, including a null location, is swallowed and leaves the flag set.
        try {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            long time = location.getTime();
            // Missing altitude or speed is stored as 0.0, the same as a real zero reading.
            double altitude = location.hasAltitude() ? location.getAltitude() : 0.0d;
            double speed = location.hasSpeed() ? location.getSpeed() : 0.0d;
            // Replaces the previous object instead of updating it in place.
            LocationState.location = new JSONObject();
            LocationState.location.put("lat", latitude);
            LocationState.location.put("lng", longitude);
            LocationState.location.put("alt", altitude);
            // The acc entry carries the speed value.
            LocationState.location.put("acc", speed);
            LocationState.location.put("lts", time);
            // Touches these classes so their static state is initialized.
            int defaultFlag = SupportDefaults.DEFAULT_FLAG;
            JSONObject data = LocationState.data;
        } catch (Throwable unused) {
        }
    }

    @Override // android.location.LocationListener
    public final void onProviderDisabled(String str) {
    }

    @Override // android.location.LocationListener
    public final void onProviderEnabled(String str) {
    }

    @Override // android.location.LocationListener
    public final void onStatusChanged(String str, int i, Bundle bundle) {
    }
}
