/*
 * Tests LayerService, the screen filter. Started with "mode" extras, it adds a tinted overlay view
 * to the window manager and follows an open/close time window that each minute tick re-checks. It
 * also posts notification 1000 in a small or big layout, and that notification's buttons open
 * FindActivity or start the service again. start() builds the service once and delivers later
 * intents to the same instance. Modes seen here: 106/107 filter on/off, 102/101 schedule on/off,
 * 104/105 notification on/off, 108 rebuild the notification.
 */
package com.evbevan.shenzhi.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.evbevan.shenzhi.R;
import com.evbevan.shenzhi.ui.find.FindActivity;
import com.evbevan.shenzhi.ui.find.Fresh;
import com.evbevan.shenzhi.ui.find.ScreenFilterActivity;
import com.evbevan.shenzhi.util.NotificationReceiver;
import com.evbevan.shenzhi.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class LayerServiceTest {
	/**
	 * Captured when the test object is built, so that tearDown can restore it after a test changes
	 * the local time.
	 */
	private final TimeZone zone = TimeZone.getDefault();
	private Application app;
	private SharedPreferences sp;
	private ServiceController<LayerService> controller;

	@Before
	public void setUp() throws Exception {
		Fresh.objectFactory();
		app = RuntimeEnvironment.getApplication();
		sp = app.getSharedPreferences("ScreenFilter", Context.MODE_PRIVATE);
		// Static, so it is cleared to keep remote views left by an earlier test from carrying
		// over.
		Utils.bRemoteViews = null;
		// The empty loop drains services queued before the test.
		while (shadowOf(app).getNextStartedService() != null) {
		}
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(zone);
	}

	private void start(int mode) {
		Intent intent = new Intent(app, LayerService.class).putExtra("mode", mode);
		if (controller == null) {
			// The first call creates the service and runs startCommand with startId 1. Later calls
			// reuse that instance with startId 2.
			controller = Robolectric.buildService(LayerService.class, intent).create().startCommand(0, 1);
		} else {
			controller.withIntent(intent).startCommand(0, 2);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private boolean overlayShown() {
		WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
		ShadowWindowManagerImpl shadow = Shadow.extract(wm);
		// Shown means the static layer view exists and is currently one of the window manager's
		// views.
		return LayerService.getLayerView() != null && shadow.getViews().contains(LayerService.getLayerView());
	}

	private Notification posted() {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(nm).getNotification(1000);
	}

	@Test
	public void filterOnShowsTintedOverlayAndOffRemovesIt() {
		sp.edit().putInt("FilterPercent", 40).commit();
		start(106);
		assertTrue(overlayShown());
		assertEquals(ScreenFilterActivity.getFilterColor(40),
				((ColorDrawable) LayerService.getLayerView().getBackground()).getColor());
		assertTrue(sp.getBoolean("FilterEnable", false));
		start(107);
		assertFalse(overlayShown());
		assertFalse(sp.getBoolean("FilterEnable", true));
	}

	@Test
	public void colourRunsFromClearYellowToDarkAmber() {
		// The three points lie on one line. Every 40 steps add 90 alpha and remove 95 red, 85
		// green and 30 blue, going from a clear yellow at 0 to near-black at 80.
		assertEquals(Color.argb(0, 200, 180, 60), ScreenFilterActivity.getFilterColor(0));
		assertEquals(Color.argb(90, 105, 95, 30), ScreenFilterActivity.getFilterColor(40));
		assertEquals(Color.argb(180, 10, 10, 0), ScreenFilterActivity.getFilterColor(80));
	}

	@Test
	public void scheduleTurnsFilterOnInsideWindowAndOffOutside() {
		// The window runs from 20:00 to 6:00, across midnight, so 23:30 falls inside it.
		sp.edit().putString("open_time", "20:00").putString("close_time", "6:00").commit();
		Fresh.localTime(23, 30);
		start(102);
		assertTrue(sp.getBoolean("FilterSwitch", false));
		assertTrue(overlayShown());
		// The minute tick re-checks the window once the close time has passed.
		Fresh.localTime(7, 0);
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(overlayShown());
		Fresh.localTime(21, 0);
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(overlayShown());
		// Mode 101 clears FilterSwitch and removes the overlay, even though the time is inside the
		// window.
		start(101);
		assertFalse(sp.getBoolean("FilterSwitch", true));
		assertFalse(overlayShown());
	}

	@Test
	public void windowRuleIncludesOpenExcludesCloseAndWrapsMidnight() {
		// 5:58 falls inside the midnight-crossing window and 6:01 falls outside, just past its
		// close time.
		Fresh.localTime(5, 58);
		assertTrue(LayerService.isFilterEnable("20:00", "6:00"));
		Fresh.localTime(6, 1);
		assertFalse(LayerService.isFilterEnable("20:00", "6:00"));
		Fresh.localTime(20, 1);
		assertTrue(LayerService.isFilterEnable("20:00", "6:00"));
		// The same 20:01 falls outside an 8:00–18:00 day window. At 12:00 the two windows swap
		// results.
		assertFalse(LayerService.isFilterEnable("8:00", "18:00"));
		Fresh.localTime(12, 0);
		assertTrue(LayerService.isFilterEnable("8:00", "18:00"));
		assertFalse(LayerService.isFilterEnable("20:00", "6:00"));
	}

	@Test
	public void notificationIsPostedRebuiltBigAndRemoved() {
		start(104);
		assertTrue(sp.getBoolean("FilterNotify", false));
		Notification n = posted();
		assertNotNull(n);
		// Without FilterExtend, only the small layout is used and there is no big view.
		assertEquals(R.layout.notification_small, n.contentView.getLayoutId());
		assertNull(n.bigContentView);
		sp.edit().putBoolean("FilterExtend", true).commit();
		start(108);
		// Mode 108 rebuilds the notification after FilterExtend is set, so the big layout appears.
		assertEquals(R.layout.notification_big, posted().bigContentView.getLayoutId());
		start(105);
		assertNull(posted());
	}

	@Test
	public void notificationButtonsOpenFindPageAndSwitchFilter() {
		start(104);
		// Inflates the notification's remote views into a real view tree, so that its buttons can
		// be clicked.
		View v = posted().contentView.apply(app, new FrameLayout(app));
		v.findViewById(R.id.notification_setting).performClick();
		assertEquals(FindActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		v.findViewById(R.id.notification_changetheme).performClick();
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(LayerService.class.getName(), service.getComponent().getClassName());
		// The theme button starts LayerService with mode 106, the filter-on mode.
		assertEquals(106, service.getIntExtra("mode", 0));
	}

	@Test
	public void bigNotificationButtonsReachTheReceiver() throws Exception {
		sp.edit().putBoolean("FilterExtend", true).commit();
		start(104);
		NotificationReceiver receiver = new NotificationReceiver();
		// Intents are handed straight to the receiver, as the big layout's buttons would send
		// them.
		receiver.onReceive(app, new Intent("com.evbevan.shenzhi.action.notification.gps"));
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
		// Manual mode 0 with brightness 100 is the starting point. After the light action, the
		// test expects brightness 123.
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
		receiver.onReceive(app, new Intent("com.evbevan.shenzhi.action.notification.light"));
		assertEquals(123, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
	}
}
