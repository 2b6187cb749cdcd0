/*
 * Tests the earthquake screen by feeding synthetic accelerometer readings through the
 * sensor-manager shadow. Each test builds the activity and sends a still baseline first. It then
 * sends shaking or near-still samples and looks for ScreenAlarmBrightnessFragment in the
 * brightness container. After the activity is torn down, the tests fetch ShakeDetector from
 * ObjectFactory and check whether it is listening again. Whether it should be depends on
 * shakesensitivity and on the shake and earthquake flags in TorchConstant.
 */
package com.evbevan.shenzhi.ui.find;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;

import com.evbevan.shenzhi.R;
import com.evbevan.shenzhi.hardware.ShakeDetector;
import com.evbevan.shenzhi.ui.home.ScreenAlarmBrightnessFragment;
import com.evbevan.shenzhi.util.ObjectFactory;
import com.evbevan.shenzhi.util.TorchConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.time.Duration;

/**
 * 地震仪: a baseline at rest, then a quake through ShakeDetector raises the alarm screen. The
 * detector's package is instrumented so its clock is the test's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.evbevan.shenzhi.hardware")
public class EarthQuakeActivityTest {
    private ShadowSensorManager sensors;
    private Sensor accelerometer;

    @Before
    public void setUp() throws Exception {
        // A fresh factory gives each test its own TorchConstant and ShakeDetector.
        Fresh.objectFactory();
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        sensors = shadowOf(sm);
        // A shadow accelerometer is registered so the activity and the detector find one when they
        // ask SensorManager for it.
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
    }

    /** Sends n samples 50 ms apart; odd samples are moved by swing on every axis. */
    private void samples(int n, float swing) {
        for (int i = 0; i < n; i++) {
            // Even samples hold the rest value (0, 0, 9.8). With swing 3 the odd ones are (3, 3,
            // 12.8), so the readings alternate and never settle.
            float d = i % 2 == 0 ? 0 : swing;
            SensorEvent e = SensorEventBuilder.newBuilder(accelerometer, new float[] {d, d, 9.8f + d}).build();
            sensors.sendSensorEventToListeners(e);
            // SystemClock.sleep advances the test clock by 50 ms without real waiting, which is
            // why the detector's package has to be instrumented.
            SystemClock.sleep(50);
        }
    }

    private ActivityController<EarthQuakeActivity> calibrated() {
        // setup() runs through resume, so the activity's sensor listener is registered before the
        // baseline samples arrive.
        ActivityController<EarthQuakeActivity> c = Robolectric.buildActivity(EarthQuakeActivity.class).setup();
        samples(70, 0); // 3.5 s at rest: the baseline
        return c;
    }

    private boolean alarmShown(EarthQuakeActivity a) {
        // Idling first lets any pending fragment transaction or posted work finish before the
        // lookup.
        shadowOf(Looper.getMainLooper()).idle();
        return a.getSupportFragmentManager().findFragmentById(R.id.brightness) instanceof ScreenAlarmBrightnessFragment;
    }

    @Test
    public void quakeRaisesAlarmAndLeavingGivesShakeToLightBack() {
        TorchConstant constant = ObjectFactory.getInstance().getConstantUtil();
        constant.shakesensitivity = 50; // shake-to-light is on
        ActivityController<EarthQuakeActivity> c = calibrated();
        // While the screen is open the shake flag is off, so shake-to-light does not react to the
        // quake samples.
        assertFalse(constant.shake);
        // Twenty samples 50 ms apart give one second of shaking with swing 3.
        samples(20, 3);
        assertTrue(alarmShown(c.get()));

        // Leaving the screen runs the full pause, stop and destroy path.
        c.pause().stop().destroy();
        ShakeDetector detector = ObjectFactory.getInstance().getShakeDetector(RuntimeEnvironment.getApplication());
        // After leaving, shake is back on, earthquake is off and the detector listens to the
        // accelerometer again.
        assertTrue(constant.shake);
        assertFalse(constant.earthquake);
        assertTrue(sensors.hasListener(detector, accelerometer));
    }

    @Test
    public void stillPhoneGivesNoAlarmAndDetectorStopsWhenShakeIsOff() {
        // Sensitivity 0 leaves shake-to-light off for this test.
        ObjectFactory.getInstance().getConstantUtil().shakesensitivity = 0;
        ActivityController<EarthQuakeActivity> c = calibrated();
        samples(40, 0.1f); // tremor below the baseline + 4 threshold
        assertFalse(alarmShown(c.get()));
        // There is no fragment of any kind in the brightness container.
        assertNull(c.get().getSupportFragmentManager().findFragmentById(R.id.brightness));

        c.pause().stop().destroy();
        ShakeDetector detector = ObjectFactory.getInstance().getShakeDetector(RuntimeEnvironment.getApplication());
        // With shake-to-light off, leaving the screen must not register the detector.
        assertFalse(sensors.hasListener(detector, accelerometer));
    }
}
