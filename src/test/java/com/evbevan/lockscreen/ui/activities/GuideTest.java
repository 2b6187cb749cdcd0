/*
 * Each test builds activities with Robolectric, clicks views by id, and follows the intents those
 * clicks start by reading them from the shadow's started-activity queue in order. An intent caught
 * in one screen is passed to buildActivity to open the next screen with its extras intact. This
 * chains screens the way a user would move through them.
 */
package com.evbevan.lockscreen.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.evbevan.lockscreen.LockTestBase;
import com.evbevan.lockscreen.services.MonitorService;
import com.evbevan.shenzhi.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Setup guide, security-app whitelist guide and the full-version promo. */
public class GuideTest extends LockTestBase {

	@Test
	public void initialGuideOpensSystemSettingsWithHint() {
		// setup() takes the activity through create, start and resume, so its views are laid out
		// and clickable.
		Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals(View.VISIBLE, settings.findViewById(R.id.iv_new_initial).getVisibility());
		settings.findViewById(R.id.layout_setting_initial).performClick();
		// The click records the initial-setting flag in the preferences before the next screen
		// opens.
		assertTrue(prefs().isInitialSetting());
		assertEquals(SettingInitialActivity.class.getName(),
				shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

		Activity initial = Robolectric.buildActivity(SettingInitialActivity.class).setup().get();
		initial.findViewById(R.id.initial_item_4).performClick();
		// One click starts two activities; the queue returns them in start order, with the guide
		// first and the system settings screen second.
		Intent guide = shadowOf(initial).getNextStartedActivity();
		Intent system = shadowOf(initial).getNextStartedActivity();
		assertEquals(GuideInitialActivity.class.getName(), guide.getComponent().getClassName());
		assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, system.getAction());
		// Even a cancelled result from the settings screen makes item 4 show as selected.
		shadowOf(initial).receiveResult(system, Activity.RESULT_CANCELED, null);
		assertEquals(View.VISIBLE, initial.findViewById(R.id.initial_selected_4).getVisibility());

		// The guide is launched with the captured intent so that its message_hint extra becomes
		// the displayed text.
		Activity hint = Robolectric.buildActivity(GuideInitialActivity.class, guide).setup().get();
		assertEquals(guide.getStringExtra("message_hint"),
				((TextView) hint.findViewById(R.id.tv_message)).getText().toString());
		hint.findViewById(R.id.layout_root).performClick();
		assertTrue(hint.isFinishing());
	}

	@Test
	public void securityAppGuideOpensTheWhitelist() {
		// Element 1 of SECURITY_APP_360 is used as the package name, and element 2 as the activity
		// class checked at the end.
		String[] app360 = SettingInitialActivity.SECURITY_APP_360;
		ActivityInfo info = new ActivityInfo();
		info.packageName = app360[1];
		info.name = app360[1] + ".Main";
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		// Registering a launcher activity for that package lets the package manager report the app
		// as installed; the dialog then shows its entry and hides the other one.
		shadowOf(app.getPackageManager()).addOrUpdateActivity(info);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(
				new ComponentName(info.packageName, info.name), launcher);

		startMonitor();
		// The dialog is requested by starting the monitor service with ACTION_SECURITY_DIALOG.
		monitor.withIntent(new Intent(app, MonitorService.class)
				.setAction(MonitorService.ACTION_SECURITY_DIALOG)).startCommand(0, 1);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals(View.VISIBLE, d.findViewById(R.id.tv_360).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.tv_tencent).getVisibility());
		d.findViewById(R.id.tv_360).performClick();
		// The guide is read from the application's queue, not an activity's, because it was
		// started from a dialog that the service showed.
		Intent guide = shadowOf(app).getNextStartedActivity();
		assertEquals(GuideSecurityActivity.class.getName(), guide.getComponent().getClassName());

		Activity a = Robolectric.buildActivity(GuideSecurityActivity.class, guide).setup().get();
		a.findViewById(R.id.btn_security).performClick();
		assertEquals(new ComponentName(app360[1], app360[2]),
				shadowOf(a).getNextStartedActivity().getComponent());
	}

	@Test
	public void fullVersionPromoGoesToTheMarket() {
		Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// Clears the starts queued during setup, so the next started activity is the one the promo
		// click produces.
		shadowOf(settings).clearNextStartedActivities();
		settings.findViewById(R.id.tv_setting_full_version).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// Only the dialog's positive button leads to the market intent checked below.
		d.findViewById(R.id.btn_positive).performClick();
		Intent market = shadowOf(settings).getNextStartedActivity();
		assertEquals("market://details?id=com.szqd.screenlock", market.getDataString());
	}
}
