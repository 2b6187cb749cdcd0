package com.evbevan.shenzhi.ui.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;

import com.evbevan.light.Light;
import com.evbevan.light.LightService;
import com.evbevan.light.PreviewSurface;
import com.evbevan.shenzhi.ui.ShenZhiApplication;
import com.evbevan.shenzhi.util.ObjectFactory;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Test plumbing for the main screen: fresh process-wide state, touches, and LightService run as Android would. */
public final class Home {
	/**
	 * The one running LightService, shared by every pumpLight call; null until the first start
	 * intent and again after a stop.
	 */
	private static ServiceController<LightService> light;
	/**
	 * PreviewSurface views whose callbacks have already run, so surfaceCreated fires only once per
	 * view.
	 */
	private static final List<View> createdSurfaces = new ArrayList<View>();

	private Home() {
	}

	/** Drops the singletons an earlier test left behind and reloads the settings into new ones. */
	public static Application fresh() {
		// Clearing these statics makes the next getInstance build new objects that read the
		// current preferences.
		ReflectionHelpers.setStaticField(ObjectFactory.class, "objectFactory", null);
		ReflectionHelpers.setStaticField(Light.class, "instance", null);
		Light.isOpenFlashlight = false;
		light = null;
		createdSurfaces.clear();
		// Settings are written straight into this application's preferences, then setConstant
		// copies them into the ObjectFactory state.
		Application app = RuntimeEnvironment.getApplication();
		// no daily update check in tests
		app.getSharedPreferences("kuaijie", 0).edit().putLong("last_version_update_time", System.currentTimeMillis()).commit();
		((ShenZhiApplication) app).setConstant();
		return app;
	}

	/** Saves one "setting" preference and reloads the settings, as a restart would. */
	public static void setting(Application app, String key, boolean value) {
		// commit is synchronous, so setConstant below reads the new value.
		app.getSharedPreferences("setting", 0).edit().putBoolean(key, value).commit();
		((ShenZhiApplication) app).setConstant();
	}

	public static ActivityController<MainActivity> launch() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		// setup has run create, start and resume; idling runs whatever those posted to the main
		// looper.
		shadowOf(Looper.getMainLooper()).idle();
		return c;
	}

	public static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Down time and event time are equal and meta state is 0, so every event looks like a
		// fresh gesture step.
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	public static void tap(View v, float x, float y) {
		touch(v, MotionEvent.ACTION_DOWN, x, y);
		touch(v, MotionEvent.ACTION_UP, x, y);
	}

	public static void tapCentre(View v) {
		tap(v, v.getWidth() / 2f, v.getHeight() / 2f);
	}

	/** A vertical drag of the given number of 10 dp steps (negative is up). */
	public static void drag(View v, float x, float y, int steps) {
		// The step is 11 dp scaled by density and carries the sign of steps; at density 2 with
		// steps -3 it is -22 px, moves go to y-22, y-44 and y-66, and the UP lands at y-66. With
		// steps 0 it is a plain tap.
		float step = 11 * v.getResources().getDisplayMetrics().density * Math.signum(steps);
		touch(v, MotionEvent.ACTION_DOWN, x, y);
		for (int i = 1; i <= Math.abs(steps); i++) {
			touch(v, MotionEvent.ACTION_MOVE, x, y + i * step);
		}
		touch(v, MotionEvent.ACTION_UP, x, y + Math.abs(steps) * step);
	}

	/**
	 * Hands every LightService start/stop the app asked for to one service instance, as Android
	 * would, and reports the overlay's camera surface as created. Returns the light_state values.
	 */
	public static List<Boolean> pumpLight(Application app) {
		List<Boolean> states = new ArrayList<Boolean>();
		Intent i;
		// Non-LightService intents are consumed and dropped here.
		while ((i = shadowOf(app).getNextStartedService()) != null) {
			if (!LightService.class.getName().equals(i.getComponent().getClassName())) {
				continue;
			}
			// The service is created only once, so repeated starts reach the same instance, as
			// Android would.
			if (light == null) {
				light = Robolectric.buildService(LightService.class, i).create();
			}
			light.withIntent(i).startCommand(0, 1);
			// Run after every start because a start may have added an overlay window.
			createSurfaces(app);
			// An intent carrying neither extra as true counts as off.
			states.add(i.getBooleanExtra(LightService.LIGHR_STATE, false) || i.getBooleanExtra(LightService.LIGHR_SHAKE, false));
		}
		// Stops are handled after all the starts, so a start followed by a stop in one pump ends
		// with no service.
		while ((i = shadowOf(app).getNextStoppedService()) != null) {
			if (LightService.class.getName().equals(i.getComponent().getClassName()) && light != null) {
				light.destroy();
				light = null;
			}
		}
		return states;
	}

	private static void createSurfaces(Application app) {
		ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(WindowManager.class));
		for (View v : wm.getViews()) {
			if (v instanceof PreviewSurface && !createdSurfaces.contains(v)) {
				createdSurfaces.add(v);
				ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(v)).getFakeSurfaceHolder();
				// A copy is iterated so that a callback adding or removing callbacks does not
				// disturb the loop.
				for (SurfaceHolder.Callback cb : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
					cb.surfaceCreated(holder);
				}
			}
		}
	}

	/** The back camera's flash mode as the torch left it. */
	public static String flashMode() {
		Camera camera = Camera.open();
		String mode = camera.getParameters().getFlashMode();
		camera.release();
		return mode;
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	public static void idle(long ms) {
		// Advances the looper clock by ms and runs every task that falls due by then; idle(0) runs
		// only what is due now.
		shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
	}
}
