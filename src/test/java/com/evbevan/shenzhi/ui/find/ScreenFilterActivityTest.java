/*
 * Tests ScreenFilterActivity through the LayerService start intents it sends, each carrying an int
 * "mode" extra. modes() drains those intents and returns their modes. runService() hands the
 * newest mode to a service built once per test, so overlayShown() can check the service's layer
 * view. Because modes() consumes the queue, setUp and the tests call it to discard starts they
 * don't want counted. runService() needs at least one unread start. The default time zone is
 * captured when the test instance is built and put back after each test, so a change made during a
 * test doesn't leak.
 */
package com.evbevan.shenzhi.ui.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.evbevan.shenzhi.R;
import com.evbevan.shenzhi.service.LayerService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ScreenFilterActivityTest {
	private final TimeZone zone = TimeZone.getDefault();
	private Application app;
	private SharedPreferences sp;
	/**
	 * Null until the first runService() call; later calls reuse the same service instance.
	 */
	private ServiceController<LayerService> service;

	@Before
	public void setUp() throws Exception {
		Fresh.objectFactory();
		app = RuntimeEnvironment.getApplication();
		sp = app.getSharedPreferences("ScreenFilter", Context.MODE_PRIVATE);
		sp.edit().putBoolean("ScreenFilter_Guide", true).commit();
		// Drains any starts queued before a test begins.
		modes();
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(zone);
	}

	/** Modes of the LayerService starts made since the last call. */
	private List<Integer> modes() {
		List<Integer> list = new ArrayList<Integer>();
		Intent intent;
		// getNextStartedService removes each intent it returns, so the loop empties the queue.
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			// Starts of other services are dropped too, not left for a later call.
			if (LayerService.class.getName().equals(intent.getComponent().getClassName())) {
				// An intent without a "mode" extra reads as 0.
				list.add(intent.getIntExtra("mode", 0));
			}
		}
		return list;
	}

	/** Delivers the activity's last LayerService start to a running service, as the system would. */
	private void runService() {
		List<Integer> m = modes();
		// Only the newest start matters. m.get throws if the activity sent none since the last
		// drain.
		Intent intent = new Intent(app, LayerService.class).putExtra("mode", m.get(m.size() - 1));
		if (service == null) {
			// The first delivery creates the service with start id 1; later deliveries reuse it
			// with start id 2.
			service = Robolectric.buildService(LayerService.class, intent).create().startCommand(0, 1);
		} else {
			service.withIntent(intent).startCommand(0, 2);
		}
		// Lets work the service posted to the main thread finish before the overlay is checked.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private boolean overlayShown() {
		View v = LayerService.getLayerView();
		// A layer view that exists but has no parent is not in a window, so both conditions are
		// needed.
		return v != null && v.getParent() != null;
	}

	@Test
	public void switchOnInsideWindowShowsOverlayAndSwitchOffRemovesIt() {
		// 23:00 local time falls inside the filter's time window, so switching on must show the
		// overlay at once.
		Fresh.localTime(23, 0);
		ScreenFilterActivity a = Robolectric.buildActivity(ScreenFilterActivity.class).setup().get();
		// Discards the starts made during setup, so runService() delivers the switch's start.
		modes();
		a.findViewById(R.id.btn_switch).performClick();
		runService();
		assertTrue(overlayShown());
		// Switching on also shows the time picker, and switching off hides it again.
		assertEquals(View.VISIBLE, a.findViewById(R.id.layout_time_picker).getVisibility());
		a.findViewById(R.id.btn_switch).performClick();
		runService();
		assertFalse(overlayShown());
		assertEquals(View.GONE, a.findViewById(R.id.layout_time_picker).getVisibility());
	}

	@Test
	public void dragPreviewsTintAndWindowBrightnessOnItsScale() {
		// The system brightness is set to 102 so that the 0.7 expected below can only come from
		// the bar's value.
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 102);
		ScreenFilterActivity a = Robolectric.buildActivity(ScreenFilterActivity.class).setup().get();
		// Delivers the start sent during setup, so the service runs before the drag.
		runService();
		SeekBar bar = (SeekBar) a.findViewById(R.id.seek_bar_filter_setting);
		SeekBar.OnSeekBarChangeListener l = shadowOf(bar).getOnSeekBarChangeListener();
		// Starting a touch shows the overlay as a preview.
		l.onStartTrackingTouch(bar);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(overlayShown());
		// setProgress calls the listener, which tints the overlay, stores the percent and sets the
		// window brightness. The brightness comes from 70 on a 0 to 100 scale, giving 0.7.
		bar.setProgress(70);
		assertEquals(ScreenFilterActivity.getFilterColor(70),
				((ColorDrawable) LayerService.getLayerView().getBackground()).getColor());
		assertEquals(70, sp.getInt("FilterPercent", 0));
		assertEquals(0.7f, a.getWindow().getAttributes().screenBrightness, 0.001f);
		l.onStopTrackingTouch(bar);
		shadowOf(Looper.getMainLooper()).idle();
		// Ending the touch removes the preview and hands the window brightness back to the system.
		assertFalse(overlayShown());
		assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, a.getWindow().getAttributes().screenBrightness, 0.001f);
	}

	@Test
	public void resumeResendsFilterModeAndNotificationSeparately() {
		sp.edit().putBoolean("FilterSwitch", true).putBoolean("FilterEnable", true).putBoolean("FilterNotify", true)
				.commit();
		ScreenFilterActivity a = Robolectric.buildActivity(ScreenFilterActivity.class).setup().get();
		// With the switch, filter and notification flags stored, resuming sends two separate
		// starts, modes 103 then 104, in that order.
		assertEquals("[103, 104]", modes().toString());
		a.findViewById(R.id.btn_notification).performClick();
		// The notification button alone sends 105.
		assertEquals("[105]", modes().toString());
	}
}
