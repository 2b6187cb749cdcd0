/*
 * Static helpers for the wallpaper, weather and notification tests. One writes the secure setting
 * that lists enabled notification listeners. One drains the shadow's queue of started services and
 * keeps the last match. One polls the main looper with a time bound.
 */
package com.evbevan.lockscreen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.evbevan.lockscreen.notifications.NotificationAndMusicStateService;

import java.util.concurrent.Callable;

/** Helpers of the wallpaper, weather and notification tests (LockTestBase clears the singletons). */
public final class LockxTestSupport {

	/** Grants the app's notification listener access, as the user does in the system settings. */
	public static void enableListener(Application app) {
		// Replaces the whole setting with this app's component alone, in its flattened
		// package/class form.
		Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
				new ComponentName(app, NotificationAndMusicStateService.class).flattenToString());
	}

	/** The latest start of the given service, or null. */
	public static Intent startedService(Application app, Class<?> service) {
		Intent found = null;
		// Drains every queued start, so intents of other services are gone for later checks, and
		// the last match wins.
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;)
			if (i.getComponent() != null && service.getName().equals(i.getComponent().getClassName()))
				found = i;
		return found;
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	public static boolean waitFor(Callable<Boolean> condition) throws Exception {
		// 200 rounds with 50 ms sleeps give the 10 s bound. A condition that already holds returns
		// on the first round without sleeping.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return true;
			Thread.sleep(50);
		}
		return false;
	}
}
