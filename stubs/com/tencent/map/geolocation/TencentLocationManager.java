// Stand-in for Tencent Location's TencentLocationManager (com.tencent.map.geolocation, not served): a
// location service is not rebuilt. A request answers once with the device's last known position from
// android.location.LocationManager, when there is one (no address lookup: the address fields are
// empty); otherwise the listener is not called.
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * requestLocationUpdates calls the listener at most once, on the caller's thread before it
 * returns, and ignores the request and any looper, so removeUpdates has nothing to stop; Tencent's
 * manager instead delivers updates later, on the looper, at the requested interval.
 */
public class TencentLocationManager {

    private static TencentLocationManager sInstance;
    private final Context context;

    private TencentLocationManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TencentLocationManager(context);
        }
        return sInstance;
    }

    public int requestLocationUpdates(TencentLocationRequest request, TencentLocationListener listener) {
        Location last = lastKnownLocation();
        if (last != null) {
            listener.onLocationChanged(new DeviceLocation(last), 0, "OK");
        }
        return 0;
    }

    public int requestLocationUpdates(TencentLocationRequest request, TencentLocationListener listener, android.os.Looper looper) {
        return requestLocationUpdates(request, listener);
    }

    public void removeUpdates(TencentLocationListener listener) {
    }

    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            // Without location permission this gives null, so the listener is silently not called.
            return null;
        }
        return best;
    }

    private static final class DeviceLocation implements TencentLocation {
        private final Location location;

        DeviceLocation(Location location) {
            this.location = location;
        }

        @Override
        public double getLatitude() {
            return location.getLatitude();
        }

        @Override
        public double getLongitude() {
            return location.getLongitude();
        }

        @Override
        public float getAccuracy() {
            return location.getAccuracy();
        }

        @Override
        public String getProvider() {
            return location.getProvider();
        }

        @Override
        public String getAddress() {
            return "";
        }

        @Override
        public String getProvince() {
            return "";
        }

        @Override
        public String getCity() {
            return "";
        }

        @Override
        public String getCityCode() {
            return "";
        }
    }
}
