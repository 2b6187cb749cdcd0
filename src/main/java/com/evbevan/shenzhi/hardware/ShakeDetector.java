/*
 * Watches the accelerometer for a shake gesture and for movement that exceeds a calibrated resting
 * baseline, and reports each through its own listener. onSensorChanged sends accelerometer samples
 * to checkEarthquake first when the earthquake flag of the TorchConstant from ObjectFactory is on
 * and no quake is active; otherwise it sends them to checkShake when the shake flag is on. The
 * quake check first spends about three seconds measuring a baseline spread per axis and plays a
 * sound once. It then compares each later 20-sample batch against that baseline plus 4. After a
 * reported quake, isRunningEarth blocks further quake checks until setStartEarthquake clears it,
 * while start() and stop() reset the calibration and add or remove the sensor listeners.
 */
package com.evbevan.shenzhi.hardware;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import com.evbevan.shenzhi.ui.home.SoundControl;
import com.evbevan.shenzhi.util.L;
import com.evbevan.shenzhi.util.ObjectFactory;
import com.evbevan.shenzhi.util.SoundEffect;
import com.evbevan.shenzhi.util.TorchConstant;

public class ShakeDetector implements SensorEventListener {
	private Context context;
	private static int BASE_SPEED = 800;
	private static final int CHECK_INTERVAL = 40; // milliseconds
	private static final int SHAKING_INTERVAL = 1000; // milliseconds
	private int peakSpeed = BASE_SPEED;
	private float lastX;
	private float lastY;
	private float lastZ;
	private float distance;
	private long lastCheckTime = 0;
	private long lastShakingTime = 0;
	private long checkTime = 0;
	private int times;
	private boolean plus = true;
	private SensorManager sensorManager;
	private OnShakeListener listenershake;

	private OnearthquakeLister earthquakeLister;
	private TorchConstant torchConstant;
	private float quakeX[];
	private float quakeY[];
	private float quakeZ[];
	/**
	 * Batch length for the measured buffers; the baseline arrays are fixed at 20 separately.
	 */
	private int period = 20;
	private int index = 0;
	private long quakeTime = 0;
	private int shakeThreshold = 100;
	/**
	 * Guards the one-time sound that marks the end of calibration; it is cleared whenever
	 * calibration restarts.
	 */
	boolean isPlayVoice = false;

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

	public void setShakeThreshold(int shakeThreshold) {
		this.shakeThreshold = shakeThreshold;
		peakSpeed = BASE_SPEED - this.shakeThreshold * 6;
		Log.d("peak", peakSpeed + ",shakeThreshold" + shakeThreshold);
	}

	public ShakeDetector(Context context) {
		this.context = context;
		// Sound playback is set up here because checkEarthquake plays a cue after calibration.
		SoundControl.initInstance(context);
		sensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		// Proximity events also reach onSensorChanged and are dropped there; stop() unregisters
		// them too.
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
		boolean mAccelrometerListenerEnabled = true;
		System.out.println("摇晃打开》》》》》》》》");
		// Clears calibration so the next quake check starts a fresh baseline. isRunningEarth is
		// left as it is, so a quake already reported still blocks checks until setStartEarthquake.
		quakeTime = 0;
		standardZ = 0f;
		standardX = 0f;
		standardY = 0f;
		standardIndex = 0;
		isPlayVoice = false;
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
		// Same calibration reset as start(), so a restart never reuses an old baseline.
		quakeTime = 0;
		standardZ = 0f;
		standardX = 0f;
		standardY = 0f;
		standardIndex = 0;
		isPlayVoice = false;
		Log.i("shake", "sensor stop");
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
			// While isRunningEarth is true the quake check is skipped entirely, and samples go to
			// the shake check when that is enabled.
			if (torchConstant.earthquake && !isRunningEarth
					&& checkEarthquake(x, y, z, now)) {
				notifyearthquake();
			} else if (torchConstant.shake) {
				checkShake(x, y, z, now);
			}
		}

	}

	/**
	 * Re-arms quake detection after a report: clears the block and all calibration, so the next
	 * sample begins a new three-second baseline.
	 */
	public void setStartEarthquake() {
		quakeTime = 0;
		standardZ = 0f;
		standardX = 0f;
		standardY = 0f;
		standardIndex = 0;
		isPlayVoice = false;
		isRunningEarth = false;
	}

	/**
	 * Sum of squared deviations from the mean, not divided by the count, so both batch and
	 * baseline values scale with the 20-sample length. Example: {1, 3} gives 2.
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
		return sd;
	}

	/**
	 * Per-axis baseline spreads. Zero means the baseline has not been measured yet, which also
	 * lets calculateStandard keep collecting.
	 */
	private float standardZ = 0;
	private float standardX = 0;
	private float standardY = 0;
	private float[] standardQuakeZ = new float[20];
	private float[] standardQuakeX = new float[20];
	private float[] standardQuakeY = new float[20];
	private int standardIndex = 0;

	/**
	 * Set by notifyearthquake and cleared only by setStartEarthquake.
	 */
	boolean isRunningEarth = false;

	private boolean checkEarthquake(float ax, float ay, float az, long now) {
		// Timeline from the first stamped sample: 0 to 500 ms is ignored, 500 to 3000 ms feeds the
		// baseline, and from 3000 ms every sample fills the batch. quakeTime stays put after
		// calibration, so batches follow back to back.
		long interval = now - quakeTime;
		if (quakeTime == 0) {
			quakeTime = now;
			return false;
		} else if (interval < 3000) {
			// Collect the baseline variance after the first 500 ms
			if (interval > 500)
				calculateStandard(ax, ay, az);
			return false;
		} else if (!isPlayVoice) {
			isPlayVoice = true;
			SoundControl.playOnce(SoundEffect.SOUND_MOVE);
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

		// Each batch is measured once and then overwritten; the baseline is not updated between
		// batches.
		index = 0;
		// Any axis more than 4 above its own baseline counts. If calibration never filled 20
		// samples, the baselines are still 0 and the bound is simply 4. Example: a standardZ of
		// 1.5 needs vz above 5.5.
		if (vz > standardZ + 4 || vx > standardX + 4
				|| vy > standardY + 4) {
			L.e("lishm", "varianceZ = " + vz);
			// Clearing calibration here means that, after setStartEarthquake, the next check
			// measures a new baseline.
			quakeTime = 0;
			standardZ = 0;
			standardX = 0f;
			standardY = 0f;
			standardIndex = 0;
			isPlayVoice = false;
			return true;
		}
		return false;
	}

	/**
	 * Stores samples until 20 are held, then computes all three baselines from them. The standardZ
	 * == 0 guard stops collection once a baseline exists. If the resting z spread is exactly 0,
	 * the guard stays open and the same full buffer is recomputed on each later call.
	 */
	private void calculateStandard(float ax, float ay, float az) {
		if (standardZ == 0) {
			if (standardIndex < standardQuakeX.length) {
				standardQuakeZ[standardIndex] = az;
				standardQuakeX[standardIndex] = ax;
				standardQuakeY[standardIndex] = ay;
				standardIndex++;
			}
			if (standardIndex >= standardQuakeX.length) {
				standardZ = computeWave(standardQuakeZ);
				standardX = computeWave(standardQuakeX);
				standardY = computeWave(standardQuakeY);
				L.e("lishm", "varianceZ = " + standardZ + " standardX = "
						+ standardX + "   standardY" + standardY);

			}
		}
	}

	private void checkShake(float x, float y, float z, long now) {
		float d2 = 0;

		// One-second cool-down after a reported shake; no state is tracked meanwhile.
		if (now - lastShakingTime < SHAKING_INTERVAL) {
			return;
		}
		// A zero lastCheckTime means no gesture is in progress, so this sample becomes the
		// reference and the counters restart.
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
			// Only samples more than 40 ms apart are compared.
			if (now - lastCheckTime > CHECK_INTERVAL) {
				lastCheckTime = now;
			} else {
				return;
			}
		}

		// Squared distance from the reference, so peakSpeed and 200 are squared quantities too.
		d2 = (x - lastX) * (x - lastX) + (y - lastY) * (y - lastY)
				+ (z - lastZ) * (z - lastZ);
		if (plus) {
			// The rising phase ends when the distance drops. A peak under peakSpeed abandons the
			// gesture; otherwise the falling phase begins. With a threshold of 100, peakSpeed is
			// 200.
			if (d2 < distance) {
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
			// Falling phase: the distance growing again marks a turn and re-anchors at this
			// sample. On the third turn, a dip to 200 or less is enough.
			if (d2 < distance) {
				distance = d2;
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

		// Three turns report a shake, start the cool-down and force a fresh reference on the next
		// sample.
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

		// Sets the block before calling the listener, which must already be set.
		isRunningEarth = true;
		earthquakeLister.onearthquake();
		Log.d("quake", "start quake----------------------------");

	}

	private void notifyListeners() {

		// The shake listener must be set before the shake flag is on.
		listenershake.onShake();
	}

	public void dizhengled(int num) {
		// Sends num as the int extra type on a broadcast with action dizhengled.
		Intent intentdizhenled = new Intent("dizhengled");
		intentdizhenled.putExtra("type", num);
		context.sendBroadcast(intentdizhenled);

	}

}
