// Stand-in for the AMap location SDK's com.amap.api.location.AMapLocation (not served by any
// registry): an Android Location plus the address, city and error found for it.
package com.amap.api.location;

import android.location.Location;

import com.amap.api.location.core.AMapLocException;

public class AMapLocation extends Location {

	private String mCity;
	private String mAddress;
	private AMapLocException mException = new AMapLocException(AMapLocException.ERROR_CODE_SUCCESS, "success");

	public AMapLocation(Location location) {
		super(location);
	}

	public AMapLocation(String provider) {
		super(provider);
	}

	public String getCity() {
		return mCity;
	}

	public void setCity(String city) {
		mCity = city;
	}

	public String getAddress() {
		return mAddress;
	}

	public void setAddress(String address) {
		mAddress = address;
	}

	public AMapLocException getAMapException() {
		return mException;
	}

	public void setAMapException(AMapLocException exception) {
		mException = exception;
	}
}
