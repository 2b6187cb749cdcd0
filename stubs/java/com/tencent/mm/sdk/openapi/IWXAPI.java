// Stand-in for the WeChat Open SDK (libammsdk) IWXAPI, which no Maven registry serves.
// Members called by the app only; WeChat is never installed here.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
	boolean isWXAppInstalled();

	boolean openWXApp();
}
