/*
 * Gathers facts about installed packages through PackageManager and turns system notifications
 * into LstNotification models for the lock screen. Lookups swallow their exceptions, so a missing
 * package or a failed call yields null, 0 or false. isMessage decides whether a notification is
 * worth showing, using the flag test in isFixed and the lists in Constants. The getLstNotification
 * overloads build the displayed model. All methods are static and share no state.
 */
package com.evbevan.lockscreen.utils;

import android.annotation.TargetApi;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.evbevan.lockscreen.Constants;
import com.evbevan.lockscreen.models.AppInfo;
import com.evbevan.lockscreen.models.LstNotification;
import com.evbevan.lockscreen.preferences.NotificationAssistantPreference;

import java.util.LinkedList;
import java.util.List;

public class ApplicationUtils {

	/**
	 * Lists every activity that answers ACTION_MAIN with CATEGORY_LAUNCHER, so an app with two
	 * launcher entries appears twice. Each entry carries the label, the pinyin label, the icon and
	 * whether NotificationAssistantPreference marks the package as selected. The calling app is
	 * skipped. An exception returns null, or the partial list if the list was already created.
	 */
	public static List<AppInfo> getApplications(Context context) {
		List<AppInfo> apps = null;
		try {
			final PackageManager pm = context.getPackageManager();
			final Intent intent = new Intent(Intent.ACTION_MAIN, null);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			final List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
			apps = new LinkedList<AppInfo>();
			AppInfo app = null;
			for (ResolveInfo info : infos) {
				app = new AppInfo();
				app.setLabel(info.loadLabel(pm).toString());
				app.setPinyinLabel(HanziToPinyin.getPinyin(app.getLabel()));
				app.setPackageName(info.activityInfo.packageName);
				app.setIcon(info.loadIcon(pm));
				app.setSelected(NotificationAssistantPreference
						.getInstance(context).isSelected(
								info.activityInfo.packageName));
				if (!app.getPackageName().equals(context.getPackageName()))
					apps.add(app);
			}
		} catch (Exception e) {
		}
		return apps;
	}

	/**
	 * Both version lookups read this app's own PackageInfo; a failure gives null here and 0 from
	 * getVersionCode.
	 */
	public static String getVersionName(Context context) {
		String versionName = null;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
		} catch (Exception e) {
		}
		return versionName;
	}

	public static int getVersionCode(Context context) {
		int versionCode = 0;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionCode = pi.versionCode;
		} catch (Exception e) {
		}
		return versionCode;
	}

	/**
	 * Any failure of getPackageInfo, not only NameNotFoundException, is taken as not installed.
	 */
	public static boolean checkInstall(Context context, String pkg) {
		boolean result = false;
		PackageInfo pInfo = null;
		try {
			pInfo = context.getPackageManager().getPackageInfo(pkg, 0);
		} catch (Exception e) {
		}
		if (pInfo != null)
			result = true;
		return result;
	}

	public static String getApplicationLabel(Context context, String pkg) {
		String label = null;
		PackageManager pm = context.getPackageManager();
		try {
			// This call serves only as an existence check: for an unknown package it throws
			// NameNotFoundException, so the label stays null.
			pm.getApplicationIcon(pkg);
			label = pm
					.getApplicationLabel(pm.getApplicationInfo(pkg,
							PackageManager.GET_META_DATA)).toString();
		} catch (PackageManager.NameNotFoundException e) {
		}
		return label;
	}

	public static Drawable getApplicationIcon(Context context, String pkg) {
		Drawable icon = null;
		PackageManager pm = context.getPackageManager();
		try {
			icon = pm.getApplicationIcon(pkg);
		} catch (PackageManager.NameNotFoundException e) {
		}
		return icon;
	}

	/**
	 * Any failure while fetching or starting the launch intent is swallowed and reported as false,
	 * so true means only that startActivity returned.
	 */
	public static boolean launchApp(Context context, String pkg) {
		boolean result = false;
		try {
			PackageManager pm = context.getPackageManager();
			Intent launchIntent = pm.getLaunchIntentForPackage(pkg);
			context.startActivity(launchIntent);
			result = true;
		} catch (Exception e) {
		}
		return result;
	}

	public static boolean launchUri(Context context, String url) {
		boolean result = false;
		try {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			result = true;
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Builds a model that appears to come from this app itself, stamped with the current time as
	 * HH:mm. It carries no StatusBarNotification or Notification, and skip is passed through
	 * unchanged.
	 */
	public static LstNotification getCustomNotification(Context context,
			String title, String content, int skip) {
		String pkg = context.getPackageName();
		Drawable icon = getApplicationIcon(context, pkg);
		String when = TimeUtils.format("HH:mm", System.currentTimeMillis());
		return new LstNotification(pkg, icon, when, title,
				content, null, null, skip);
	}

	public static LstNotification getLstNotification(Context context,
			String pkg, Notification notification) {
		Drawable icon = getApplicationIcon(context, pkg);
		String title = getApplicationLabel(context, pkg);
		String when = TimeUtils.format("HH:mm", notification.when);
		String content = notification.tickerText.toString();
		return new LstNotification(pkg, icon, when, title,
				content, null, notification, 0);
	}

	/**
	 * Title and text come from the notification extras only on KitKat and later. An empty title
	 * falls back to the app label, and empty text falls back to the ticker text. The model keeps
	 * both the StatusBarNotification and its Notification, with skip set to 0.
	 */
	@TargetApi(18)
	public static LstNotification getLstNotification(Context context,
			StatusBarNotification sbn) {
		Drawable icon = getApplicationIcon(context, sbn.getPackageName());
		String when = TimeUtils.format("HH:mm", sbn.getNotification().when);
		String title = null;
		String content = null;

		if (DeviceUtils.hasTargetApi(Build.VERSION_CODES.KITKAT)) {
			Bundle extras = sbn.getNotification().extras;
			title = extras.getString(Notification.EXTRA_TITLE);
			content = extras.getString(Notification.EXTRA_TEXT);
		}
		if (TextUtils.isEmpty(title)) {
			title = getApplicationLabel(context, sbn.getPackageName());
		}
		if (TextUtils.isEmpty(content)) {
			content = sbn.getNotification().tickerText.toString();
		}
		return new LstNotification(sbn.getPackageName(), icon,
				when, title, content, sbn, sbn.getNotification(), 0);
	}

	/**
	 * Returns false at once for a foreground, ongoing or no-clear notification, unless its package
	 * is listed in DISPLAY_IGNORE_ONGOING. Otherwise the notification is a message when it has
	 * text: the extras text first, the ticker text second. This holds only if any title present
	 * contains no filtered string. Example: an ongoing notification from an unlisted package gives
	 * false, while a plain one with an unfiltered title, empty extras text and the ticker "2 new"
	 * gives true.
	 */
	public static boolean isMessage(Notification notification, String pkg) {
		boolean result = false;
		if (isFixed(notification) && !isIgnoreOngoing(pkg)) {
			return result;
		} else {
			String title = null;
			String content = null;
			if (DeviceUtils.hasTargetApi(Build.VERSION_CODES.KITKAT)) {
				Bundle extras = notification.extras;
				title = extras.getString(Notification.EXTRA_TITLE);
				content = extras.getString(Notification.EXTRA_TEXT);
			}
			// Notifications whose title contains filtered text are not messages
			if (TextUtils.isEmpty(title) || !isInvalidContent(title)) {
				if (TextUtils.isEmpty(content)) {
					content = (notification.tickerText == null ? null : notification.tickerText
							.toString());
				}
				if (!TextUtils.isEmpty(content)) {
					result = true;
				}
			}
		}
		return result;
	}

	private static boolean isFixed(Notification notification) {
		return (notification.flags & Notification.FLAG_FOREGROUND_SERVICE) != 0
				|| (notification.flags & Notification.FLAG_ONGOING_EVENT) != 0
				|| (notification.flags & Notification.FLAG_NO_CLEAR) != 0;
	}

	/**
	 * Case-insensitive match against DISPLAY_IGNORE_ONGOING; the first hit ends the scan.
	 */
	private static boolean isIgnoreOngoing(String pkg) {
		boolean result = false;
		for (String app : Constants.DISPLAY_IGNORE_ONGOING) {
			if (app.equalsIgnoreCase(pkg)) {
				result = true;
				break;
			}
		}
		return result;
	}

	public static boolean isInvalidContent(String content) {
		boolean result = false;
		for (String t : Constants.NOTIFICATION_INVALID_CONTENT) {
			if (content.contains(t)) {
				result = true;
				break;
			}
		}
		return result;
	}

	public static boolean isRecommendApp(String pkg) {
		boolean result = false;
		for (String app : Constants.DISPLAY_RECOMMEND_APP) {
			if (app.equalsIgnoreCase(pkg)) {
				result = true;
				break;
			}
		}
		return result;
	}

}
