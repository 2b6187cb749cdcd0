/*
 * Helpers shared by server-backed Robolectric tests. setUp moves the clock to now, starts
 * StubServer and nulls two static singletons, so each test builds them afresh. started drains the
 * queue of service starts to find one service's latest start. await drives the main looper until a
 * condition holds or 20 seconds pass. setUp must therefore run before anything in a test touches
 * ObjectFactory or UpdateManager.
 */
package com.evbevan.shenzhi.util;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.evbevan.shenzhi.StubServer;
import com.evbevan.shenzhi.ui.theme.ThemeLocalFragment;

import java.lang.reflect.Field;
import java.time.Instant;
import java.util.concurrent.Callable;

/** Shared steps of the server-backed job tests: stub server, fresh singletons, waiting. */
public final class ServerJobs {
	private ServerJobs() {
	}

	/**
	 * Starts the stub server (proxy properties set), drops state left by earlier tests and sets the
	 * app's clock (Robolectric's, which starts in 1970) to today, as the date rules read it.
	 */
	public static void setUp() throws Exception {
		SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
		StubServer.start();
		clear(ObjectFactory.class, "objectFactory");
		clear(UpdateManager.class, "updateManager");
		ThemeLocalFragment.mDelSkins.clear();
		BitmapUtil.scaleSize = 0f;
	}

	/**
	 * Nulls a private static field by reflection; a name that does not match throws
	 * NoSuchFieldException.
	 */
	private static void clear(Class<?> c, String field) throws Exception {
		Field f = c.getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, null);
	}

	/** The latest not yet taken start of the given service (null: none). */
	public static Intent started(Application app, Class<?> service) {
		Intent found = null;
		// Every queued start is consumed, other services' included, so a later call sees none of
		// them; with two starts of the same service, the last one wins.
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
			if (service.getName().equals(i.getComponent().getClassName())) {
				found = i;
			}
		}
		return found;
	}

	/** Runs the main looper until the condition holds (background work may take a moment). */
	public static void await(String what, Callable<Boolean> done) throws Exception {
		// The deadline uses real JVM time, which the SystemClock set in setUp does not move.
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			// Idling runs the tasks queued on the main thread, so callbacks posted from other
			// threads take effect before the condition is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			// The 20 ms pause lets background threads progress, giving about 1000 rounds at most.
			Thread.sleep(20);
		}
		fail("timed out waiting for " + what);
	}
}
