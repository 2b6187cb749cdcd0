/*
 * Handles the lock screen's camera shortcut: it picks the secure or plain still-image intent and
 * turns a missing camera app into a toast.
 */
package com.evbevan.lockscreen.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.MediaStore;

public class CameraUtils {

	/**
	 * Opens the camera app from the lock screen (a Service context, hence NEW_TASK). With a lock
	 * password the secure still-image camera is asked for.
	 */
	public static void launchCamera(Context context, boolean secure) {
		// The secure action exists only from API 17, so older devices get the plain camera even
		// when secure is asked for.
		Intent intent = new Intent(secure && DeviceUtils.hasTargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
				? MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA_SECURE
				: MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			ToastUtils.alertMessage(context, "没有找到相机");
		}
	}
}
