/*
 * Robolectric tests that drive the lock screen end to end. Each sets preferences, starts
 * MonitorService and sends a screen-off broadcast, then plays touches, clicks and broadcasts on
 * the overlay window. Outcomes are read from shadows: windows() for whether the lock is up,
 * started activities and services for what an action launched, and ShadowDialog for prompts. pump
 * must follow anything that starts or stops MonitorService, because Robolectric only queues those
 * intents.
 */
package com.evbevan.lockscreen.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.evbevan.light.Light;
import com.evbevan.lockscreen.LockTestBase;
import com.evbevan.lockscreen.preferences.KeyguardPreference.KeyguardMode;
import com.evbevan.lockscreen.receivers.AlarmReceiver;
import com.evbevan.lockscreen.receivers.PackageReceiver;
import com.evbevan.lockscreen.ui.activities.KeyguardActivity;
import com.evbevan.lockscreen.ui.activities.DismissKeyguardActivity;
import com.evbevan.lockscreen.ui.activities.SettingActivity;
import com.evbevan.lockscreen.ui.widgets.VerticalViewPager;
import com.evbevan.lockscreen.utils.CommonUtils;
import com.evbevan.shenzhi.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Jobs of the lock screen itself: on/off, show at screen off, unlock, torch, camera, calls. */
public class LockScreenServiceTest extends LockTestBase {

	/**
	 * Common start: keyguard enabled, service running and one screen-off sent. It asserts exactly
	 * one lock window and returns it.
	 */
	private View lockOnScreenOff() {
		prefs().setKeyguardEnable(true);
		startMonitor();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		pump();
		assertEquals(1, windows().size());
		return windows().get(0);
	}

	@Test
	public void settingsToggleStartsAndStopsMonitorService() {
		ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class).setup();
		// Cleared after setup, so the toggle's start is the next queued service.
		shadowOf(app).clearStartedServices();
		c.get().findViewById(R.id.toggle_keyguard).performClick();
		assertTrue(prefs().isKeyguardEnable());
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(MonitorService.class.getName(), started.getComponent().getClassName());
		assertEquals(MonitorService.ACTION_START_LOCKSCREEN, started.getAction());
		// Delivered by hand to the new instance rather than through pump.
		startMonitor().onStartCommand(started, 0, 1);
		idle(0);
		assertEquals(1, windows().size());
		assertTrue("re-enabled once the lock screen is up", c.get().findViewById(R.id.toggle_keyguard).isEnabled());
		// Unlocked first, so the second click tests switching off, which queues a stop of
		// MonitorService.
		CommonUtils.unlockScreen(app);
		pump();

		c.get().findViewById(R.id.toggle_keyguard).performClick();
		assertFalse(prefs().isKeyguardEnable());
		assertEquals(MonitorService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void fastTorchToggleBringsTheLockScreenWithItsTorch() {
		ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class).setup();
		// With the guide flag unset, the first click leaves fast torch off. Setting the flag lets
		// the second click turn it on.
		c.get().findViewById(R.id.toggle_fast_torch).performClick();
		assertFalse(prefs().isFastTorchEnable());
		prefs().setDialogGuideTorch(true);
		c.get().findViewById(R.id.toggle_fast_torch).performClick();
		assertTrue(prefs().isFastTorchEnable());
		assertTrue(prefs().isKeyguardEnable());
		assertFalse("the torch guide is shown again", prefs().isDialogGuideTorch());
		// Turning fast torch on also enables the keyguard. pump runs the queued service start, so
		// the lock window exists.
		pump();
		assertEquals(View.VISIBLE, windows().get(0).findViewById(R.id.iv_torch).getVisibility());
	}

	@Test
	public void screenOffAddsOverlayOverEverythingAndDismissesSystemKeyguard() {
		View overlay = lockOnScreenOff();
		WindowManager.LayoutParams lp = (WindowManager.LayoutParams) overlay.getLayoutParams();
		// An overlay window type at full height is what covers other apps.
		assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, lp.type);
		assertEquals(WindowManager.LayoutParams.MATCH_PARENT, lp.height);
		assertTrue(MonitorService.isLockScreen());
		// A DismissKeyguardActivity start is expected alongside the overlay.
		Intent activity = shadowOf(app).getNextStartedActivity();
		assertEquals(DismissKeyguardActivity.class.getName(), activity.getComponent().getClassName());
		// A second screen-off does not stack a second overlay.
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		pump();
		assertEquals(1, windows().size());
	}

	@Test
	public void swipingToTheLastPageWithoutPasswordUnlocks() {
		View overlay = lockOnScreenOff();
		VerticalViewPager pager = (VerticalViewPager) overlay.findViewById(R.id.lockscreen_pager);
		// Page 1 is where the lock opens, and reaching page 2, the keyguard page, unlocks.
		assertEquals(1, pager.getCurrentItem());
		// A swipe up the screen: the pager moves one page down, to the (empty) keyguard page.
		long t = SystemClock.uptimeMillis();
		// Down at 80% of the height, ten moves of 6% each, then up 60% higher, all within 110 ms.
		// That gives the pager enough distance and speed to settle on the next page.
		float x = pager.getWidth() / 2f, y = pager.getHeight() * 0.8f;
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++)
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x,
					y - i * pager.getHeight() * 0.06f, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x,
				y - pager.getHeight() * 0.6f, 0));
		// The settling scroll advances as frames are drawn.
		android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
				overlay.getWidth(), overlay.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
		// Twenty rounds of 50 ms give the scroller one second of clock, with a draw after each.
		for (int i = 0; i < 20; i++) {
			idle(50);
			overlay.draw(canvas);
		}
		assertEquals(2, pager.getCurrentItem());
		// Runs the MonitorService intent that reaching the last page queued.
		pump();
		assertTrue(windows().isEmpty());
		assertFalse(MonitorService.isLockScreen());
	}

	@Test
	public void subPagePromptOpensTheNotificationAssistantAndUnlocks() {
		View overlay = lockOnScreenOff();
		// Asks the pager, through its switch broadcast, to go to item 0.
		app.sendBroadcast(new Intent("com.evbevan.shenzhi.lockscreen.pager.switch").putExtra("switch_pager_item", 0));
		android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
				overlay.getWidth(), overlay.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
		for (int i = 0; i < 20; i++) {
			idle(50);
			overlay.draw(canvas);
		}
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		// The assistant prompt flag is set once the prompt shows.
		assertTrue(prefs().isDialogNotificationAssistant());
		// Cleared, so the next started activity is the one the positive button opens.
		shadowOf(app).clearNextStartedActivities();
		prompt.findViewById(R.id.btn_positive).performClick();
		assertEquals(com.evbevan.lockscreen.ui.activities.NotificationAssistantActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		pump();
		assertTrue(windows().isEmpty());
	}

	@Test
	public void torchDoubleTapTurnsLightOnAndSingleTapOff() {
		View overlay = lockOnScreenOff();
		View torch = overlay.findViewById(R.id.iv_torch);
		assertEquals(View.VISIBLE, torch.getVisibility());
		// The first show of the torch also shows its guide dialog and sets the guide flag.
		assertTrue("torch guide shown once", ShadowDialog.getLatestDialog().isShowing());
		assertTrue(prefs().isDialogGuideTorch());
		// Both queues are cleared, so only the double tap's broadcast and LightService start are
		// checked.
		shadowOf(app).clearBroadcastIntents();
		shadowOf(app).clearStartedServices();
		doubleTap(torch);
		// Idles past the tap timeouts, so delayed tap handling has run.
		idle(500);
		assertTrue(hasBroadcast("light_on"));
		Intent light = shadowOf(app).getNextStartedService();
		assertEquals("com.evbevan.light.LightService", light.getComponent().getClassName());
		assertTrue(light.getBooleanExtra("light_state", false));

		Light.isOpenFlashlight = true; // what LightService sets once the flash is lit
		// Restored in finally because Light.isOpenFlashlight is static and LockTestBase does not
		// reset it.
		try {
			long t = SystemClock.uptimeMillis();
			// A single tap while lit should send light_off and a LightService start with
			// light_state false.
			torch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
			torch.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
			idle(500);
			assertTrue(hasBroadcast("light_off"));
			assertFalse(shadowOf(app).getNextStartedService().getBooleanExtra("light_state", true));
		} finally {
			Light.isOpenFlashlight = false;
		}
	}

	@Test
	public void cameraDoubleTapOpensCameraAndUnlocks() {
		View overlay = lockOnScreenOff();
		shadowOf(app).clearNextStartedActivities();
		doubleTap(overlay.findViewById(R.id.iv_camera));
		Intent camera = shadowOf(app).getNextStartedActivity();
		// Without a password, the plain still-image camera action is used.
		assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, camera.getAction());
		pump();
		assertTrue(windows().isEmpty());
	}

	@Test
	public void withPasswordCameraWaitsForTheRightNumber() {
		prefs().setNumberPassword("1234");
		prefs().setKeyguardMode(KeyguardMode.NUMBER);
		prefs().setPasswordEnable(true);
		View overlay = lockOnScreenOff();
		VerticalViewPager pager = (VerticalViewPager) overlay.findViewById(R.id.lockscreen_pager);
		shadowOf(app).clearNextStartedActivities();
		doubleTap(overlay.findViewById(R.id.iv_camera));
		// With a password, the camera double tap only moves to the password page and starts
		// nothing.
		assertEquals(2, pager.getCurrentItem());
		assertNull(shadowOf(app).getNextStartedActivity());
		// The wrong code 1235 leaves the lock window up.
		clickAll(overlay, R.id.key_1, R.id.key_2, R.id.key_3, R.id.key_5);
		// Lets the work posted by the wrong entry finish before the right code is typed.
		idle(200);
		assertEquals(1, windows().size());
		clickAll(overlay, R.id.key_1, R.id.key_2, R.id.key_3, R.id.key_4);
		// The right code opens the secure camera action.
		assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA_SECURE,
				shadowOf(app).getNextStartedActivity().getAction());
		pump();
		assertTrue(windows().isEmpty());
	}

	@Test
	public void forgotPasswordOnTheLockScreenOpensTheResetScreenAndUnlocks() {
		prefs().setNumberPassword("1234");
		prefs().setKeyguardMode(KeyguardMode.NUMBER);
		prefs().setPasswordEnable(true);
		// A safe question and answer are needed before the forgot-password dialog can check an
		// answer.
		prefs().setSafeQuestion("Q");
		prefs().setSafeAnswer("blue");
		View overlay = lockOnScreenOff();
		shadowOf(app).clearNextStartedActivities();
		clickAll(overlay, R.id.tv_lock_forget);
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.et_answer)).setText("blue");
		d.findViewById(R.id.tv_submit).performClick();
		Intent reset = shadowOf(app).getNextStartedActivity();
		assertEquals(KeyguardActivity.class.getName(), reset.getComponent().getClassName());
		// display_mode 1 is the extra the reset screen is opened with.
		assertEquals(1, reset.getIntExtra("display_mode", 0));
		pump();
		assertTrue(windows().isEmpty());
	}

	@Test
	public void ownUpdateRestartsTheLockScreenService() {
		prefs().setKeyguardEnable(true);
		// The package URI names this app itself, which is the case that restarts MonitorService.
		new PackageReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REPLACED,
				Uri.parse("package:" + app.getPackageName())));
		assertEquals(MonitorService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void hiddenDuringCallAndAlarmThenRestored() {
		lockOnScreenOff();
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// Ringing hides the lock, a screen-off during the call keeps it hidden, and going back to
		// idle restores it.
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
		pump();
		assertTrue(windows().isEmpty());
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		pump();
		assertTrue("screen off during a call keeps it hidden", windows().isEmpty());
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
		pump();
		assertEquals(1, windows().size());

		// An alarm start hides the lock, and the alarm-done intent brings it back.
		new AlarmReceiver().onReceive(app, new Intent(AlarmReceiver.ALARM_ALERT_ACTION));
		pump();
		assertTrue(windows().isEmpty());
		new AlarmReceiver().onReceive(app, new Intent(AlarmReceiver.ALARM_DONE_ACTION));
		pump();
		assertEquals(1, windows().size());
	}

	@Test
	public void alarmStopRestoresOnlyWhenLockedAtItsStart() {
		// First alarm while locked, second while not: the second must not bring the lock back.
		lockOnScreenOff();
		new AlarmReceiver().onReceive(app, new Intent(AlarmReceiver.ALARM_ALERT_ACTION));
		new AlarmReceiver().onReceive(app, new Intent(AlarmReceiver.ALARM_DONE_ACTION));
		pump();
		// Unlocked before the second alarm, so its done must leave the screen unlocked.
		CommonUtils.unlockScreen(app);
		pump();
		assertTrue(windows().isEmpty());
		new AlarmReceiver().onReceive(app, new Intent(AlarmReceiver.ALARM_ALERT_ACTION));
		new AlarmReceiver().onReceive(app, new Intent(AlarmReceiver.ALARM_DONE_ACTION));
		pump();
		assertTrue(windows().isEmpty());
	}

	private boolean hasBroadcast(String action) {
		// Searches every broadcast sent since the last clearBroadcastIntents.
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		for (Intent i : sent)
			if (action.equals(i.getAction()))
				return true;
		return false;
	}
}
