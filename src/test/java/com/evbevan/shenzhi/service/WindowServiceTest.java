/*
 * Drives WindowService as a floating lock-screen button. The tests start it, send screen-on and
 * unlock broadcasts, inspect the views the window-manager shadow holds, and feed raw touch events
 * to the button. Taps, a quick second tap and a drag carry explicit event times, so the service's
 * gesture handling sees exact intervals. The saved position is read back from the kuaijiewind
 * preferences. The last test checks that destroying the service restarts it only while the
 * lockscreen flag in the shared ObjectFactory constants is on.
 */
package com.evbevan.shenzhi.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.evbevan.light.LightService;
import com.evbevan.shenzhi.ui.find.Fresh;
import com.evbevan.shenzhi.util.ObjectFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WindowServiceTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		// Resets the ObjectFactory singleton so constants such as lockscreen start fresh for this
		// test's application.
		Fresh.objectFactory();
		app = RuntimeEnvironment.getApplication();
		// Drains any service starts queued before the test, so later getNextStartedService calls
		// see only the starts the test causes.
		while (shadowOf(app).getNextStartedService() != null) {
		}
	}

	private List<View> windows() {
		// Every view currently added through the window manager; the button is expected to be the
		// only one.
		ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
		return wm.getViews();
	}

	private void broadcast(String action) {
		app.sendBroadcast(new Intent(action));
		// Idling the main looper runs the receivers before the caller inspects the windows.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void touch(View v, long down, long at, int action, float x, float y) {
		MotionEvent e = MotionEvent.obtain(down, at, action, x, y, 0);
		v.dispatchTouchEvent(e);
		// Recycled only after dispatch returns, because dispatch reads the event synchronously.
		e.recycle();
	}

	@Test
	public void lockScreenButtonLightsMovesAndLeavesOnUnlock() {
		KeyguardManager km = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
		// Restricted input mode makes the keyguard report locked, which the service needs before
		// it shows the button; the unlocked test below gets no button.
		shadowOf(km).setinRestrictedInputMode(true);
		Robolectric.buildService(WindowService.class).create().startCommand(0, 1);
		broadcast(Intent.ACTION_SCREEN_ON);
		assertEquals(1, windows().size());
		ImageView button = (ImageView) windows().get(0);

		long t = SystemClock.uptimeMillis();
		// A down and an up 50 ms apart form a tap. The second down comes 100 ms after that up, so
		// it counts as a double tap and starts LightService with light_shake set.
		touch(button, t, t, MotionEvent.ACTION_DOWN, 10, 10);
		touch(button, t, t + 50, MotionEvent.ACTION_UP, 10, 10);
		touch(button, t + 150, t + 150, MotionEvent.ACTION_DOWN, 10, 10);
		Intent light = shadowOf(app).getNextStartedService();
		assertEquals(LightService.class.getName(), light.getComponent().getClassName());
		assertTrue(light.getBooleanExtra("light_shake", false));
		touch(button, t + 150, t + 200, MotionEvent.ACTION_UP, 10, 10);
		assertTrue("the double tap keeps the screen awake", ShadowPowerManager.getLatestWakeLock().isHeld());

		// Drag trace: the finger moves from (10,10) to (60,40), so the saved x must be the
		// window's x before the drag plus 50.
		int x = ((WindowManager.LayoutParams) button.getLayoutParams()).x;
		touch(button, t + 1000, t + 1000, MotionEvent.ACTION_DOWN, 10, 10);
		touch(button, t + 1000, t + 1050, MotionEvent.ACTION_MOVE, 60, 40);
		touch(button, t + 1000, t + 1100, MotionEvent.ACTION_UP, 60, 40);
		assertEquals(x + 50, app.getSharedPreferences("kuaijiewind", Context.MODE_PRIVATE).getInt("x", 0));

		// ACTION_USER_PRESENT signals an unlock, after which the window list must be empty.
		broadcast(Intent.ACTION_USER_PRESENT);
		assertTrue(windows().isEmpty());
	}

	@Test
	public void tapKeepsTheSavedPlaceAndStopRemovesTheButton() {
		KeyguardManager km = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
		shadowOf(km).setinRestrictedInputMode(true);
		// Seeds a saved place of (120,80); commit() writes synchronously, so the values are stored
		// before the service starts.
		app.getSharedPreferences("kuaijiewind", Context.MODE_PRIVATE).edit().putInt("x", 120).putInt("y", 80).commit();
		ServiceController<WindowService> c = Robolectric.buildService(WindowService.class).create().startCommand(0, 1);
		broadcast(Intent.ACTION_SCREEN_ON);
		long t = SystemClock.uptimeMillis();
		// A plain tap must leave the saved coordinates untouched.
		touch(windows().get(0), t, t, MotionEvent.ACTION_DOWN, 10, 10);
		touch(windows().get(0), t, t + 50, MotionEvent.ACTION_UP, 10, 10);
		assertEquals(120, app.getSharedPreferences("kuaijiewind", Context.MODE_PRIVATE).getInt("x", 0));
		assertEquals(80, app.getSharedPreferences("kuaijiewind", Context.MODE_PRIVATE).getInt("y", 0));
		// Destroying the service must remove the button even while the screen is still locked.
		c.destroy();
		assertTrue(windows().isEmpty());
	}

	@Test
	public void noButtonWhenScreenComesOnUnlocked() {
		// The keyguard is left at its default here, so it reports unlocked.
		Robolectric.buildService(WindowService.class).create().startCommand(0, 1);
		broadcast(Intent.ACTION_SCREEN_ON);
		assertTrue(windows().isEmpty());
	}

	@Test
	public void restartsItselfOnlyWhileLockSettingIsOn() {
		// lockscreen lives on the shared constants object, so it is set before the service is
		// created and destroyed.
		ObjectFactory.getInstance().getConstantUtil().lockscreen = true;
		ServiceController<WindowService> c = Robolectric.buildService(WindowService.class,
				new Intent(app, WindowService.class)).create().startCommand(0, 1);
		c.destroy();
		// With lockscreen on, destroy leaves a new start request for WindowService in the queue.
		assertEquals(WindowService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		ObjectFactory.getInstance().getConstantUtil().lockscreen = false;
		// With lockscreen off, destroy must queue no restart and must not turn the flag back on.
		Robolectric.buildService(WindowService.class, new Intent(app, WindowService.class)).create()
				.startCommand(0, 1).destroy();
		assertNull(shadowOf(app).getNextStartedService());
		assertFalse(ObjectFactory.getInstance().getConstantUtil().lockscreen);
	}
}
