// Stand-in for the AMap location SDK's com.amap.api.location.LocationManagerProxy (not served by
// any registry). It hands requests on to Android's LocationManager ("lbs" = network provider,
// else GPS) and looks the city of each fix up with android.location.Geocoder.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.amap.api.location.core.AMapLocException;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Fixes come from Android's LocationManager and cities from android.location.Geocoder, so
 * coordinates are Android's WGS84, whereas the AMap SDK locates through its own service and
 * reports GCJ-02 coordinates.
 */
public class LocationManagerProxy {

	private final Context mContext;
	private final LocationManager mLocationManager;
	private final Map<AMapLocationListener, LocationListener> mListeners = new HashMap<AMapLocationListener, LocationListener>();

	private LocationManagerProxy(Context context) {
		mContext = context.getApplicationContext();
		mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	/**
	 * A negative minTime asks for one fix only.
	 */
	public void requestLocationData(String provider, final long minTime, float minDistance, final AMapLocationListener listener) {
		String androidProvider = "gps".equals(provider) ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
		if (!mLocationManager.isProviderEnabled(androidProvider)) {
			androidProvider = LocationManager.GPS_PROVIDER;
		}
		if (!mLocationManager.isProviderEnabled(androidProvider)) {
			listener.onLocationChanged(failure(provider, AMapLocException.ERROR_CODE_NO_PROVIDER, "no location provider"));
			return;
		}
		removeUpdates(listener);
		LocationListener androidListener = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				if (minTime < 0) {
					removeUpdates(listener);
				}
				listener.onLocationChanged(toAMapLocation(location));
			}

			@Override
			public void onStatusChanged(String p, int status, Bundle extras) {
				listener.onStatusChanged(p, status, extras);
			}

			@Override
			public void onProviderEnabled(String p) {
				listener.onProviderEnabled(p);
			}

			@Override
			public void onProviderDisabled(String p) {
				listener.onProviderDisabled(p);
			}
		};
		try {
			mLocationManager.requestLocationUpdates(androidProvider, Math.max(minTime, 0), minDistance, androidListener,
					Looper.getMainLooper());
			mListeners.put(listener, androidListener);
		} catch (SecurityException e) {
			listener.onLocationChanged(failure(provider, AMapLocException.ERROR_CODE_NO_PROVIDER, e.getMessage()));
		}
	}

	private AMapLocation toAMapLocation(Location location) {
		AMapLocation result = new AMapLocation(location);
		try {
			List<Address> addresses = new Geocoder(mContext, Locale.CHINA).getFromLocation(location.getLatitude(),
					location.getLongitude(), 1);
			if (addresses != null && !addresses.isEmpty()) {
				Address address = addresses.get(0);
				result.setCity(address.getLocality() != null ? address.getLocality() : address.getAdminArea());
				result.setAddress(address.getAddressLine(0));
			}
		} catch (Exception e) {
			// no address for this fix
		}
		if (result.getCity() == null || result.getCity().length() == 0) {
			result.setAMapException(new AMapLocException(AMapLocException.ERROR_CODE_NO_CITY, "no city for this location"));
		}
		return result;
	}

	private static AMapLocation failure(String provider, int code, String message) {
		AMapLocation location = new AMapLocation(provider);
		location.setAMapException(new AMapLocException(code, message));
		return location;
	}

	public void removeUpdates(AMapLocationListener listener) {
		LocationListener androidListener = mListeners.remove(listener);
		if (androidListener != null) {
			mLocationManager.removeUpdates(androidListener);
		}
	}

	public void destroy() {
		for (LocationListener l : mListeners.values()) {
			mLocationManager.removeUpdates(l);
		}
		mListeners.clear();
	}
}
