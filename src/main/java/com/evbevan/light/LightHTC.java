/*
 * Controls the LED on HTC devices through two paths at once: it writes the level into a sysfs
 * brightness file, and it calls setFlashlightBrightness on the htchardware system service, which
 * the constructor finds by reflection. The level is a decimal string, LED_OFF for off and
 * mLedLevel otherwise. turnOn sets the shared flag from the service call's result, so the light
 * counts as on only if the file exists and the service call succeeds.
 */
package com.evbevan.light;

import android.os.IBinder;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class LightHTC extends Light {
	private static final String TAG = "FlashlightControler";

	private static final String LED_OFF = "0";
	private static final String LED_ON_DEFAULT = "127";

	/**
	 * Backing field for getInstance only; the factory in Light creates its own instances with new.
	 */
	private static LightHTC sFlashController = null;

	/**
	 * Null when reflection failed; every framework call then returns false.
	 */
	private Method setFlashlightBrightness = null;
	private Object svc = null;
	private boolean mPowerOn = false;
	/**
	 * Brightness sent on turnOn; setLevel changes it, and the new value takes effect on the next
	 * turnOn.
	 */
	private String mLedLevel = LED_ON_DEFAULT;
	
	
	public LightHTC(){
		 reflectSetBrightness();
	}
		
	public static LightHTC getInstance() {
		if (sFlashController == null) {
			sFlashController = new LightHTC();
		}
		return sFlashController;
	}
	
	public void setLevel(String level) {
		mLedLevel = level;
	}
	
	public String getLevel() {
		return mLedLevel;
	}

	public boolean isPowerOn() {
		return mPowerOn;
	}

	public void turnOn() {
		super.turnOn();
		isOpenFlashlight = setLedLevel(mLedLevel);
	}

	public void turnOff() {
		super.turnOff();
		setLedLevel(LED_OFF);
		isOpenFlashlight = false;
	}

	// 使用 android.os.ServiceManager.getService 来获取 htchardware，然后调用
	// IHtcHardwareService 的 setFlashlightBrightness 方法
	private void reflectSetBrightness() {
		// Any failing step, from a missing class to a missing method, ends in the catch and leaves
		// the sysfs file as the only control path.
		try {
			Class<?> serviceManager = Class
					.forName("android.os.ServiceManager");
			Method getService = serviceManager.getMethod("getService",
					new Class[] { String.class });

			Object htcHardwareService = getService.invoke(null,
					new Object[] { "htchardware" });
			Class<?> stub = Class
					.forName("android.os.IHtcHardwareService$Stub");
			Method asInterface = stub.getMethod("asInterface",
					new Class[] { IBinder.class });
			// asInterface turns the raw binder into a proxy object, and the proxy's runtime class
			// is searched for setFlashlightBrightness.
			svc = asInterface.invoke(null,
					new Object[] { (IBinder) htcHardwareService });

			Class<? extends Object> cls = svc.getClass();
			setFlashlightBrightness = cls.getMethod("setFlashlightBrightness",
					new Class[] { int.class });

			Log.d(TAG, "setLedLevelByFramework");
		} catch (Exception e) {
			e.printStackTrace();
			setFlashlightBrightness = null;
			Log.d(TAG, "setLedLevelByFile");
		}
	}

	private boolean setLedLevelByFramework(String level) {
		boolean succeeded = false;

		if (setFlashlightBrightness != null)
			try {
				// Integer.valueOf parses the level string, so a non-numeric level is caught and
				// reported as a failure.
				setFlashlightBrightness.invoke(svc,
						new Object[] { Integer.valueOf(level) });
				succeeded = true;
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		return succeeded;
	}

	// 写入 sysfs 文件控制闪光灯亮度，并通过 IHtcHardwareService 的
	// setFlashlightBrightness 方法同步；返回值取 framework 层的结果。
	private boolean setLedLevel(String level) {
		boolean succeeded = false;
		File ledFile = new File("/sys/class/leds/flashlight/brightness");
		// When the sysfs file is absent, neither path is tried and false is returned.
		if (ledFile != null && ledFile.exists()) {
			try {
				BufferedWriter brightnessWriter = new BufferedWriter(
						new FileWriter(ledFile));
				try {
					brightnessWriter.write(level);
				} finally {
					brightnessWriter.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			// 无论文件操作是否失败，都需要将亮度同步到 framework 层
			succeeded = setLedLevelByFramework(level);
		}
		return succeeded;
	}

	@Override
	public boolean switchFlashlight(boolean open) {
		if(open){
			turnOn();
		}else{
			turnOff();
		}
		return isOpenFlashlight;
	}
}
