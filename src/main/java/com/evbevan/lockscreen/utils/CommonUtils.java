/*
 * Drives the lock-screen services and screens through intents. Locking and unlocking send actions
 * to MonitorService, and stopping ends both MonitorService and WeatherService. Other helpers open
 * the notification assistant or ask MonitorService for the security dialog. The class also picks
 * which notification-listening service to check by API level, and converts dp to pixels.
 */
package com.evbevan.lockscreen.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.evbevan.lockscreen.notifications.NotificationAndMusicStateService;
import com.evbevan.lockscreen.notifications.SystemAccessibilityService;
import com.evbevan.lockscreen.notifications.SystemNotificationService;
import com.evbevan.lockscreen.preferences.KeyguardPreference;
import com.evbevan.lockscreen.services.MonitorService;
import com.evbevan.lockscreen.services.WeatherService;
import com.evbevan.lockscreen.ui.activities.NotificationAssistantActivity;

public class CommonUtils {

	/**
	 * lock screen
	 * 
	 * @param ctx
	 */
	public static void lockScreen(Context ctx) {
		ctx.startService(new Intent(ctx, MonitorService.class)
				.setAction(MonitorService.ACTION_START_LOCKSCREEN));
		// Weather updates are started only when the keyguard preference enables weather; the lock
		// request is sent either way.
		if (KeyguardPreference.getInstance(ctx).isWeatherEnable()) {
			ctx.startService(new Intent(ctx, WeatherService.class));
		}
	}

	/**
	 * unlock screen
	 * 
	 * @param ctx
	 */
	public static void unlockScreen(Context ctx) {
		ctx.startService(new Intent(ctx, MonitorService.class)
				.setAction(MonitorService.ACTION_DISMISS_LOCKSCREEN));
	}

	/**
	 * stop lock screen
	 * 
	 * @param ctx
	 */
	public static void stopLockScreen(Context ctx) {
		ctx.stopService(new Intent(ctx, MonitorService.class));
		ctx.stopService(new Intent(ctx, WeatherService.class));
	}

	/**
	 * API 19 and up check NotificationAndMusicStateService, API 18 checks
	 * SystemNotificationService, and older devices fall back to the accessibility service.
	 */
	public static boolean isNotificationServiceEnabled(Context context) {
		return DeviceUtils.hasTargetApi(Build.VERSION_CODES.KITKAT) ? NotificationAndMusicStateService
				.isServiceEnabled(context) : DeviceUtils.hasTargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2) ? SystemNotificationService
				.isServiceEnabled(context) : SystemAccessibilityService
				.isServiceEnabled(context);
	}

	/**
	 * skip to notification assistant
	 * 
	 * @param ctx
	 */
	public static void skipNotificationAssistant(Context ctx) {
		Intent intent = new Intent(ctx, NotificationAssistantActivity.class);
		// NEW_TASK is needed because the caller may be a service or other non-Activity context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intent);
	}

	/**
	 * skip to notification permission
	 * 
	 * @param ctx
	 */
	public static void skipNotificationPermission(Context ctx) {
		// Opens the same activity as skipNotificationAssistant.
		Intent intent = new Intent(ctx, NotificationAssistantActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intent);
	}

	/**
	 * skip to security dialog
	 * 
	 * @param ctx
	 */
	public static void skipSecurityDialog(Context ctx) {
		Intent intent = new Intent(ctx, MonitorService.class);
		intent.setAction(MonitorService.ACTION_SECURITY_DIALOG);
		ctx.startService(intent);
	}

	/**
	 * Converts dp to px.
	 * 
	 * @param ctx
	 * @param dp
	 */
	public static int dp2px(Context ctx, int dp) {
		// Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 gives
		// 4.5 + 0.5 = 5 px rather than 4.
		float scale = ctx.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

}
