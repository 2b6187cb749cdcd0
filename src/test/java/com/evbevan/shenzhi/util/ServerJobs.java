package com.evbevan.shenzhi.util;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evbevan.shenzhi.StubServer;
import com.evbevan.shenzhi.ui.theme.ThemeLocalFragment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/** Shared steps of the server-backed job tests: stub server, fresh singletons, waiting. */
public final class ServerJobs {
	private ServerJobs() {
	}

	/** Starts the stub server (proxy properties set) and drops state left by earlier tests. */
	public static void setUp() throws Exception {
		StubServer.start();
		clear(ObjectFactory.class, "objectFactory");
		clear(UpdateManager.class, "updateManager");
		ThemeLocalFragment.mDelSkins.clear();
		BitmapUtil.scaleSize = 0f;
	}

	private static void clear(Class<?> c, String field) throws Exception {
		Field f = c.getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, null);
	}

	/** Runs the main looper until the condition holds (background work may take a moment). */
	public static void await(String what, Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out waiting for " + what);
	}
}
