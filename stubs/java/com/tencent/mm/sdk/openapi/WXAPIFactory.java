// Stand-in for the WeChat Open SDK (libammsdk) WXAPIFactory, which no Maven registry serves.
// The API it makes reports WeChat as not installed.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
	/**
	 * Arguments are ignored here, unlike the WeChat SDK, which binds the API to appId.
	 */
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			public boolean isWXAppInstalled() {
				return false;
			}

			public boolean openWXApp() {
				return false;
			}
		};
	}
}
