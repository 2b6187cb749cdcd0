/*
 * Each instance wraps a Baidu LocationClient for position and address, and a single GPS request
 * for altitude. Results go to the listeners set with setLalonglister and setHaibailister; a result
 * that arrives while its listener is unset is dropped. The address is also kept in the static
 * Address, which every instance overwrites on each fix.
 */
package com.evbevan.shenzhi.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位：经纬度和地址由 LocationClient 给出，海拔由 GPS 给出
 */
public class LocationBaidu {

	/** 最近一次定位得到的地址，未知时为 null 或 "" */
	public static String Address;

	public LocationClient mLocationClient;
	private Context context;
	private LatitudelongitudeLister lalonglister;
	private HaibaListeren haibailister;

	public interface LatitudelongitudeLister {
		void lalongloc(String weidu, String jingdu, String add);
	}

	public interface HaibaListeren {
		void hb(String text);
	}

	public LocationBaidu(Context context) {
		this.context = context;
		mLocationClient = new LocationClient(context);
		// Registered once here. lalonglister is read only when a location arrives, so it can be
		// set later.
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				Address = location.getAddrStr();
				if (lalonglister != null) {
					// Latitude is passed first, then longitude, both as plain decimal strings.
					lalonglister.lalongloc(String.valueOf(location.getLatitude()),
							String.valueOf(location.getLongitude()), Address);
				}
			}
		});
	}

	public void setLalonglister(LatitudelongitudeLister lalonglister) {
		this.lalonglister = lalonglister;
	}

	public void setHaibailister(HaibaListeren haibailister) {
		this.haibailister = haibailister;
	}

	public void setLocationClientOption() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setAddrType("all");
		// 5000 ms asks for a new fix every 5 seconds. The GPS and bd09ll options apply to every
		// fix.
		option.setScanSpan(5000);
		mLocationClient.setLocOption(option);
	}

	/** GPS 定位取海拔 */
	public void GPSLocate() {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		try {
			// Delivers at most one fix, on the main thread. Any exception from the request, such
			// as a missing permission, is logged instead of thrown.
			lm.requestSingleUpdate(LocationManager.GPS_PROVIDER, gpsListener, Looper.getMainLooper());
		} catch (Exception e) {
			L.e("LocationBaidu", "GPS: " + e.getMessage());
		}
	}

	private LocationListener gpsListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			if (haibailister != null && location.hasAltitude()) {
				// Altitude is rounded to whole meters, so 123.6 becomes 124.
				haibailister.hb("当前海拔" + Math.round(location.getAltitude()) + "M");
			}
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

	/** 切换GPS开关 */
	public void toggleGPS() {
		Utils.turnGPSOn(context);
	}

	public static boolean isGPSEnable(Context context) {
		return Utils.isGPSEnable(context);
	}

	/** 十进制度数转为 度°分′秒′′ */
	public String JingWeiDuChange(String du) {
		// The sign is dropped, so callers must show the hemisphere themselves. A null or
		// non-numeric string throws.
		double value = Math.abs(Double.parseDouble(du));
		int d = (int) value;
		double m = (value - d) * 60;
		int f = (int) m;
		int s = (int) Math.round((m - f) * 60);
		// Rounding can produce 60 seconds: 30.99999 gives 59 minutes and 60 seconds, which carry
		// over to 31°00′00′′.
		if (s == 60) {
			s = 0;
			f++;
		}
		if (f == 60) {
			f = 0;
			d++;
		}
		// Example: "116.3975" gives 116 degrees and 23.85 minutes, that is 23 minutes and 51
		// seconds, so the result is 116°23′51′′.
		return String.format("%02d°%02d′%02d′′", d, f, s);
	}
}
