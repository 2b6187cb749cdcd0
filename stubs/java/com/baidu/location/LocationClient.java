// Stand-in for the Baidu LBS SDK client (com.baidu.location.LocationClient), which no registry
// serves. It hands on to Android's LocationManager (network, and GPS when the option opens it) and
// looks the address up with android.location.Geocoder when the option asks for it.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Fixes come from Android's LocationManager and addresses from android.location.Geocoder, so
 * coordinates stay in Android's WGS84 whatever coorType asks for, where the Baidu SDK locates
 * through its own service and converts to the requested coordinate type.
 */
public class LocationClient {

    private final Context context;
    private final LocationManager locationManager;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final LocationListener androidListener = new LocationListener() {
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
        this.context = context.getApplicationContext();
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        // A scanSpan below 1000 is raised to 1000, and updates keep coming until stop(), while the
        // Baidu SDK gives a single fix for such a span.
        long minTime = Math.max(option.scanSpan, 1000);
        for (String provider : providers()) {
            try {
                locationManager.requestLocationUpdates(provider, minTime, 0, androidListener, Looper.getMainLooper());
            } catch (SecurityException e) {
                // no location permission: no fixes
            } catch (IllegalArgumentException e) {
                // provider absent on this device
            }
        }
    }

    public void stop() {
        started = false;
        locationManager.removeUpdates(androidListener);
    }

    private List<String> providers() {
        List<String> providers = new ArrayList<String>();
        if (option.openGps) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        providers.add(LocationManager.NETWORK_PROVIDER);
        return providers;
    }

    private void deliver(Location location) {
        String addr = null;
        if ("all".equals(option.addrType) && Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    Address a = found.get(0);
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
                        sb.append(a.getAddressLine(i));
                    }
                    addr = sb.toString();
                }
            } catch (Exception e) {
                // no geocoder answer: the fix goes on without an address
            }
        }
        BDLocation bdLocation = new BDLocation(location, addr);
        for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
            listener.onReceiveLocation(bdLocation);
        }
    }
}
