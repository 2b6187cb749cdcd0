/*
 * Detects MIUI by reading a system property through reflection, since android.os.SystemProperties
 * is hidden from the public SDK.
 */
package com.evbevan.lockscreen.utils;

import android.text.TextUtils;

public class MIUIUtils {

	/** MIUI sets the system property ro.miui.ui.version.name (e.g. "V6"). */
	public static boolean isMIUI() {
		try {
			Class<?> properties = Class.forName("android.os.SystemProperties");
			String name = (String) properties.getMethod("get", String.class).invoke(null,
					"ro.miui.ui.version.name");
			return !TextUtils.isEmpty(name);
		} catch (Exception e) {
			return false;
		}
	}
}
