// Stand-in for the AMap location SDK's com.amap.api.location.core.AMapLocException (not served by
// any registry): the error carried by a location result; code 0 means success.
package com.amap.api.location.core;

public class AMapLocException extends Exception {

	public static final int ERROR_CODE_SUCCESS = 0;
	public static final int ERROR_CODE_NO_PROVIDER = 1;
	public static final int ERROR_CODE_NO_CITY = 2;

	private final int mErrorCode;

	public AMapLocException(int errorCode, String message) {
		super(message);
		mErrorCode = errorCode;
	}

	public int getErrorCode() {
		return mErrorCode;
	}
}
