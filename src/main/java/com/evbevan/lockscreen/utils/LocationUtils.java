/*
 * Wraps the AMap location manager so callers can start and stop location updates and receive each
 * result through onLocationCompleteListener. startLocation registers this object with the
 * provider, interval and distance given to the constructor. Results arrive in
 * onLocationChanged(AMapLocation), which sorts them into success or failure. stopLocation
 * unregisters and releases the manager.
 */
package com.evbevan.lockscreen.utils;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.core.AMapLocException;

public class LocationUtils implements AMapLocationListener {

	private static final String TAG = LocationUtils.class.getSimpleName();

	private LocationManagerProxy mLocationManagerProxy;
	private Context mContext;
	private long mMinTime;
	private float mMinDistance;
	private String mProvider;

	private onLocationCompleteListener mListener;

	public interface onLocationCompleteListener {
		void onSuccess(AMapLocation aMapLocation);

		void onFailure(AMapLocException e);
	}

	public LocationUtils(Context context, String provider, long minTime,
			float minDistance) {
		this.mContext = context;
		this.mProvider = provider;
		this.mMinTime = minTime;
		this.mMinDistance = minDistance;
	}

	public void startLocation() {
		// The manager is created lazily and reused until stopLocation drops it, so a start after a
		// stop gets a fresh instance.
		if (mLocationManagerProxy == null) {
			mLocationManagerProxy = LocationManagerProxy.getInstance(mContext);
		}
		mLocationManagerProxy.requestLocationData(mProvider, mMinTime,
				mMinDistance, this);
	}

	public void stopLocation() {
		if (mLocationManagerProxy != null) {
			mLocationManagerProxy.removeUpdates(this);
			mLocationManagerProxy.destroy();
		}
		mLocationManagerProxy = null;
	}

	/**
	 * With no listener set, results are still received but dropped.
	 */
	public void setOnLocationCompleteListener(onLocationCompleteListener l) {
		mListener = l;
	}

	/**
	 * The plain Location callbacks are left empty; only the AMapLocation overload reports results.
	 */
	@Override
	public void onLocationChanged(Location location) {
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

	@Override
	public void onLocationChanged(AMapLocation location) {
		// A fix without a city counts as a failure: every listener cuts the city's name.
		if (location != null
				&& location.getAMapException().getErrorCode() == 0
				&& !TextUtils.isEmpty(location.getCity())) {
			StringBuffer sb = new StringBuffer();
			sb.append("定位时间: " + location.getTime());
			sb.append("\n经度: " + location.getLongitude());
			sb.append("\n纬度: " + location.getLatitude());
			sb.append("\n地址: " + location.getAddress());
			if (mListener != null) {
				mListener.onSuccess(location);
			}
		} else {
			// A null location is reported as onFailure(null), so listeners must accept a null
			// exception.
			if (mListener != null) {
				if (location != null) {
					mListener.onFailure(location.getAMapException());
				} else {
					mListener.onFailure(null);
				}
			}
		}
	}

}
