/*
 * Shared test helpers. objectFactory clears ObjectFactory's static instance by reflection, so the
 * next getInstance call builds a new one. localTime sets the default time zone so that local time
 * reads as a chosen hour and minute. await polls a condition while running the main looper.
 */
package com.evbevan.shenzhi.ui.find;

import com.evbevan.shenzhi.util.ObjectFactory;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** Drops the app's process-wide ObjectFactory so each test gets objects bound to its own app. */
public final class Fresh {
	private Fresh() {
	}

	public static void objectFactory() throws Exception {
		Field f = ObjectFactory.class.getDeclaredField("objectFactory");
		f.setAccessible(true);
		// A null receiver sets the static field.
		f.set(null, null);
	}

	/** Moves the local clock to h:m by choosing the default time zone (callers restore it). */
	public static void localTime(int h, int m) {
		// Minutes elapsed since midnight UTC.
		long utcMin = System.currentTimeMillis() % 86400000L / 60000;
		// Offset from UTC to the wanted time, folded into 0..1439 and then into -719..720 below.
		// For 08:00 at 23:00 UTC, 480 - 1380 = -900, which becomes 540, a +9 h zone.
		long off = ((h * 60 + m - utcMin) % 1440 + 1440) % 1440;
		if (off > 720) {
			off -= 1440;
		}
		TimeZone.setDefault(new SimpleTimeZone((int) off * 60000, "test"));
	}

	/** Runs the main looper until cond holds (work done on the app's own background threads), at most 10 s. */
	public static void await(Callable<Boolean> cond) throws Exception {
		// Stops as soon as cond holds. After 200 rounds of 50 ms it returns without failing, so
		// callers assert afterwards.
		for (int i = 0; i < 200 && !cond.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
