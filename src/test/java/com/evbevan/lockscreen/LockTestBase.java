/*
 * Base for the Robolectric lock-screen tests. Each test starts with cleared static fields and an
 * empty queue of started services, and may start MonitorService through a ServiceController that
 * teardown destroys. Helpers advance the main looper and hand queued service intents to that
 * controller. Other helpers pick the lock-screen windows out of the shadow WindowManager and fake
 * taps.
 */
package com.evbevan.lockscreen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.evbevan.lockscreen.preferences.KeyguardPreference;
import com.evbevan.lockscreen.services.MonitorService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/** Shared set-up for the lock-screen tests: fresh static state, a running MonitorService. */
@RunWith(RobolectricTestRunner.class)
public abstract class LockTestBase {

	protected Application app;
	protected ServiceController<MonitorService> monitor;

	@Before
	public void lockSetUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Cleared before each test as well as after, so the first test also starts from reset
		// fields.
		resetStatics();
		// Cleared so later checks see only the intents the test itself causes.
		shadowOf(app).clearStartedServices();
		// Robolectric has no launcher icon for the app; the lock screen's own notices show it.
		shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(),
				new android.graphics.drawable.ColorDrawable());
	}

	@After
	public void lockTearDown() throws Exception {
		// Destroys the service started by startMonitor or pump, if there is one.
		if (monitor != null)
			monitor.destroy();
		resetStatics();
	}

	/** The app keeps its preferences, overlay and call/alarm state in statics, across tests too. */
	private static void resetStatics() throws Exception {
		clear("com.evbevan.lockscreen.preferences.KeyguardPreference", "mInstance");
		clear("com.evbevan.lockscreen.preferences.WeatherPreference", "mInstance");
		clear("com.evbevan.lockscreen.preferences.NotificationAssistantPreference", "mInstance");
		clear("com.evbevan.lockscreen.ui.overlay.LockScreenOverlay", "mInstance");
		clear("com.evbevan.lockscreen.services.MonitorService", "mIsLockScreen");
		clear("com.evbevan.lockscreen.receivers.IncomingPhoneStateListener", "isInCalling",
				"isLockScreenWhenCalling", "isIgnoreScreenOff");
		clear("com.evbevan.lockscreen.receivers.AlarmReceiver", "isAlarmRinging",
				"isLockScreenWhenRinging", "isIgnoreScreenOff");
	}

	private static void clear(String className, String... names) throws Exception {
		for (String name : names) {
			Field f = Class.forName(className).getDeclaredField(name);
			f.setAccessible(true);
			// Static fields are set on a null receiver. Booleans are reset to false and every
			// other type to null. A field that does not exist makes getDeclaredField throw and
			// fails the set-up.
			f.set(null, f.getType() == boolean.class ? (Object) false : null);
		}
	}

	protected KeyguardPreference prefs() {
		return KeyguardPreference.getInstance(app);
	}

	protected static void idle(long millis) {
		// Runs the main-looper tasks that fall due while the paused clock moves forward by millis.
		// 0 runs only what is already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	protected MonitorService startMonitor() {
		monitor = Robolectric.buildService(MonitorService.class).create();
		return monitor.get();
	}

	/** Hands every queued startService/stopService of MonitorService to the running instance. */
	protected void pump() {
		// Idles first, so broadcasts already sent have queued their service starts.
		idle(0);
		Intent intent;
		// Intents for other services are taken off the queue and dropped.
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			if (intent.getComponent() != null
					&& MonitorService.class.getName().equals(intent.getComponent().getClassName())) {
				// The first MonitorService intent creates the service, as the system would before
				// onStartCommand.
				if (monitor == null)
					startMonitor();
				// Every intent is delivered with flags 0 and start id 1.
				monitor.withIntent(intent).startCommand(0, 1);
			}
		}
		idle(0);
	}

	/** The lock-screen windows now added (dialogs over it left out). */
	protected List<View> windows() {
		WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
		List<View> views = new java.util.ArrayList<View>();
		for (View v : ((ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(wm)).getViews())
			if (v.findViewById(com.evbevan.shenzhi.R.id.lockscreen_pager) != null)
				views.add(v);
		return views;
	}

	protected static View find(View root, int id) {
		return root.findViewById(id);
	}

	protected static void clickAll(View root, int... ids) {
		for (int id : ids) {
			root.findViewById(id).performClick();
			// Each click's posted work runs before the next id, so entries arrive in order, as a
			// user types them.
			idle(0);
		}
	}

	/** Two quick taps, as GestureDetector needs them for onDoubleTap. */
	protected static void doubleTap(View v) {
		long t = SystemClock.uptimeMillis();
		// Down and up are 50 ms apart, and the second tap starts 150 ms after the first, inside
		// the platform's double-tap timeout.
		long[] times = { t, t + 50, t + 150, t + 200 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN,
				MotionEvent.ACTION_UP };
		for (int i = 0; i < 4; i++) {
			// Every event sits at (10, 10) with meta state 0 and shares downTime t.
			MotionEvent e = MotionEvent.obtain(t, times[i], actions[i], 10, 10, 0);
			v.dispatchTouchEvent(e);
			e.recycle();
		}
	}
}
