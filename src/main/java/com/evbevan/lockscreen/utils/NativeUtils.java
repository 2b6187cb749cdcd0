/*
 * Supplies the fixed server endpoints for the weather and wallpaper features as string literals,
 * one per method, with no parameters or state.
 */
package com.evbevan.lockscreen.utils;

/**
 * Server addresses used by the app.
 */
public class NativeUtils {

	/**
	 * Whether the weather feature is enabled.
	 */
	public static String weatherEnableUrl() {
		return "http://app.lockscreen.example/app/weather/is-enable-wt-json.do";
	}

	/**
	 * Weather resource address.
	 */
	public static String weatherAddressUrl() {
		return "http://app.lockscreen.example/app/weather/swt-resource.do";
	}

	/**
	 * Weather for a city; the city name is appended.
	 */
	public static String weatherLocalUrl() {
		// The city is joined straight after the query key; nothing here encodes it, so any
		// encoding is left to the caller.
		return "http://app.lockscreen.example/app/weather/fetch-weather.do?city=";
	}

	/**
	 * Weather upload target.
	 */
	public static String weatherUploadUrl() {
		return "http://app.lockscreen.example/app/weather/receive-clientjson.do";
	}

	/**
	 * Wallpaper resources.
	 */
	public static String wallpaperUrl() {
		return "http://app.lockscreen.example/app/wallpaper/send-wallpaper-toclient.do";
	}

}
