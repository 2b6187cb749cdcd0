/*
 * Invisible activity. On creation it flags its window to show over the keyguard and to dismiss it,
 * on Android O and later also asks KeyguardManager to dismiss it, and then finishes at once.
 */
package com.evbevan.lockscreen.ui.activities;

import android.app.Activity;
import android.app.KeyguardManager;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

/**
 * No UI: started by MonitorService with the lock-screen overlay, it asks the system to drop its
 * own keyguard so only the app's lock screen is left, then closes.
 */
public class DismissKeyguardActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		// requestDismissKeyguard exists only from API 26; earlier versions rely on the window
		// flags alone.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
			keyguardManager.requestDismissKeyguard(this, null);
		}
		finish();
	}
}
