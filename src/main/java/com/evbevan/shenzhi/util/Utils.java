/*
 * Static helpers for a flashlight app: display metrics and dp conversion, device and package info,
 * version comparison, checks of the current date and time against fixed thresholds, toasts, and a
 * status-bar notification whose expanded view toggles Wi-Fi, mobile data, Bluetooth, GPS and
 * brightness. buildHoneycombNotify shares the static bRemoteViews with createBigRemoteViews: it
 * reuses the cached expanded view, builds it on first use, and clears it when the
 * extended-notification preference is off. lastClickTime and mToast keep state across calls for
 * click throttling and toast replacement. Several toggles reach hidden platform members by
 * reflection and only print a stack trace when that fails.
 */
package com.evbevan.shenzhi.util;

import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Parcelable;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.Time;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.evbevan.shenzhi.R;
import com.evbevan.shenzhi.service.LayerService;
import com.evbevan.shenzhi.ui.find.FindActivity;
import com.evbevan.shenzhi.ui.welcome.WelcomeActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;

public class Utils {

	/**
	 * Codes returned by getAPNType; it returns -1 when there is no active network or the type is
	 * neither mobile nor Wi-Fi.
	 */
	private static final int CMNET = 3;
	private static final int CMWAP = 2;
	private static final int WIFI = 1;

	/**
	 * Copies in 1024-byte chunks until read reports end of stream. Any exception ends the copy
	 * silently, leaving in os whatever was already written. Neither stream is flushed or closed
	 * here, so the caller owns both.
	 */
	public static void CopyStream(InputStream is, OutputStream os) {
		final int buffer_size = 1024;
		try {
			byte[] bytes = new byte[buffer_size];
			for (;;) {
				int count = is.read(bytes, 0, buffer_size);
				// Only -1 means end of stream; a count of 0 writes nothing and the loop reads
				// again.
				if (count == -1)
					break;
				os.write(bytes, 0, count);
			}
		} catch (Exception ex) {
		}
	}

	public static int getScreenWidth(Resources res) {
		return res.getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Resources res) {
		return res.getDisplayMetrics().heightPixels;
	}

	/**
	 * Returns the telephony device id, or "000000" when that id is null or empty. The id is
	 * fetched up to three times, once per check and once for the result.
	 */
	public static String getDeviceId(Context context) {
		TelephonyManager telephonemanage = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return (telephonemanage.getDeviceId() == null || telephonemanage
				.getDeviceId().equals("")) ? "000000" : telephonemanage
				.getDeviceId();
	}

	/**
	 * Same fallback rule as getDeviceId, applied to the subscriber id.
	 */
	public static String getImsi(Context context) {
		TelephonyManager telephonemanage = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return (telephonemanage.getSubscriberId() == null || telephonemanage
				.getSubscriberId().equals("")) ? "000000" : telephonemanage
				.getSubscriberId();
	}

	/**
	 * Sends the legacy launcher install-shortcut broadcast, carrying the app name, the launcher
	 * icon and an intent that opens WelcomeActivity as a MAIN/LAUNCHER entry. The "duplicate"
	 * extra set to false asks the launcher not to add a second copy.
	 */
	public static void createDeskShortCut(Context context) {
		Log.i("coder", "------createShortCut--------");

		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra("duplicate", false);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.app_name));

		Parcelable icon = Intent.ShortcutIconResource.fromContext(context, R.drawable.ic_launcher);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);

		Intent myIntent = new Intent(context, WelcomeActivity.class);
		myIntent.setAction(Intent.ACTION_MAIN);
		myIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, myIntent);

		context.sendBroadcast(shortcut);

	}

	/**
	 * With isDel true, -1 is passed and becomes about -0.004 after the division in
	 * setScreenBrightness. A negative window brightness lets the window follow the system setting
	 * again.
	 */
	public static void switchScreenBrightness(Context context, int bright, boolean isDel) {
		if (isDel) {
			setScreenBrightness(context, -1f);
		} else {
			setScreenBrightness(context, bright);
		}
	}

	public static void setScreenBrightness(Context context, float brightness) {

		// The context must be an Activity, or the cast throws ClassCastException. This changes
		// only this window's brightness, not the system setting.
		Window mWindow = ((Activity) context).getWindow();
		WindowManager.LayoutParams mParams = mWindow.getAttributes();
		// Maps a 0-255 level onto the 0.0-1.0 window scale; for example, 128 gives about 0.502.
		mParams.screenBrightness = brightness / 255.f;
		mWindow.setAttributes(mParams);
	}

	/**
	 * Returns null if skin.properties is missing, cannot be opened, or fails to load. Otherwise it
	 * returns normal, light, distinguishability and kuaijie in that order. Only distinguishability
	 * has a default, the screen width in pixels as text.
	 */
	public static String[] getSkinProperties(Context context) {
		final Properties props = new Properties();
		String[] pro = new String[4];
		// The file is read from the individual theme directory, under its drawable subfolder.
		String path = StorageUtils.getIndividualThemeDirectory(context).toString() + "/"
				+ "drawable/" + "skin.properties";
		L.e("lishm", path);
		InputStream in;
		try {
			File file = new File(path);
			if (!file.exists())
				return null;
			in = new FileInputStream(path);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}

		try {
			props.load(in);
			pro[0] = props.getProperty("normal", null);
			pro[1] = props.getProperty("light", null);
			pro[2] = props.getProperty("distinguishability",
					context.getResources().getDisplayMetrics().widthPixels + "");
			pro[3] = props.getProperty("kuaijie", null);
		} catch (IOException e) {
			e.printStackTrace();
			pro = null;
		} finally {
			// The finally block closes the stream whether or not loading succeeded, and ignores
			// errors from close.
			try {
				in.close();
			} catch (IOException e) {
			}
		}
		return pro;
	}

	public static int Dp2Px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds positive results to the nearest pixel: 11dp at
		// density 1.5 gives 16.5 + 0.5 = 17.0, so 17. Negative inputs truncate toward zero after
		// the shift, so -1dp at density 1.0 gives 0.
		return (int) (dpValue * scale + 0.5f);
	}

	public static float DensityUtil(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	/**
	 * Returns the manifest versionName of this package. If the package lookup throws, it returns
	 * the fixed placeholder string.
	 */
	public static String getVersion(Context act) {

		String version = "空";
		try {
			PackageManager packageManager = act.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(act.getPackageName(), 0);
			version = packInfo.versionName;

		} catch (Exception e) {

			e.printStackTrace();

		}

		return version;
	}

	public static String getAndroidVersion(Context act) {

		return Build.VERSION.RELEASE;

	}

	public static String getModel(Context act) {

		return Build.MODEL;

	}

	/**
	 * Returns the application label as the package manager resolves it. If the lookup throws, it
	 * returns the hard-coded app name.
	 */
	public static String getAppName(Context act) {

		String appName = "神指手电筒";

		try {
			PackageManager packageManager = act.getPackageManager();

			PackageInfo packInfo = packageManager.getPackageInfo(act.getPackageName(), 0);

			appName = packInfo.applicationInfo.loadLabel(packageManager).toString();

		} catch (Exception e) {

			e.printStackTrace();

		}
		return appName;
	}

	/**
	 * Compares dot-separated integer components. Returns true at the first server component larger
	 * than the local one, unless an earlier server component is smaller. For example, local
	 * "1.2.9" and server "1.3.0" give true, and local "2.0" and server "1.5" give false. Equal
	 * versions give false. Missing local components count as 0 ("1.2" vs "1.2.1" gives true).
	 * Every component up to the first larger one must parse as an int, otherwise an unchecked
	 * exception escapes.
	 */
	public static boolean isUpdate(String versionLocal, String versionServer) {
		boolean isUpdate = false;

		String[] local = versionLocal.split("\\.");
		String[] server = versionServer.split("\\.");
		int localParts = local.length;
		// Pads only a shorter local version. Extra local components beyond the server's length are
		// never compared, so local "1.2.1" against server "1.2" compares two equal parts and gives
		// false.
		if (localParts < server.length) {
			local = Arrays.copyOf(local, server.length);
			Arrays.fill(local, localParts, server.length, "0");
		}
		for (int i = 0; i < server.length; i++) {
			if (Integer.parseInt(server[i].trim()) > Integer.parseInt(local[i].trim())) {
				isUpdate = true;
				// The outer loop stops at the first server component that is larger. The earlier
				// components can still differ downward: local "1.9.0" against server "1.8.5"
				// reaches i=2 (5 > 0), then finds 8 < 9 at j=1 and returns false.
				for (int j = 0; j < i; j++) {
					if (Integer.parseInt(server[j].trim()) < Integer.parseInt(local[j].trim())) {
						isUpdate = false;
						break;
					}
				}
				break;
			}
		}
		return isUpdate;
	}

	/**
	 * Classifies the active network. Mobile networks whose extra info is "cmnet", ignoring case,
	 * give CMNET. Any other mobile network, including one with null extra info, gives CMWAP. Wi-Fi
	 * gives WIFI. Other types such as ethernet keep -1.
	 */
	public static int getAPNType(Context context) {
		int netType = -1;
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo == null) {
			return netType;
		}
		int nType = networkInfo.getType();
		System.out.println("networkInfo.getExtraInfo() is " + networkInfo.getExtraInfo());
		if (nType == ConnectivityManager.TYPE_MOBILE) {
			String extraInfo = networkInfo.getExtraInfo();
			if (extraInfo == null) {
				netType = Utils.CMWAP;
			} else if (extraInfo.toLowerCase().equals("cmnet")) {
				netType = Utils.CMNET;
			} else {
				netType = Utils.CMWAP;
			}
		} else if (nType == ConnectivityManager.TYPE_WIFI) {
			netType = Utils.WIFI;
		}

		return netType;

	}

	/**
	 * Maps option indices 1 to 9 to fixed auto-off countdown messages; any other number returns an
	 * empty string.
	 */
	public static String numToTime(int num) {
		String timenum = "";
		if (num == 1) {
			timenum = "手电筒将在30秒后关闭";
		} else if (num == 2) {
			timenum = "手电筒将在45秒后关闭";
		} else if (num == 3) {
			timenum = "手电筒将在1分钟后关闭";
		} else if (num == 4) {
			timenum = "手电筒将在1分30秒后关闭";
		} else if (num == 5) {
			timenum = "手电筒将在2分钟后关闭";
		} else if (num == 6) {
			timenum = "手电筒将在3分30秒后关闭";
		} else if (num == 7) {
			timenum = "手电筒将在5分钟后关闭";
		} else if (num == 8) {
			timenum = "手电筒将在7分30秒后关闭";
		} else if (num == 9) {
			timenum = "手电筒将在10分钟后关闭";
		}
		return timenum;
	}

	public static boolean isLuckydrawDaste() {
		boolean falge = false;
		// Gets the current time in the GMT+8 zone. Time.month is 0-based, hence the +1.
		Time time = new Time("GMT+8");
		time.setToNow();

		int year, month, day;
		year = time.year;
		month = time.month + 1;
		day = time.monthDay;
		System.out.println("year:  " + year + "  month:   " + month + "day: " + day);
		// Year, month and day are each compared on their own against their threshold, so all three
		// must pass. A day of the month below the day threshold gives false even in a later month
		// or year.
		if (year >= 2014 && month >= 3 && day >= 4) {
			falge = true;
		}
		return falge;
	}

	/**
	 * Parses the fixed show timestamp in the device's default time zone and returns true once the
	 * current time is strictly after it. A parse failure leaves the result false.
	 */
	public static boolean isTuiJianShowTime() {
		boolean isShow = false;
		String show = "2015-8-3 00:00:00";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date showDate = sdf.parse(show);
			Date nowDate = new Date(System.currentTimeMillis());
			long times = nowDate.getTime() - showDate.getTime();
			System.out.println("show: " + showDate.getTime() + ", now: " + nowDate.getTime()
					+ ", times: " + times);
			if (times > 0) {
				isShow = true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return isShow;
	}

	/**
	 * Builds today's Asia/Shanghai date as a yyyyMMdd integer and tests whether it lies in the
	 * inclusive range firsttime..lasttime. Day 5 of month 3 becomes year + "03" + "05". Arguments
	 * that are not integers throw NumberFormatException.
	 */
	public static boolean isNowBetweenTime(String firsttime, String lasttime) {
		boolean isflage = false;
		int ft, lt;
		ft = Integer.parseInt(firsttime);
		lt = Integer.parseInt(lasttime);
		Time time = new Time("Asia/Shanghai");
		time.setToNow();

		int year, month, day;
		year = time.year;
		month = time.month + 1;
		day = time.monthDay;
		String ymonth, yday;
		ymonth = (month) + "";
		yday = day + "";
		// Zero padding keeps every date eight digits long, so the numeric comparison orders dates
		// correctly.
		if (month < 10) {
			ymonth = "0" + month;
		}
		if (day < 10) {
			yday = "0" + day;
		}
		String nowtime = year + ymonth + yday;
		int nt = Integer.parseInt(nowtime);
		if (nt >= ft && nt <= lt) {
			isflage = true;
		}
		return isflage;
	}

	/**
	 * Expects "start-end" in whole hours, such as "9-18", compared inclusively with the
	 * device-local hour 0-23; "9-18" matches from 09:00 through 18:59. A string without "-" throws
	 * ArrayIndexOutOfBoundsException. The start must not exceed the end for any hour to match.
	 */
	public static boolean isNowBetweenhour(String hour) {
		boolean ishour = false;
		String[] pushtime = hour.split("-");
		Calendar calendar = Calendar.getInstance();
		int mhour = calendar.get(Calendar.HOUR_OF_DAY);
		if (mhour >= Integer.parseInt(pushtime[0]) && mhour <= Integer.parseInt(pushtime[1])) {
			ishour = true;
		}
		return ishour;
	}

	/**
	 * Returns (date1 - date2) in whole hours. Each integer division truncates toward zero, so
	 * 5,400,000 ms (1.5 h) gives 1 and -1.5 h gives -1.
	 */
	public static int getDateHours(long date1, long date2) {
		long betweenTime = 0;
		try {
			Date date = new Date(date1);
			Date dateBegin = new Date(date2);
			System.out.println(date.getTime());
			System.out.println(dateBegin.getTime());
			betweenTime = date.getTime() - dateBegin.getTime();
			betweenTime = betweenTime / 1000;
			betweenTime = betweenTime / 60;
			betweenTime = betweenTime / 60;

		} catch (Exception e) {
		}
		return (int) betweenTime;
	}

	/**
	 * Same truncating chain as getDateHours with a final division by 24: 172,800,000 ms gives 2,
	 * and 1.9 days gives 1.
	 */
	public static int getDateDays(long date1, long date2) {
		long betweenDay = 0;
		try {
			Date date = new Date(date1);
			Date dateBegin = new Date(date2);
			betweenDay = date.getTime() - dateBegin.getTime();
			betweenDay = betweenDay / 1000;
			betweenDay = betweenDay / 60;
			betweenDay = betweenDay / 60;
			betweenDay = betweenDay / 24;
		} catch (Exception e) {
		}
		return (int) betweenDay;
	}

	/**
	 * Returns true on days 20, 21 and 22 of any month from 09:00 through 18:59 device-local time.
	 * Year and month are only logged.
	 */
	public static boolean isTwenty() {
		boolean flage = false;
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DAY_OF_MONTH);
		int hour = c.get(Calendar.HOUR_OF_DAY);
		System.out.println("当前时间为：" + year + "年 " + month + "月 " + day + "日 " + hour + "时 ");
		if (day == 20 && hour >= 9 && hour <= 18) {
			flage = true;
		} else if (day == 21 && hour >= 9 && hour <= 18) {
			flage = true;
		} else if (day == 22 && hour >= 9 && hour <= 18) {
			flage = true;
		}
		return flage;

	}

	/**
	 * Keys are year, month and day joined without zero padding in GMT+8, so nt must use the same
	 * format as NowTime. The next two days are made by adding to monthDay with no month rollover:
	 * on day 30 of month 3, the keys end in "330", "331" and "332".
	 */
	public static boolean ISNowTime(String nt) {

		boolean flage = false;
		Time time = new Time("GMT+8");
		time.setToNow();

		int year, month, day, day1, day2;
		year = time.year;
		month = time.month + 1;
		day = time.monthDay;
		day1 = time.monthDay + 1;
		day2 = time.monthDay + 2;

		String timestr = year + "" + month + day;
		String timestr1 = year + "" + month + day1;
		String timestr2 = year + "" + month + day2;
		System.out.println(timestr + " : " + timestr1 + " : " + timestr2);
		if (timestr.equals(nt) || timestr1.equals(nt) || timestr2.equals(nt)) {
			flage = true;
		}
		return flage;

	}

	/**
	 * Produces the same unpadded year+month+day key that ISNowTime compares against; day 5 of
	 * month 3 gives the year followed by "35".
	 */
	public static String NowTime() {
		Time time = new Time("GMT+8");
		time.setToNow();

		int year, month, day;
		year = time.year;
		month = time.month + 1;
		day = time.monthDay;

		String timestr = year + "" + month + day;

		return timestr;

	}

	public static boolean isTimejudge() {
		boolean flage = false;
		Time time = new Time("GMT+8");
		time.setToNow();
		int year, month, day;
		year = time.year;
		month = time.month + 1;
		day = time.monthDay;
		// Both branches require year <= 2014. The first accepts any day of month 1, and the second
		// accepts days 1-15 of month 2.
		if ((year <= 2014 && month < 2) || (year <= 2014 && month == 2 && day <= 15)) {
			flage = true;
		}
		return flage;
	}

	public static boolean springFes() {
		boolean falge = false;
		Time time = new Time("GMT+8");
		time.setToNow();
		int year, month, day;
		year = time.year;
		month = time.month + 1;
		day = time.monthDay;
		// True only for days 29 to 31 of month 1 in the single year named in the condition, using
		// GMT+8.
		if (year == 2014 && month == 1 && day <= 31 && day >= 29) {
			falge = true;
		}
		return falge;
	}

	/**
	 * A bare "HH:mm" parses to that time on the formatter's base epoch day, so the returned
	 * Calendar carries the parsed hour and minute but not today's date. If parsing fails, it keeps
	 * the current instant.
	 */
	public static Calendar parseCalendar(String time) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
		Calendar calendar = Calendar.getInstance();
		try {
			Date date = dateFormat.parse(time);
			calendar.setTime(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return calendar;
	}

	/**
	 * Time in milliseconds of the last click accepted by isFastDoubleClick. It is static, so every
	 * caller shares it.
	 */
	private static long lastClickTime;

	/**
	 * Only accepted clicks update lastClickTime. Taps every 300 ms alternate: t=0 false, 300 true,
	 * 600 false (600 ms since the last accepted click), 900 true.
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		if (time - lastClickTime < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	public static final void toastMessage(final Activity activity, final String message) {
		toastMessage(activity, message, null);
	}

	/**
	 * The most recent toast. It is only read and replaced inside runOnUiThread, so all access
	 * happens on the main thread.
	 */
	private static Toast mToast;

	/**
	 * Logs the message at warn for "w", error for "e", and debug for anything else, including
	 * null. It then shows a short toast on the UI thread.
	 */
	public static final void toastMessage(final Activity activity, final String message,
			final String logLevel) {
		if ("w".equals(logLevel)) {
			Log.w("sdkDemo", message);
		} else if ("e".equals(logLevel)) {
			Log.e("sdkDemo", message);
		} else {
			Log.d("sdkDemo", message);
		}

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Cancelling the previous toast before making a new one lets a new message replace
				// the one on screen instead of queueing behind it.
				if (mToast == null) {
					mToast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
				} else {
					mToast.cancel();
					mToast = null;
					mToast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
				}
				mToast.show();
			}
		});
	}

	public static String parseTimeToString(long geCreateTime) {
		// A ten-digit value is taken as seconds and multiplied by 1000; any other length, such as
		// a thirteen-digit millisecond value, is used as is. The result is formatted in the
		// default time zone.
		long l = Long.toString(geCreateTime).length() == 10 ? geCreateTime * 1000 : geCreateTime;
		Date date = new Date(l);
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		return dateFormat.format(date);
	}

	public static boolean is5MinsAfter(long lastTime) {
		// 300000 ms is 5 × 60 × 1000. A lastTime in the future gives a negative difference and so
		// false.
		return System.currentTimeMillis() - lastTime >= 300000L;
	}

	public static void collapseStatusBar(Context context) {
		try {
			// Looks up the status bar service by its string name and invokes its collapse method
			// by reflection. Any failure, including a missing method or permission, is only
			// printed.
			Object statusBarManager = context.getSystemService("statusbar");
			Method collapse;
			// The hidden collapse method was renamed after API 16
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
				collapse = statusBarManager.getClass().getMethod("collapse");
			} else {
				collapse = statusBarManager.getClass().getMethod("collapsePanels");
			}
			collapse.invoke(statusBarManager);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Cached expanded notification view. createBigRemoteViews assigns it, buildHoneycombNotify
	 * rebinds and reuses it, and it is cleared when the extended notification is off.
	 */
	public static RemoteViews bRemoteViews;

	public static Notification buildHoneycombNotify(Context context, boolean state) {
		Notification currentNoti = new Notification();
		currentNoti.icon = R.drawable.ic_launcher;
		currentNoti.priority = Notification.PRIORITY_MAX;
		Intent mainIntent = new Intent(context, WelcomeActivity.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, mainIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		currentNoti.contentIntent = pendingIntent;
		currentNoti.contentView = createRemoteViews(context, state);
		// The "FilterExtend" flag in the "ScreenFilter" preferences decides whether an expanded
		// view is attached.
		boolean isExtendNotify = context.getSharedPreferences("ScreenFilter", Context.MODE_PRIVATE)
				.getBoolean("FilterExtend", false);
		if (isExtendNotify) {
			// bigContentView is only honoured from API 16, so older devices get just the small
			// view.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				// The first build creates the full expanded view, including the current Wi-Fi,
				// data, Bluetooth, GPS and brightness icons. Later builds only rebind the theme
				// button on the cached view, so those toggle icons keep their state from creation
				// until the cache is cleared.
				if (bRemoteViews == null) {
					currentNoti.bigContentView = createBigRemoteViews(context, state);
				} else {
					Intent i = new Intent(context, LayerService.class);
					if (state) {
						bRemoteViews.setImageViewResource(R.id.notification_changetheme,
								R.drawable.ic_noti_theme_p);
						i.putExtra("mode", 107);
					} else {
						bRemoteViews.setImageViewResource(R.id.notification_changetheme,
								R.drawable.ic_noti_theme_n);
						i.putExtra("mode", 106);
					}
					bRemoteViews.setOnClickPendingIntent(R.id.notification_changetheme,
							PendingIntent.getService(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT));
					currentNoti.bigContentView = bRemoteViews;
				}
			}
		} else {
			// Clearing the cache means the next build with the flag on creates a fresh expanded
			// view reflecting the current device state.
			bRemoteViews = null;
		}
		return currentNoti;
	}

	/**
	 * Builds the small notification view. Its settings button opens FindActivity, and its theme
	 * button starts LayerService with mode 107 when theme is true or 106 when false.
	 */
	public static RemoteViews createRemoteViews(Context context, boolean theme) {
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
				R.layout.notification_small);
		remoteViews.setOnClickPendingIntent(
				R.id.notification_setting,
				PendingIntent.getActivity(context, 0, new Intent(context, FindActivity.class),
						PendingIntent.FLAG_UPDATE_CURRENT));
		Intent i = new Intent(context, LayerService.class);
		if (theme) {
			remoteViews.setImageViewResource(R.id.notification_changetheme,
					R.drawable.ic_noti_theme_p);
			i.putExtra("mode", 107);
		} else {
			remoteViews.setImageViewResource(R.id.notification_changetheme,
					R.drawable.ic_noti_theme_n);
			i.putExtra("mode", 106);
		}

		// Every LayerService PendingIntent here uses request code 0 and the same component. Extras
		// are not part of PendingIntent identity, so FLAG_UPDATE_CURRENT replaces the mode in the
		// existing one on each rebuild.
		remoteViews.setOnClickPendingIntent(R.id.notification_changetheme,
				PendingIntent.getService(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT));

		remoteViews.setTextViewText(R.id.notification_text1, "神指手电筒");
		remoteViews.setTextViewText(R.id.notification_text2, "点击打开电筒并进入应用");
		return remoteViews;
	}

	public static RemoteViews createBigRemoteViews(Context context, boolean theme) {
		// The static cache is assigned first, so buildHoneycombNotify can reuse this exact view on
		// later calls.
		bRemoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_big);
		bRemoteViews.setOnClickPendingIntent(
				R.id.notification_setting,
				PendingIntent.getActivity(context, 0, new Intent(context, FindActivity.class),
						PendingIntent.FLAG_UPDATE_CURRENT));
		Intent i = new Intent(context, LayerService.class);
		if (theme) {
			bRemoteViews.setImageViewResource(R.id.notification_changetheme,
					R.drawable.ic_noti_theme_p);
			i.putExtra("mode", 107);
		} else {
			bRemoteViews.setImageViewResource(R.id.notification_changetheme,
					R.drawable.ic_noti_theme_n);
			i.putExtra("mode", 106);
		}

		bRemoteViews.setOnClickPendingIntent(R.id.notification_changetheme,
				PendingIntent.getService(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT));

		bRemoteViews.setTextViewText(R.id.notification_text1, "神指手电筒");
		bRemoteViews.setTextViewText(R.id.notification_text2, "点击打开电筒并进入应用");

		// The five tiles share request code 1000 but differ by action. Action is part of Intent
		// equality, so each tile gets its own broadcast PendingIntent.
		bRemoteViews.setOnClickPendingIntent(R.id.notification_layout1,
				PendingIntent.getBroadcast(context, 1000, new Intent(
						TorchConstant.ACTION_NOTIFICATION_WIFI), PendingIntent.FLAG_UPDATE_CURRENT));
		bRemoteViews.setOnClickPendingIntent(R.id.notification_layout2,
				PendingIntent.getBroadcast(context, 1000, new Intent(
						TorchConstant.ACTION_NOTIFICATION_SHUJU), PendingIntent.FLAG_UPDATE_CURRENT));
		bRemoteViews.setOnClickPendingIntent(R.id.notification_layout3,
				PendingIntent.getBroadcast(context, 1000, new Intent(
						TorchConstant.ACTION_NOTIFICATION_BLUETETOOTH), PendingIntent.FLAG_UPDATE_CURRENT));
		bRemoteViews.setOnClickPendingIntent(R.id.notification_layout4,
				PendingIntent.getBroadcast(context, 1000, new Intent(
						TorchConstant.ACTION_NOTIFICATION_GPS), PendingIntent.FLAG_UPDATE_CURRENT));
		bRemoteViews.setOnClickPendingIntent(R.id.notification_layout5,
				PendingIntent.getBroadcast(context, 1000, new Intent(
						TorchConstant.ACTION_NOTIFICATION_LIGHT), PendingIntent.FLAG_UPDATE_CURRENT));

		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// Only the disabled and enabled states set the Wi-Fi icon and text color. Transitional or
		// unknown states leave the layout's defaults.
		switch (wifi.getWifiState()) {
		case WifiManager.WIFI_STATE_DISABLED:
			bRemoteViews.setImageViewResource(R.id.notification_image1, R.drawable.ic_noti_wifi_n);
			bRemoteViews.setTextColor(R.id.notification_image1_text, context.getResources()
					.getColor(R.color.notifi_text_n));
			break;
		case WifiManager.WIFI_STATE_ENABLED:
			bRemoteViews.setImageViewResource(R.id.notification_image1, R.drawable.ic_noti_wifi_y);
			bRemoteViews.setTextColor(R.id.notification_image1_text, context.getResources()
					.getColor(R.color.notifi_text_y));
			break;
		default:
			break;
		}
		ConnectivityManager network = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = network.getActiveNetworkInfo();
		// The data tile lights up for any available active network, so a Wi-Fi connection also
		// shows it as on.
		if ((info != null) && info.isAvailable()) {
			bRemoteViews.setImageViewResource(R.id.notification_image2, R.drawable.ic_noti_shuju_y);
			bRemoteViews.setTextColor(R.id.notification_image2_text, context.getResources()
					.getColor(R.color.notifi_text_y));
		} else {
			bRemoteViews.setImageViewResource(R.id.notification_image2, R.drawable.ic_noti_shuju_n);
			bRemoteViews.setTextColor(R.id.notification_image2_text, context.getResources()
					.getColor(R.color.notifi_text_n));
		}

		BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
		// Only STATE_OFF and STATE_ON change the Bluetooth tile; turning-on and turning-off states
		// keep the layout's defaults.
		switch (bluetooth.getState()) {
		case BluetoothAdapter.STATE_OFF:
			bRemoteViews
					.setImageViewResource(R.id.notification_image3, R.drawable.ic_noti_bl_n);
			bRemoteViews.setTextColor(R.id.notification_image3_text, context.getResources()
					.getColor(R.color.notifi_text_n));
			break;
		case BluetoothAdapter.STATE_ON:
			bRemoteViews
					.setImageViewResource(R.id.notification_image3, R.drawable.ic_noti_bl_y);
			bRemoteViews.setTextColor(R.id.notification_image3_text, context.getResources()
					.getColor(R.color.notifi_text_y));
			break;
		default:
			break;
		}

		LocationManager alm = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		if (alm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			bRemoteViews.setImageViewResource(R.id.notification_image4, R.drawable.ic_noti_gps_y);
			bRemoteViews.setTextColor(R.id.notification_image4_text, context.getResources()
					.getColor(R.color.notifi_text_y));
		} else {
			bRemoteViews.setImageViewResource(R.id.notification_image4, R.drawable.ic_noti_gps_n);
			bRemoteViews.setTextColor(R.id.notification_image4_text, context.getResources()
					.getColor(R.color.notifi_text_n));
		}
		int resources = getImgRByBrightness(context);
		// getImgRByBrightness returns 0 when no level matched, and the brightness tile is then
		// left unchanged.
		if (resources != 0) {
			bRemoteViews.setImageViewResource(R.id.notification_image5, resources);
			bRemoteViews.setTextColor(R.id.notification_image5_text, context.getResources()
					.getColor(R.color.notifi_text_y));
		}

		// The low-brightness icon overrides the text color just set back to the "off" color.
		if (resources == R.drawable.ic_noti_guang_ruo) {
			bRemoteViews.setTextColor(R.id.notification_image5_text, context.getResources()
					.getColor(R.color.notifi_text_n));
		}

		return bRemoteViews;
	}

	/**
	 * Flips Wi-Fi based on isWifiEnabled: enabled turns it off, and any other state turns it on.
	 */
	public static void setWiFi(Context con, boolean on) {
		WifiManager wp = (WifiManager) con.getSystemService(Context.WIFI_SERVICE);
		if (wp.isWifiEnabled()) {
			wp.setWifiEnabled(false);
		} else {
			wp.setWifiEnabled(true);
		}
	}

	// Toggles mobile data through the hidden IConnectivityManager.setMobileDataEnabled
	public static void setMobileData(Context con, boolean on) {
		ConnectivityManager connectivityManager = (ConnectivityManager) con
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		try {
			// Reads the private mService field, the connectivity service proxy held by
			// ConnectivityManager. It then looks up setMobileDataEnabled(boolean) on the proxy's
			// concrete class; getDeclaredMethod only finds methods declared on that exact class.
			Field connectivityManagerField = Class.forName(connectivityManager.getClass().getName())
					.getDeclaredField("mService");
			connectivityManagerField.setAccessible(true);
			Object iConnectivityManagerObject = connectivityManagerField.get(connectivityManager);
			Class<?> iConnectivityManagerClass = Class.forName(iConnectivityManagerObject
					.getClass().getName());
			Method setMobileDataEnabledMethod = iConnectivityManagerClass.getDeclaredMethod(
					"setMobileDataEnabled", boolean.class);
			setMobileDataEnabledMethod.setAccessible(true);
			// The mobile data setting, not the active network (wifi when connected), decides.
			setMobileDataEnabledMethod.invoke(iConnectivityManagerObject, !getMobileDataState(con, null));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Broadcasts a GPS enabled-change request carrying the inverse of the current state. If the
	 * allowed-providers setting still lacks "gps" afterwards, it also sends a broadcast to the
	 * settings app's widget provider with a fixed custom data URI.
	 */
	public static void turnGPSOn(Context ctx) {
		Intent intent = new Intent("android.location.GPS_ENABLED_CHANGE");
		intent.putExtra("enabled", !isGPSEnable(ctx));
		System.out.println("---------isGPSEnable(ctx)" + !isGPSEnable(ctx));
		ctx.sendBroadcast(intent);
		String provider = Settings.Secure.getString(ctx.getContentResolver(),
				Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
		System.out.println("------" + provider);
		if (provider == null || !provider.contains("gps")) {
			final Intent poke = new Intent();
			poke.setClassName("com.android.settings",
					"com.android.settings.widget.SettingsAppWidgetProvider");
			poke.addCategory(Intent.CATEGORY_ALTERNATIVE);
			poke.setData(Uri.parse("custom:3"));
			ctx.sendBroadcast(poke);
		}
	}

	public static boolean isGPSEnable(Context context) {
		LocationManager alm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// The isProviderEnabled result is only logged. The returned value comes from whether the
		// allowed-providers setting contains "gps", and null counts as false.
		boolean x = alm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		System.out.println("x============" + x);
		String allowedLocationProviders = Settings.Secure.getString(
				context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
		Log.v("GPS", String.valueOf(allowedLocationProviders));
		return allowedLocationProviders != null ? allowedLocationProviders.contains("gps") : false;

	}

	public static void setBlueTooth(Context con) {
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// Disables the adapter only when it is fully on; off and turning states all lead to
		// enable().
		if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
			bluetoothAdapter.disable();
		} else {
			bluetoothAdapter.enable();
		}
	}

	/**
	 * Current brightness step, 1 to 4, recomputed from the system settings at the start of each
	 * setBrightness call. It keeps its previous value only when the stored level lies outside
	 * 0-255.
	 */
	private static int brightness = 1;

	// Cycles auto -> low -> medium -> full -> auto
	public static void setBrightness(Context con) {
		try {

			int mode = Settings.System.getInt(con.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS_MODE);
			int bre = Settings.System.getInt(con.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS);
			// The thresholds match getImgRByBrightness, so the notification icon agrees with the
			// step. A manual level of 200 falls in step 3, and the switch then writes 255.
			if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
				brightness = 1;
			} else if (bre >= 0 && bre < 123) {
				brightness = 2;
			} else if (bre >= 123 && bre < 255) {
				brightness = 3;
			} else if (bre == 255) {
				brightness = 4;
			}
			switch (brightness) {
			case 1:
				// The mode is switched to manual before the level is written, so the new level
				// takes effect. Step 4 only switches back to automatic and leaves the level at
				// 255.
				Settings.System.putInt(con.getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS_MODE,
						Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
				Settings.System.putInt(con.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,
						0);
				break;
			case 2:
				Settings.System.putInt(con.getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS_MODE,
						Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
				Settings.System.putInt(con.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,
						123);
				break;
			case 3:
				Settings.System.putInt(con.getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS_MODE,
						Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
				Settings.System.putInt(con.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,
						255);
				break;
			case 4:
				Settings.System.putInt(con.getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS_MODE,
						Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
				break;
			}
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * If the mode setting cannot be read, mode stays 0, which equals the manual constant, so the
	 * stored level decides. The result is 0 when the level is outside 0-255 or unreadable.
	 */
	public static int getImgRByBrightness(Context con) {
		int mode = 0, resId = 0;
		try {
			mode = Settings.System.getInt(con.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS_MODE);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
			resId = R.drawable.ic_noti_guang_zidong;
		} else {
			try {
				int level = Settings.System.getInt(con.getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS);
				if (level >= 0 && level < 123) {
					resId = R.drawable.ic_noti_guang_ruo;
				} else if (level >= 123 && level < 255) {
					resId = R.drawable.ic_noti_guang_zhong;
				} else if (level == 255) {
					resId = R.drawable.ic_noti_guang_qiang;
				}
			} catch (Settings.SettingNotFoundException e) {
				e.printStackTrace();
			}
		}
		return resId;
	}

	/**
	 * Calls the hidden public getMobileDataEnabled on ConnectivityManager by reflection. With arg
	 * null, the no-argument overload is looked up and invoked. Any exception is logged to stdout,
	 * and the result is false.
	 */
	public static boolean getMobileDataState(Context pContext, Object[] arg) {
		boolean result = false;
		try {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) pContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			Class ownerClass = mConnectivityManager.getClass();
			Class[] argsClass = null;
			if (arg != null) {
				argsClass = new Class[1];
				argsClass[0] = arg.getClass();
			}
			Method method = ownerClass.getMethod("getMobileDataEnabled", argsClass);
			Boolean isOpen = (Boolean) method.invoke(mConnectivityManager, arg);
			result = isOpen;

		} catch (Exception e) {
			System.out.println("得到移动数据状态出错");
		}
		return result;
	}

}
