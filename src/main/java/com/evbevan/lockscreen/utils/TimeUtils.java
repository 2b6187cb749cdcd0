/*
 * Date and countdown text helpers for the lock screen: formatting in the default locale, the
 * time-based password check and weekday labels.
 */
package com.evbevan.lockscreen.utils;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

	private static final String[] WEEK_DAYS = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	public static String format(String pattern, long millis) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
	}

	/** Countdown text such as "4分59秒" or "30秒". */
	public static String getTimeStr(int seconds) {
		// From 60 up the count splits into minutes and seconds, e.g. 299 gives 4分59秒 and 60 gives
		// 1分0秒; seconds are not zero-padded.
		if (seconds >= 60)
			return seconds / 60 + "分" + seconds % 60 + "秒";
		return seconds + "秒";
	}

	/**
	 * The TIME password: the four digits must be the clock as shown now (HHmm, or hhmm when the
	 * device uses the 12-hour clock).
	 */
	public static boolean checkTime(Context context, String number) {
		// At 21:05 the expected digits are 2105 on a 24-hour device and 0905 on a 12-hour one.
		String pattern = DateFormat.is24HourFormat(context) ? "HHmm" : "hhmm";
		return format(pattern, System.currentTimeMillis()).equals(number);
	}

	/** Weekday label ("周一") for today plus days. */
	public static String getDayOfWeekAfter(int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_YEAR, days);
		// DAY_OF_WEEK runs from 1 for Sunday to 7, so minus one indexes the array from 周日.
		return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
	}
}
