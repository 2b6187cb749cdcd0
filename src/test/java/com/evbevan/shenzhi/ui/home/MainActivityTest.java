/*
 * Drives MainActivity under Robolectric, one behaviour per test. Each test starts from
 * Home.fresh(), may change a setting with Home.setting, calls launch(), then acts through touches,
 * clicks or broadcasts. Torch results are read from Home.pumpLight and Home.flashMode, sounds from
 * the SoundPool shadow, panels from the fragment in R.id.brightness, and messages from the latest
 * toast. pumpLight is called after launch even when its result is ignored, so that the auto-open
 * start is drained and later lists hold only the intents caused by the step under test.
 */
package com.evbevan.shenzhi.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.SoundPool;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evbevan.light.Light;
import com.evbevan.lockscreen.preferences.KeyguardPreference;
import com.evbevan.lockscreen.ui.activities.SettingActivity;
import com.evbevan.shenzhi.R;
import com.evbevan.shenzhi.model.PlugModel;
import com.evbevan.shenzhi.ui.find.DownloadDialog;
import com.evbevan.shenzhi.ui.find.ScreenFilterActivity;
import com.evbevan.shenzhi.util.ObjectFactory;
import com.evbevan.shenzhi.util.TorchDAO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private Application app;
	/**
	 * These four fields are set by launch(), so they are null until a test calls it.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity main;
	private FlashLightControlView switchView;
	private FlashLightControlContainer container;

	@Before
	public void setUp() {
		app = Home.fresh();
	}

	/**
	 * Settings are read at launch, so any Home.setting call must come before this.
	 */
	private void launch() {
		controller = Home.launch();
		main = controller.get();
		switchView = (FlashLightControlView) main.findViewById(R.id.flashlightcontrolview);
		container = (FlashLightControlContainer) main.findViewById(R.id.flashligtcontrolcontainer);
	}

	private Fragment panel() {
		// Null when no panel fragment is attached.
		return main.getSupportFragmentManager().findFragmentById(R.id.brightness);
	}

	private boolean played(int rawId) {
		// The private soundPool inside the ObjectFactory sound effect is new for each test because
		// fresh() resets the factory, so played reflects only this test.
		SoundPool pool = ReflectionHelpers.getField(ObjectFactory.getInstance().getSoundEffect(app), "soundPool");
		return shadowOf(pool).wasResourcePlayed(rawId);
	}

	@Test
	public void switchTapTurnsTheCameraTorchOnAndOff() {
		launch(); // "auto open" is on by default: the LED lights with the screen
		// One start intent with the light on: auto open lit the LED at launch.
		assertEquals(List.of(true), Home.pumpLight(app));
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, Home.flashMode());
		assertTrue(Light.isOpenFlashlight);

		Home.tapCentre(switchView);
		assertEquals(List.of(false), Home.pumpLight(app));
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, Home.flashMode());
		assertTrue(played(R.raw.closeflashlightoff));

		Home.tapCentre(switchView);
		assertEquals(List.of(true), Home.pumpLight(app));
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, Home.flashMode());
		assertTrue(played(R.raw.openflashlighton));
	}

	@Test
	public void pressSlidOffTheSwitchLeavesItUnpressedAndUnchanged() {
		launch();
		Home.pumpLight(app);
		// The press starts at the centre, then moves to (1, 1), outside the switch, and is
		// released there.
		Home.touch(switchView, android.view.MotionEvent.ACTION_DOWN, switchView.getWidth() / 2f, switchView.getHeight() / 2f);
		Home.touch(switchView, android.view.MotionEvent.ACTION_MOVE, 1, 1);
		Home.touch(switchView, android.view.MotionEvent.ACTION_UP, 1, 1);
		assertFalse((Boolean) ReflectionHelpers.getField(switchView, "istouchbtn")); // drawn as not pressed
		// An empty list means no start intent was sent, so the torch state did not change.
		assertEquals(List.of(), Home.pumpLight(app));
	}

	@Test
	public void soundSettingOffSilencesTheSwitch() {
		Home.setting(app, "is_voice", false);
		launch();
		Home.tapCentre(switchView);
		Home.tapCentre(switchView);
		// Two taps toggled the torch, yet neither clip played.
		assertFalse(played(R.raw.closeflashlightoff));
		assertFalse(played(R.raw.openflashlighton));
	}

	@Test
	public void screenTypeIsSavedAndItsPanelLightsTheScreenUntilClosed() {
		launch();
		Home.pumpLight(app);
		((RadioButton) main.findViewById(R.id.rb_brightness)).performClick();
		Home.idle(0);
		// The default of 1 cannot pass, so 0 proves the screen type was saved.
		assertEquals(0, app.getSharedPreferences("type_flashligth", 0).getInt("lightType", 1));
		assertEquals(ScreenBrightnessFragment.class, panel().getClass());
		// 1f is full brightness for this window.
		assertEquals(1f, main.getWindow().getAttributes().screenBrightness, 0.01f);
		assertEquals(List.of(false), Home.pumpLight(app)); // the LED gives way to the screen

		// a tap changes the colour, the slider makes it blink
		View bg = main.findViewById(R.id.brightness_bg);
		bg.performClick();
		((SeekBar) main.findViewById(R.id.screen_brightness)).setProgress(5);
		// After 200 ms the colour is sampled and after a further 200 ms it is black, so the
		// background alternates every 200 ms at progress 5.
		Home.idle(200);
		int lit = ((android.graphics.drawable.ColorDrawable) bg.getBackground()).getColor();
		Home.idle(200);
		assertEquals(main.getResources().getColor(R.color.black), ((android.graphics.drawable.ColorDrawable) bg.getBackground()).getColor());
		assertEquals(main.getResources().getColor(R.color.screen_yellow), lit);

		main.findViewById(R.id.close).performClick();
		Home.idle(0);
		assertNull(panel());
		// A negative value hands the brightness back to the system setting.
		assertTrue(main.getWindow().getAttributes().screenBrightness < 0);
		assertFalse(container.isFlashLightState());
	}

	@Test
	public void screenAndLedPanelBlinksBoth() {
		launch();
		Home.pumpLight(app);
		((RadioButton) main.findViewById(R.id.rb_all)).performClick();
		Home.idle(0);
		// The LED-and-screen choice stores type 2.
		assertEquals(2, ObjectFactory.getInstance().getConstantUtil().flashlightType);
		assertEquals(ScreenBrightnessFlashlightFragment.class, panel().getClass());
		Home.pumpLight(app);

		((SeekBar) main.findViewById(R.id.screen_brightness)).setProgress(5); // every 200 ms
		// Drains the intents the slider change caused, so each later pump shows one tick.
		Home.pumpLight(app);
		for (int i = 0; i < 4; i++) {
			Home.idle(200);
			// Ticks alternate starting with on: i = 0 is on, 1 off, 2 on, 3 off.
			assertEquals(List.of(i % 2 == 0), Home.pumpLight(app));
		}
		main.onBackPressed();
		Home.idle(0);
		assertNull(panel());
		Home.pumpLight(app);
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, Home.flashMode());
	}

	@Test
	public void leftArcStrobesAndSosInLedModeOnly() throws Exception {
		launch();
		Home.pumpLight(app);
		// A point near the lower left corner sits on the switch's left arc.
		float x = 10, y = switchView.getHeight() - 10;
		Home.drag(switchView, x, y, -2); // strobe level 2: a toggle every 500 ms
		long end = System.nanoTime() + 3_000_000_000L;
		int toggles = 0;
		// Polls on the wall clock every 20 ms for up to 3 s rather than idling the looper, so the
		// strobe runs in real time; three toggles need at least three starts.
		while (toggles < 3 && System.nanoTime() < end) {
			toggles += Home.pumpLight(app).size();
			Thread.sleep(20);
		}
		assertTrue(toggles >= 3);

		Home.drag(switchView, x, y, -8); // up to 10: SOS
		Home.pumpLight(app);
		long[] at = new long[8];
		int n = 0;
		end = System.nanoTime() + 10_000_000_000L;
		while (n < 8 && System.nanoTime() < end) {
			for (boolean on : Home.pumpLight(app)) {
				// Only a state that alternates from the last recorded one is kept: even n expects
				// on, odd n off, and repeats are skipped.
				if (n < 8 && on == (n % 2 == 0)) {
					at[n++] = System.nanoTime() / 1_000_000;
				}
			}
			Thread.sleep(10);
		}
		assertEquals(8, n);
		// at[1] - at[0] is how long the first flash lasted and at[7] - at[6] the fourth; in SOS
		// the fourth flash is the first long one after three short.
		long shortOn = at[1] - at[0], longOn = at[7] - at[6];
		assertTrue("short " + shortOn, shortOn >= 250);
		assertTrue("long " + longOn, longOn >= 750 && longOn > shortOn);
		// Stops the SOS so it does not run on after the test.
		container.stopBlinkTask();

		((RadioButton) main.findViewById(R.id.rb_brightness)).performClick();
		// In screen mode, touching the left arc only shows a toast.
		Home.touch(switchView, android.view.MotionEvent.ACTION_DOWN, x, y);
		assertEquals("请调整至闪光灯模式下使用", Home.toast());
	}

	@Test
	public void timerLevelsSwitchOffAfterTheTimeTheyAnnounce() {
		// Level n waits seconds[n - 1] seconds and announces said[n - 1].
		int[] seconds = { 30, 45, 60, 90, 120, 210, 300, 450, 600 };
		String[] said = { "30秒", "45秒", "1分钟", "1分30秒", "2分钟", "3分30秒", "5分钟", "7分30秒", "10分钟" };
		launch();
		// With the torch off, a drag only sets the timer and the toast says so.
		Home.tapCentre(switchView); // off
		Home.pumpLight(app);
		// x near the right edge and y = 10 put the drag on the right arc; positive steps drag
		// downwards.
		float x = switchView.getWidth() - 10;
		for (int level = 1; level <= 9; level++) {
			Home.drag(switchView, x, 10, level);
			assertEquals("开启手电筒后定时生效！", Home.toast());
			Home.tapCentre(switchView);
			assertEquals("手电筒将在" + said[level - 1] + "后关闭", Home.toast());
			// One second short of the time the torch is still on and at the full time it is off,
			// for example 89 s and 90 s at level 4.
			Home.idle(seconds[level - 1] * 1000L - 1000);
			assertTrue("level " + level, container.isFlashLightState());
			Home.idle(1000);
			assertFalse("level " + level, container.isFlashLightState());
		}
		Home.pumpLight(app);
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, Home.flashMode());
	}

	private void tapAlarm(View alarm) {
		// (5, 5) lies inside the alarm button.
		Home.tap(alarm, 5, 5);
	}

	@Test
	public void alarmWantsADoubleTapAndFlashesWithTheChosenSound() {
		// is_dog picks the dog sound over the default alarm sound.
		Home.setting(app, "is_dog", true);
		launch();
		Home.pumpLight(app);
		View alarm = main.findViewById(R.id.btn_alarm);
		tapAlarm(alarm);
		// A single tap, followed by 500 ms with no second tap, only shows the hint.
		Home.idle(500);
		assertEquals(main.getString(R.string.alarm_toast), Home.toast());
		assertNull(panel());

		tapAlarm(alarm);
		Home.idle(100);
		// Two taps 100 ms apart open the alarm panel.
		tapAlarm(alarm);
		Home.idle(0);
		assertEquals(ScreenAlarmBrightnessFragment.class, panel().getClass());
		assertTrue(played(R.raw.dog));
		assertFalse(played(R.raw.alarm));
		Home.idle(100);
		// The first 100 ms is drained, after which the LED alternates every 100 ms: on, then off.
		Home.pumpLight(app);
		Home.idle(100);
		assertEquals(List.of(true), Home.pumpLight(app));
		Home.idle(100);
		assertEquals(List.of(false), Home.pumpLight(app));

		main.findViewById(R.id.close).performClick();
		Home.idle(0);
		assertNull(panel());
	}

	@Test
	public void compassNeedleTurnsToTheHeading() {
		SensorManager sm = (SensorManager) app.getSystemService(android.content.Context.SENSOR_SERVICE);
		Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
		// The sensor is added before launch, so the activity finds it when it registers.
		shadowOf(sm).addSensor(orientation);
		launch();
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(orientation).setValues(new float[] { 90, 0, 0 }).build());
		// 10 s of looper time lets the needle settle.
		Home.idle(10000);
		float direction = ReflectionHelpers.getField(main.findViewById(R.id.compassimage), "mDirection");
		// A heading of 90 gives 360 - 90 = 270, within a degree.
		assertEquals(270f, direction, 1f);
	}

	@Test
	public void positionShowsLatitudeLongitudeAndAltitude() {
		launch();
		LocationManager lm = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(22.5431);
		fix.setLongitude(113.9587);
		fix.setAltitude(56);
		fix.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(fix);
		Home.idle(0);
		// Degrees, minutes and seconds are truncated: 0.5431 × 60 = 32.586 gives 32′, and 0.586 ×
		// 60 = 35.16 gives 35′′; the longitude works the same way, with 0.9587 giving 57′ and
		// 31′′.
		assertEquals("北纬22°32′35′′", ((TextView) main.findViewById(R.id.weidu)).getText().toString());
		assertEquals("东经113°57′31′′", ((TextView) main.findViewById(R.id.jingdu)).getText().toString());
		assertEquals("当前海拔56M", ((TextView) main.findViewById(R.id.haibagaodu)).getText().toString());
	}

	@Test
	public void shortcutsOpenTheirScreenStorePageOrDownloadPrompt() {
		launch();
		TextView left = (TextView) main.findViewById(R.id.main_text_one);
		assertEquals("护眼灯", left.getText().toString());
		left.performClick();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(ScreenFilterActivity.class.getName(), opened.getComponent().getClassName());
		assertTrue(opened.getBooleanExtra("fromHome", false));

		main.findViewById(R.id.main_text_two).performClick();
		opened = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		// The right shortcut's default opens a store page in a view intent.
		assertEquals("http://openbox.mobilem.360.cn/index/d/sid/2300778", opened.getDataString());

		PlugModel plug = new PlugModel();
		plug.name = "万年历";
		// A shortcut with an empty intentUrl has nothing to start.
		plug.intentUrl = "";
		TorchDAO dao = ObjectFactory.getInstance().getTorchDAO(app);
		dao.updateHomeShortCut(plug, "右");
		// Pausing and resuming makes the screen read the stored shortcuts again.
		controller.pause().resume();
		TextView right = (TextView) main.findViewById(R.id.main_text_two);
		assertEquals("万年历", right.getText().toString());
		right.performClick();
		// The shortcut with no intentUrl shows a DownloadDialog instead of starting an activity.
		assertTrue(ShadowDialog.getLatestDialog() instanceof DownloadDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void shareOpensTheShareSheet() {
		launch();
		main.findViewById(R.id.iv_share).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void lockScreenBannerOpensItsSettingsWithTheKeyguardOn() {
		launch();
		main.findViewById(R.id.iv_pushpad).performClick();
		assertEquals(SettingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(KeyguardPreference.getInstance(main).isKeyguardEnable());
	}

	@Test
	public void secondBackWithinTwoSecondsStopsTheLightAndExits() {
		launch();
		Home.pumpLight(app);
		main.onBackPressed();
		assertEquals(main.getString(R.string.exit_app_toast), Home.toast());
		assertFalse(main.isFinishing());
		// The second back press comes within the window, so the activity finishes and the process
		// is killed.
		main.onBackPressed();
		assertTrue(main.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		// Drains the stop, so the service is destroyed and the LED is off.
		Home.pumpLight(app);
		assertFalse(Light.isOpenFlashlight);
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, Home.flashMode());
	}

	@Test
	public void callsUnlockAndLockScreenBroadcastsKeepTheSwitchInStep() {
		launch();
		Home.pumpLight(app);
		app.sendBroadcast(new Intent("light_off"));
		Home.idle(0);
		assertFalse(container.isFlashLightState());
		app.sendBroadcast(new Intent("light_on"));
		Home.idle(0);
		assertTrue(container.isFlashLightState());

		app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		Home.idle(0);
		// ACTION_USER_PRESENT relights the LED because the switch was on.
		assertEquals(List.of(true), Home.pumpLight(app)); // the LED was on: relit after unlock

		app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
		Home.idle(0);
		assertFalse(container.isFlashLightState());
		// A phone-state broadcast turns the switch off and sends an off start.
		assertEquals(List.of(false), Home.pumpLight(app));
	}
}
