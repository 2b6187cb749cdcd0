/*
 * Watches the accelerometer for two gestures, a deliberate shake and a regular swaying, and
 * reports each through its own listener. Both detectors run from onSensorChanged on shared
 * per-instance state. Which one runs depends on the earthquake and shake flags of the
 * TorchConstant from ObjectFactory, and on quakeThreshold. The constructor registers a proximity
 * listener whose events are ignored; start() adds the accelerometer, and stop() removes every
 * registration for this object. The threshold setters turn a sensitivity setting into peakSpeed
 * and into the band for quake variance.
 */
package com.evbevan.shenzhi.hardware;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import com.evbevan.shenzhi.util.ObjectFactory;
import com.evbevan.shenzhi.util.TorchConstant;

public class CopyOfShakeDetector implements SensorEventListener {
	private Context context;
	/**
	 * Starting peak for shake detection; setShakeThreshold lowers it by six per threshold step.
	 */
	private static int BASE_SPEED = 800;
	private static final int CHECK_INTERVAL = 40; // milliseconds
	/**
	 * Cool-down after a reported shake, during which checkShake ignores all samples.
	 */
	private static final int SHAKING_INTERVAL = 1000; // milliseconds
	/**
	 * Minimum squared change, in (m/s²)², that a swing must reach before its turn is counted.
	 */
	private int peakSpeed = BASE_SPEED;
	private float lastX;
	private float lastY;
	private float lastZ;
	/**
	 * Extreme squared distance in the current phase: the maximum while plus is true, the minimum
	 * after.
	 */
	private float distance;
	private long lastCheckTime = 0;
	private long lastShakingTime = 0;
	private long checkTime = 0;
	/**
	 * Turns counted in the current gesture; three complete a shake.
	 */
	private int times;
	private boolean plus = true;
	private SensorManager sensorManager;
	private OnShakeListener listenershake;

	private OnearthquakeLister earthquakeLister;
	private TorchConstant torchConstant;
	/**
	 * Twenty-sample buffers, one per axis, filled by checkEarthquake before their spread is
	 * measured.
	 */
	private float quakeX[];
	private float quakeY[];
	private float quakeZ[];
	private int period = 20;
	private int index = 0;
	private long quakeTime = 0;
	private int shakeThreshold = 100;
	/**
	 * Zero disables the quake check in onSensorChanged; setQuakeThreshold recomputes the band
	 * below from it.
	 */
	private int quakeThreshold = 0;
	private int lowQuakeThreshold = 27;
	private int highQuakeThreshold = 120;

	public interface OnShakeListener {
		void onShake();
	}

	public interface OnearthquakeLister {
		void onearthquake();
	}

	public void setEarthquakeLister(OnearthquakeLister earthquakeLister) {
		this.earthquakeLister = earthquakeLister;
	}

	public void setListenershake(OnShakeListener listenershake) {
		this.listenershake = listenershake;
	}

	public int getShakeThreshold() {
		return shakeThreshold;
	}

	public int getQuakeThreshold() {
		return quakeThreshold;
	}

	public void setQuakeThreshold(int quakeThreshold) {
		this.quakeThreshold = quakeThreshold;
		// Integer arithmetic: a threshold of 50 gives a band from 30-14=16 to 120-20=100, and
		// higher thresholds lower both bounds.
		lowQuakeThreshold = 30 - quakeThreshold * 28 / 100;
		highQuakeThreshold = 120 - quakeThreshold * 40 / 100;
	}

	public void setShakeThreshold(int shakeThreshold) {
		this.shakeThreshold = shakeThreshold;
		// A threshold of 100 gives 800-600=200; larger thresholds lower the peak, so shakes
		// trigger more easily.
		peakSpeed = BASE_SPEED - this.shakeThreshold * 6;
		Log.d("peak", peakSpeed + ",shakeThreshold" + shakeThreshold);
	}

	public CopyOfShakeDetector(Context context) {
		this.context = context;
		sensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		// Proximity events also arrive at onSensorChanged and are dropped there; stop()
		// unregisters them along with the accelerometer.
		sensorManager.registerListener(this,
				sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY),
				SensorManager.SENSOR_DELAY_NORMAL);
		torchConstant = ObjectFactory.getInstance().getConstantUtil();
		quakeX = new float[period];
		quakeY = new float[period];
		quakeZ = new float[period];

	}

	/**
	 * 注册加速度感应器
	 */
	public boolean start() {
		// Returns true only when an accelerometer exists and registration succeeds. Every other
		// path, including an UnsupportedOperationException, falls through to stop() and returns
		// false.
		boolean mAccelrometerListenerEnabled = true;
		System.out.println("摇晃打开》》》》》》》》");
		try {
			Sensor sensor = null;
			if (null == (sensor = sensorManager
					.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))) {
			} else {
				mAccelrometerListenerEnabled = sensorManager.registerListener(
						this, sensor, SensorManager.SENSOR_DELAY_GAME);
				if (mAccelrometerListenerEnabled) {
					Log.e("shake", "start() success "
							+ mAccelrometerListenerEnabled);
					return mAccelrometerListenerEnabled;
				}
			}
		} catch (UnsupportedOperationException ex) {
		}
		stop();
		return false;
	}

	/**
	 * 销毁加速度感应器
	 */
	public void stop() {
		System.out.println("摇晃关闭》》》》》》》》");
		Log.i("shake",
				"sensor stop------------------------------------------------------------");
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}

	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		long now = System.currentTimeMillis();
		// Proximity events carry a single value: only accelerometer events are read.
		if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
			return;
		}

		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];

		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			// Short-circuit order means samples are buffered for the quake check only when that
			// mode is on and quakeThreshold is positive. When no quake is reported, the shake
			// check still runs if it is enabled.
			if (torchConstant.earthquake && quakeThreshold > 0
					&& checkEarthquake(x, y, z, now)) {
				notifyearthquake();
			} else if (torchConstant.shake) {
				checkShake(x, y, z, now);
			}
		}

	}

	/**
	 * Returns the sum of squared deviations from the mean, not divided by the count. Example: {1,
	 * 3} has mean 2 and yields 1+1=2.
	 */
	private float computeWave(float data[]) {
		float v = 0;
		float sd = 0;
		for (int i = 0; i < data.length; i++) {
			v = v + data[i];
		}
		float mean = v / data.length; // 求平均值
		for (int i = 0; i < data.length; i++) {
			sd = sd + (data[i] - mean) * (data[i] - mean);
		}
		Log.d("shake", "the sd is " + sd + ",mean:" + mean);
		return sd;
	}

	private boolean checkEarthquake(float ax, float ay, float az, long now) {
		// The first call only stamps quakeTime, and samples are then ignored until 500 ms have
		// passed. After that every event is buffered, because quakeTime does not move until a
		// batch completes.
		if (quakeTime == 0) {
			quakeTime = now;
			return false;
		} else {
			if (now - quakeTime < 500) {
				return false;
			}
		}

		if (index < quakeX.length) {
			quakeX[index] = ax;
			quakeY[index] = ay;
			quakeZ[index] = az;
			index++;
		}

		if (index < quakeZ.length) {
			return false;
		}

		float vz = computeWave(quakeZ);
		float vx = computeWave(quakeX);
		float vy = computeWave(quakeY);

		// Resetting both restarts the cycle: another 500 ms wait, then a fresh 20 samples.
		index = 0;
		quakeTime = 0;
		// A quake needs vertical spread inside the band while each horizontal axis stays nearly
		// still, at most 2.6.
		if (vz >= lowQuakeThreshold && vz <= highQuakeThreshold
				&& (vx <= 2.6 && vy <= 2.6)) {

			String zz = "";
			for (int i = 0; i < quakeZ.length; i++) {
				zz += quakeZ[i];
				zz += ",";
			}
			Log.d("shake", "the zz:" + zz);
			Log.d("shake", "statrt quake:" + vz + ",vy:" + vy + ",vx:" + vx);

			return true;
		}
		return false;
	}

	private void checkShake(float x, float y, float z, long now) {
		float d2 = 0;
		// Nothing is tracked during the cool-down, so each gesture starts from scratch.
		if (now - lastShakingTime < SHAKING_INTERVAL) {
			return;
		}
		// A lastCheckTime of zero means no gesture is in progress: the current sample becomes the
		// reference point and the counters reset.
		if (lastCheckTime == 0) {
			lastX = x;
			lastY = y;
			lastZ = z;
			lastCheckTime = now;
			plus = true;
			times = 0;
			distance = 0;
			checkTime = now;
			return;
		} else {
			if (now - lastCheckTime > CHECK_INTERVAL) {
				lastCheckTime = now;
			} else {
				return;
			}
		}

		// Squared distance from the reference point, compared directly against peakSpeed and 200
		// without a square root.
		d2 = (x - lastX) * (x - lastX) + (y - lastY) * (y - lastY)
				+ (z - lastZ) * (z - lastZ);
		if (plus) {
			if (d2 < distance) {
				// A rise that peaks below peakSpeed is discarded, and the next sample re-anchors.
				if (distance < peakSpeed) {
					lastCheckTime = 0;
					return;
				}
				plus = false;
				Log.d("shake", "mx speed----:" + distance + ",times:" + times
						+ ",peak:" + peakSpeed);
			} else {
				distance = d2;
			}
		} else {
			// Falling phase: keep tracking the minimum. Once the distance grows again the turn is
			// complete, and the current sample becomes the new reference.
			if (d2 < distance) {
				distance = d2;
				// On the third turn, a dip to 200 or less completes the turn without waiting for
				// the rise, which brings times to 3 below.
				if (times == 2) {
					if (Math.abs(distance) <= 200) {
						Log.d("shake", "reach min minPoint--2: " + distance
								+ ",d2--:" + d2);
						reachShakePoint(x, y, z);
					}
				}
			} else {
				reachShakePoint(x, y, z);
				Log.d("shake", "reach min speed-distance:" + distance + ",d2:" + d2
						+ ",times:" + times);
			}
		}

		// Three counted turns report a shake, start the one-second cool-down and clear the gesture
		// state for the next sample.
		if (times == 3) {
			lastCheckTime = 0;
			lastShakingTime = System.currentTimeMillis();
			notifyListeners();
			Log.d("shake", "reach shake --------------------------");
		}
	}

	private void reachShakePoint(float x, float y, float z) {
		lastX = x;
		lastY = y;
		lastZ = z;
		times++;
		distance = 0;
		plus = true;
	}

	private void notifyearthquake() {

		// setEarthquakeLister must have been called before quake mode can fire.
		earthquakeLister.onearthquake();
		Log.d("quake", "start quake----------------------------");

	}

	private void notifyListeners() {

		// setListenershake must have been called before shake mode can fire.
		listenershake.onShake();
	}

	public void dizhengled(int num) {
		// Broadcasts num as the int extra type on an intent with action dizhengled.
		Intent intentdizhenled = new Intent("dizhengled");
		intentdizhenled.putExtra("type", num);
		context.sendBroadcast(intentdizhenled);

	}

}
