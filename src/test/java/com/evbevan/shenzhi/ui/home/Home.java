package com.evbevan.shenzhi.ui.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.evbevan.light.Light;
import com.evbevan.light.LightService;
import com.evbevan.shenzhi.ui.ShenZhiApplication;
import com.evbevan.shenzhi.util.ObjectFactory;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;


/** Test plumbing for the main screen: fresh process-wide state, touches, the light service queue. */
public final class Home {
	private Home() {
	}

	/** Drops the singletons an earlier test left behind and reloads the settings into new ones. */
	public static Application fresh() {
		ReflectionHelpers.setStaticField(ObjectFactory.class, "objectFactory", null);
		ReflectionHelpers.setStaticField(Light.class, "instance", null);
		Light.isOpenFlashlight = false;
		Application app = RuntimeEnvironment.getApplication();
		// no daily update check in tests
		app.getSharedPreferences("kuaijie", 0).edit().putLong("last_version_update_time", System.currentTimeMillis()).commit();
		((ShenZhiApplication) app).setConstant();
		return app;
	}

	public static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	public static void tap(View v, float x, float y) {
		touch(v, MotionEvent.ACTION_DOWN, x, y);
		touch(v, MotionEvent.ACTION_UP, x, y);
	}

	/** A vertical drag of the given number of 10 dp steps (negative is up). */
	public static void drag(View v, float x, float y, int steps) {
		float step = 11 * v.getResources().getDisplayMetrics().density * Math.signum(steps);
		touch(v, MotionEvent.ACTION_DOWN, x, y);
		for (int i = 1; i <= Math.abs(steps); i++) {
			touch(v, MotionEvent.ACTION_MOVE, x, y + i * step);
		}
		touch(v, MotionEvent.ACTION_UP, x, y + Math.abs(steps) * step);
	}

	/** The light_state of the latest LightService start since the last call (null: none). */
	public static Boolean lastLightState(Application app) {
		Boolean state = null;
		Intent i;
		while ((i = shadowOf(app).getNextStartedService()) != null) {
			if (LightService.class.getName().equals(i.getComponent().getClassName())) {
				state = i.getBooleanExtra(LightService.LIGHR_STATE, false);
			}
		}
		return state;
	}

	public static void idle(long ms) {
		ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
	}
}
