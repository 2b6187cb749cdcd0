/*
 * Tests SettingActivity. Each toggle writes a flag to the "setting" preferences, and
 * ShenZhiApplication.setConstant() reads those flags back into ObjectFactory's constant holder.
 * Other controls are checked through what they start or stop: WindowService for the lock screen
 * toggle, and SFlashLightService plus the shared shake detector for the sensitivity bar. The
 * notification toggles are checked through their LayerService modes, and the rows through the
 * activities they open. setUp drains the services started while the activity was built, so
 * next(true) returns only those started by a click.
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
import android.view.View;
import android.widget.SeekBar;

import com.evbevan.shenzhi.R;
import com.evbevan.shenzhi.ui.ShenZhiApplication;
import com.evbevan.shenzhi.util.ObjectFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
	private Application app;
	private SharedPreferences setting;
	private SettingActivity activity;

	@Before
	public void setUp() throws Exception {
		Fresh.objectFactory();
		app = RuntimeEnvironment.getApplication();
		setting = app.getSharedPreferences("setting", Context.MODE_PRIVATE);
		activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// The empty loop only consumes queued starts.
		while (shadowOf(app).getNextStartedService() != null) {
		}
	}

	/**
	 * Returns the simple class name of the next started service or activity. For services it
	 * appends ":" and the "mode" extra, so a service without the extra gives "WindowService:0". It
	 * throws if nothing was started.
	 */
	private String next(boolean service) {
		Intent i = service ? shadowOf(app).getNextStartedService() : shadowOf(app).getNextStartedActivity();
		String name = i.getComponent().getClassName();
		return name.substring(name.lastIndexOf('.') + 1) + (service ? ":" + i.getIntExtra("mode", 0) : "");
	}

	@Test
	public void togglesAreStoredAndReadBackAtStart() {
		// The current value is read first because the click flips it, so the stored value must be
		// its opposite.
		boolean voice = ObjectFactory.getInstance().getConstantUtil().systemvoice;
		activity.findViewById(R.id.image_systemvoice).performClick();
		activity.findViewById(R.id.image_auto_open).performClick();
		activity.findViewById(R.id.image_dog).performClick();
		// Passing voice as the default makes a missing key fail rather than pass.
		assertEquals(!voice, setting.getBoolean("is_voice", voice));
		// Only the key's presence is checked, not its value.
		assertTrue(setting.contains("is_start_on_boot"));
		assertTrue(setting.getBoolean("is_dog", false));
		((ShenZhiApplication) app).setConstant();
		assertEquals(!voice, ObjectFactory.getInstance().getConstantUtil().systemvoice);
		assertTrue(ObjectFactory.getInstance().getConstantUtil().alarmdog);
	}

	@Test
	public void lockScreenToggleStartsAndStopsTheFloatingButton() {
		activity.findViewById(R.id.image_screen).performClick();
		assertTrue(setting.getBoolean("is_ligth", false));
		assertTrue(setting.getBoolean("is_lock", false));
		assertEquals("WindowService:0", next(true));
		// Cleared by hand so the next check proves that setConstant() restores it from the stored
		// "is_lock" flag.
		ObjectFactory.getInstance().getConstantUtil().lockscreen = false;
		((ShenZhiApplication) app).setConstant();
		assertTrue(ObjectFactory.getInstance().getConstantUtil().lockscreen);
		activity.findViewById(R.id.image_screen).performClick();
		// The second click clears "is_lock", clears the constant and stops the service.
		assertFalse(setting.getBoolean("is_lock", true));
		assertFalse(ObjectFactory.getInstance().getConstantUtil().lockscreen);
		assertTrue(shadowOf(app).getNextStoppedService().getComponent().getClassName().endsWith("WindowService"));
	}

	@Test
	public void shakeSensitivityGoesToTheSharedDetectorAndStartsTheService() {
		// The row opens a separate window holding the sensitivity bar, so the bar is searched for
		// among the window manager's views.
		activity.findViewById(R.id.relative_shake_switch).performClick();
		SeekBar bar = null;
		ShadowWindowManagerImpl wm = Shadow.extract(activity.getWindowManager());
		// Any view containing the bar will do. If none does, bar stays null and the setProgress
		// call below throws.
		for (View v : wm.getViews()) {
			if (v.findViewById(R.id.shakesensitivity) != null) {
				bar = (SeekBar) v.findViewById(R.id.shakesensitivity);
			}
		}
		bar.setProgress(40);
		// setProgress does not end a touch, so the stop callback is called by hand to apply the
		// value.
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		// The detector's threshold is the bar's raw progress, 40, with no scaling.
		assertEquals(40, ObjectFactory.getInstance().getShakeDetector(app).getShakeThreshold());
		assertEquals(40, setting.getInt("adjust_sensitivity", 0));
		assertEquals("SFlashLightService:0", next(true));
	}

	@Test
	public void notificationTogglesGoToLayerService() {
		activity.findViewById(R.id.image_notification).performClick();
		// The notification toggle sends LayerService mode 104. The extend toggle sends mode 108
		// and stores its flag in the "ScreenFilter" preferences that the filter screen uses.
		assertEquals("LayerService:104", next(true));
		activity.findViewById(R.id.image_extend).performClick();
		assertTrue(app.getSharedPreferences("ScreenFilter", Context.MODE_PRIVATE).getBoolean("FilterExtend", false));
		assertEquals("LayerService:108", next(true));
	}

	@Test
	public void rowsOpenTheirScreens() {
		activity.findViewById(R.id.relative_usehelp).performClick();
		assertEquals("UserhelpActivity", next(false));
		activity.findViewById(R.id.relative_feedback).performClick();
		assertEquals("FeedBackActivity", next(false));
		activity.findViewById(R.id.relative_about).performClick();
		assertEquals("AboutActivity", next(false));
		// Rating opens a market details URI for the app's own package.
		activity.findViewById(R.id.relative_give_me_score).performClick();
		assertEquals("market://details?id=com.evbevan.shenzhi",
				shadowOf(app).getNextStartedActivity().getDataString());
	}
}
