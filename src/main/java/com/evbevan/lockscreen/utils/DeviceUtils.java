/*
 * Static helpers for the running API level and the display's pixel size as reported by the given
 * Resources.
 */
package com.evbevan.lockscreen.utils;

import android.content.res.Resources;
import android.os.Build;

public class DeviceUtils {

	public static boolean hasTargetApi(int api) {
		return Build.VERSION.SDK_INT >= api;
	}

	public static int getScreenWidth(Resources resources) {
		// widthPixels follows the current orientation, so width and height swap on rotation.
		return resources.getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Resources resources) {
		return resources.getDisplayMetrics().heightPixels;
	}
}
