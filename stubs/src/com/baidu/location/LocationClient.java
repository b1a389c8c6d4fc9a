/*
 * Stand-in for the Baidu location SDK's LocationClient (the SDK can't be had), backed by Android's
 * LocationManager: start() reports the last known fix of the GPS or network provider, or else the
 * next fix either of them delivers, on the main thread.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
    private final LocationManager mManager;
    private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final LocationListener mUpdates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        mManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        mListeners.remove(listener);
    }

    @SuppressWarnings("MissingPermission")
    public void start() {
        for (String provider : PROVIDERS) {
            final Location last = mManager.isProviderEnabled(provider) ? mManager.getLastKnownLocation(provider) : null;
            if (last != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(last);
                    }
                });
                return;
            }
        }
        for (String provider : PROVIDERS) {
            if (mManager.isProviderEnabled(provider)) {
                mManager.requestLocationUpdates(provider, 0, 0, mUpdates, Looper.getMainLooper());
            }
        }
    }

    public void stop() {
        mManager.removeUpdates(mUpdates);
    }

    private void deliver(Location location) {
        // Latitude and longitude are copied from Android's fix unchanged, while the Baidu SDK
        // reports in its configured coordinate type, GCJ-02 by default, rather than Android's
        // WGS-84.
        BDLocation fix = new BDLocation(location.getLatitude(), location.getLongitude());
        for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
            listener.onReceiveLocation(fix);
        }
    }
}
