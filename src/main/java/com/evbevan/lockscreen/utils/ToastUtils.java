/*
 * Shows a short toast through the application context, so the toast holds no reference to the
 * calling Activity or Service.
 */
package com.evbevan.lockscreen.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

	/** Works from any Context, a Service included. */
	public static void alertMessage(Context context, String message) {
		Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
	}
}
