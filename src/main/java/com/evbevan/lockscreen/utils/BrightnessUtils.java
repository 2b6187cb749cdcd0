/*
 * Reads and writes the system screen brightness and its automatic mode through Settings.System,
 * with levels on the 0 to 255 scale bounded by MIN_BRIGHTNESS and MAX_BRIGHTNESS.
 */
package com.evbevan.lockscreen.utils;

import android.content.Context;
import android.provider.Settings;

public class BrightnessUtils {

	private static final String TAG = BrightnessUtils.class.getSimpleName();

	public static final int MIN_BRIGHTNESS = 0; // 最低亮度

	public static final int MAX_BRIGHTNESS = 255; // 最高亮度

	/**
	 * 获取屏幕亮度
	 */
	public static int getBrightness(Context context) {
		// Stays 0 if the setting does not exist, so a missing value reads as the lowest level.
		int value = 0;
		try {
			value = Settings.System.getInt(context.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * 设置屏幕亮度
	 * 
	 * @param value
	 */
	public static void setBrightness(Context context, int value) {

		// Values outside 0..255 are ignored without notice. Automatic mode is switched to manual
		// first, so the written level is the one the screen uses. For example, setting 128 in
		// automatic mode leaves the device in manual mode at 128.
		if (value >= MIN_BRIGHTNESS && value <= MAX_BRIGHTNESS) {
			if (getBrightnessMode(context) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
				Settings.System.putInt(context.getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS_MODE,
						Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
			}
			Settings.System.putInt(context.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS, value);
		}
	}

	/**
	 * 获取屏幕亮度模式
	 */
	public static int getBrightnessMode(Context context) {
		// A missing setting gives 0, the value of SCREEN_BRIGHTNESS_MODE_MANUAL, so it reads as
		// manual.
		int value = 0;
		try {
			value = Settings.System.getInt(context.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS_MODE);
		} catch (Settings.SettingNotFoundException e) {
		}
		return value;
	}

	/**
	 * 设置屏幕亮度模式
	 * 
	 * @param value
	 */
	public static void setBrightnessMode(Context context, int value) {
		Settings.System.putInt(context.getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS_MODE, value);
	}
}
