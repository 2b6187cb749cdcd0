// Stand-in for the Sina Weibo SDK SsoHandler (single sign-on through the Weibo client), which no
// Maven registry serves. The Weibo client is never installed here: authorize() reports false.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

public class SsoHandler {
	public SsoHandler(Activity activity) {
	}

	/** Starts sign-in through the Weibo client; false when the client is not installed. */
	public boolean authorize() {
		return false;
	}

	/** Hands the sign-in activity's result back to the SDK; nothing is pending here. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
