/*
 * Checks shake-to-light under Robolectric. SFlashLightService listens to the accelerometer and, on
 * a shake strong enough for the stored sensitivity, turns the torch on and posts a notice. start()
 * stores the sensitivity before building the service. shake() feeds synthetic samples with real
 * sleeps in between. Home.pumpLight returns the torch switches made so far, and
 * Light.stopForServiceLight turns the torch off, which also removes the notice. After destroy,
 * shaking must not light the torch.
 */
package com.evbevan.shenzhi.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.Camera;

import com.evbevan.light.Light;
import com.evbevan.shenzhi.ui.home.Home;
import com.evbevan.shenzhi.util.ObjectFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SFlashLightServiceTest {
	private Application app;
	private SensorManager sm;
	private Sensor accelerometer;
	private Sensor proximity;

	@Before
	public void setUp() {
		app = Home.fresh();
		sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
		// Both sensors are registered, so the service finds them when it registers its listeners.
		shadowOf(sm).addSensor(accelerometer);
		shadowOf(sm).addSensor(proximity);
	}

	private ServiceController<SFlashLightService> start(int sensitivity) {
		app.getSharedPreferences("setting", 0).edit().putInt("adjust_sensitivity", sensitivity).commit();
		// Written both to the preferences and to the shared ConstantUtil field, so the two hold
		// the same value.
		ObjectFactory.getInstance().getConstantUtil().shakesensitivity = sensitivity;
		return Robolectric.buildService(SFlashLightService.class).create().startCommand(0, 1);
	}

	/** Three swings of the given size along x, one sample every 50 ms (the detector reads the wall clock). */
	private void shake(float size) throws InterruptedException {
		// Twelve samples, alternating x between 0 and size, span about 0.6 s at 50 ms each.
		for (int i = 0; i < 12; i++) {
			float x = i % 2 == 0 ? 0 : size;
			shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
					.setValues(new float[] { x, 0, 9.8f }).build(), accelerometer);
			Thread.sleep(50);
		}
	}

	@Test
	public void shakeTurnsTheTorchOnWithANotice() throws Exception {
		start(100);
		// a proximity change carries one value and must not disturb the detector
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(proximity)
				.setValues(new float[] { 0 }).build(), proximity);
		shake(20);
		// One torch switch-on is recorded, and the camera is now in torch mode.
		assertEquals(List.of(true), Home.pumpLight(app));
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, Home.flashMode());
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).getAllNotifications().size());

		Light.stopForServiceLight(app); // also ends the service's two-minute timer
		Home.pumpLight(app);
		assertEquals(0, shadowOf(nm).getAllNotifications().size());
	}

	@Test
	public void sensitivitySetsHowHardAShakeMustBe() throws Exception {
		ServiceController<SFlashLightService> service = start(0);
		// At sensitivity 0 a swing of 20 is too weak, while a swing of 40 lights the torch.
		shake(20);
		assertEquals(List.of(), Home.pumpLight(app));
		shake(40);
		assertEquals(List.of(true), Home.pumpLight(app));

		Light.stopForServiceLight(app); // ends the torch's two-minute timer
		Home.pumpLight(app);
		service.destroy();
		// Lets more than a second pass after destroy before shaking again.
		Thread.sleep(1100);
		shake(40);
		assertEquals(List.of(), Home.pumpLight(app));
		// The ConstantUtil shake flag stays true after the service is destroyed.
		assertTrue(ObjectFactory.getInstance().getConstantUtil().shake);
	}
}
