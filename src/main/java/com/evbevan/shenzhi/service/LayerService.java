/*
 * Keeps the filter state in the ScreenFilter preferences and applies it. Each start command
 * updates the stored switches, then setFilter shows or hides the overlay and refreshes the
 * notification, and updateTick keeps a minute-tick receiver registered while the schedule is on.
 * Changes to the schedule and notification switches are broadcast so other screens can follow
 * them. START_STICKY restarts arrive with no mode and apply the stored state again.
 */
package com.evbevan.shenzhi.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;

import com.evbevan.shenzhi.ui.find.ScreenFilterActivity;
import com.evbevan.shenzhi.util.TorchConstant;
import com.evbevan.shenzhi.util.Utils;

import java.util.Calendar;

/**
 * Eye-care screen filter: a full-screen tinted overlay, its open/close schedule and the resident
 * notification. Started with int extra "mode": 101 schedule off, 102/103 schedule on, 104/105
 * notification on/off, 106/107 filter on/off, 108 rebuild the notification.
 */
public class LayerService extends Service {
	/**
	 * Static so getLayerView can hand the overlay view to other code; it is null before onCreate
	 * and after onDestroy.
	 */
	private static View mLayerView;
	private WindowManager mWindowManager;
	private SharedPreferences mSharedPreferences;
	/**
	 * Track whether the view is attached and the tick receiver registered, so add/remove and
	 * register/unregister happen in pairs.
	 */
	private boolean isShown = false, isTicking = false;

	public static View getLayerView() {
		return mLayerView;
	}

	/** True when now lies in [open, close); a window whose close is not after its open wraps midnight. */
	public static boolean isFilterEnable(String open, String close) {
		Calendar o = Utils.parseCalendar(open), c = Utils.parseCalendar(close), now = Calendar.getInstance();
		int start = o.get(Calendar.HOUR_OF_DAY) * 60 + o.get(Calendar.MINUTE);
		int end = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
		int m = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
		// With the defaults 20:00 and 6:00, start is 1200 and end 360, so the window wraps: 23:30
		// (1410) and 5:00 (300) are inside, 7:00 (420) is not. Equal open and close give an empty
		// window.
		return start <= end ? (m >= start && m < end) : (m >= start || m < end);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mSharedPreferences = getSharedPreferences("ScreenFilter", MODE_PRIVATE);
		mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		mLayerView = new View(this);
		registerReceiver(mLayerReceiver, new IntentFilter("com.screenfilter.layer"));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A sticky restart delivers a null intent, which falls to the default branch.
		int mode = intent == null ? 0 : intent.getIntExtra("mode", 0);
		switch (mode) {
		case 101:
			put(ScreenFilterActivity.SP_FITLTER_SWITCH, false);
			setFilter(false);
			break;
		case 102:
		case 103:
			put(ScreenFilterActivity.SP_FITLTER_SWITCH, true);
			checkSchedule();
			break;
		case 104:
			put(ScreenFilterActivity.SP_FITLTER_NOTIFY, true);
			break;
		case 105:
			put(ScreenFilterActivity.SP_FITLTER_NOTIFY, false);
			break;
		case 106:
		case 107:
			// A tap on the notification's button overrides the schedule.
			if (mSharedPreferences.getBoolean(ScreenFilterActivity.SP_FITLTER_SWITCH, false)) {
				put(ScreenFilterActivity.SP_FITLTER_SWITCH, false);
				sendBroadcast(new Intent("com.screenfilter.quick"));
			}
			// 106 turns the filter on and 107 off.
			setFilter(mode == 106);
			break;
		default:
			// Without a mode (service restarted) the stored state is applied again.
			if (mSharedPreferences.getBoolean(ScreenFilterActivity.SP_FITLTER_SWITCH, false)) {
				checkSchedule();
			} else {
				setFilter(mSharedPreferences.getBoolean(ScreenFilterActivity.SP_FITLTER_ENABLE, false));
			}
			break;
		}
		updateTick();
		updateNotification();
		return START_STICKY;
	}

	private void put(String key, boolean value) {
		// commit writes synchronously, so the value is stored before the broadcast below.
		mSharedPreferences.edit().putBoolean(key, value).commit();
		// The enable state is not broadcast; the switch key goes out as com.screenfilter.switch
		// and any other key as com.screenfilter.notify, with the value as 1 or 0.
		if (!ScreenFilterActivity.SP_FITLTER_ENABLE.equals(key)) {
			String action = ScreenFilterActivity.SP_FITLTER_SWITCH.equals(key) ? "com.screenfilter.switch"
					: "com.screenfilter.notify";
			sendBroadcast(new Intent(action).putExtra(key, value ? 1 : 0));
		}
	}

	private void checkSchedule() {
		// Without saved times the window defaults to 20:00 through 6:00.
		setFilter(isFilterEnable(mSharedPreferences.getString("open_time", "20:00"),
				mSharedPreferences.getString("close_time", "6:00")));
	}

	private void setFilter(boolean enable) {
		// Stored first, because updateNotification reads the enable state to build the
		// notification.
		put(ScreenFilterActivity.SP_FITLTER_ENABLE, enable);
		showLayer(enable);
		updateNotification();
	}

	private void showLayer(boolean show) {
		if (show && !isShown) {
			// The tint comes from the stored FilterPercent, 30 when unset, and is fixed when the
			// overlay is added; an attached overlay keeps its color.
			mLayerView.setBackgroundColor(ScreenFilterActivity.getFilterColor(mSharedPreferences.getInt(
					"FilterPercent", 30)));
			// The overlay takes neither focus nor touches, so the screen below stays usable
			// through it.
			WindowManager.LayoutParams params = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
							| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT);
			mWindowManager.addView(mLayerView, params);
			isShown = true;
		} else if (!show && isShown) {
			mWindowManager.removeView(mLayerView);
			isShown = false;
		}
	}

	/** The schedule is re-checked on every minute tick while it is on. */
	private void updateTick() {
		boolean on = mSharedPreferences.getBoolean(ScreenFilterActivity.SP_FITLTER_SWITCH, false);
		if (on && !isTicking) {
			// ACTION_TIME_TICK reaches only receivers registered in code, once a minute.
			registerReceiver(mTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
		} else if (!on && isTicking) {
			unregisterReceiver(mTickReceiver);
		}
		isTicking = on;
	}

	private void updateNotification() {
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		if (mSharedPreferences.getBoolean(ScreenFilterActivity.SP_FITLTER_NOTIFY, false)) {
			Notification notification = Utils.buildHoneycombNotify(this,
					mSharedPreferences.getBoolean(ScreenFilterActivity.SP_FITLTER_ENABLE, false));
			// Ongoing and no-clear keep the notification from being swiped away.
			notification.flags |= Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
			nm.notify(TorchConstant.LOCKER_NOTIFICATION_CODE, notification);
		} else {
			nm.cancel(TorchConstant.LOCKER_NOTIFICATION_CODE);
		}
	}

	private BroadcastReceiver mTickReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			checkSchedule();
		}
	};

	/** Preview from the filter screen: FilterLayer 1 shows the overlay, 0 hides it unless the filter is on. */
	private BroadcastReceiver mLayerReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A preview hide never removes the overlay while the filter itself is enabled.
			showLayer(intent.getIntExtra(ScreenFilterActivity.SP_FITLTER_LAYER, 0) == 1
					|| mSharedPreferences.getBoolean(ScreenFilterActivity.SP_FITLTER_ENABLE, false));
		}
	};

	@Override
	public void onDestroy() {
		// The overlay is removed before the static view is dropped, so no window is left attached.
		showLayer(false);
		mLayerView = null;
		if (isTicking) {
			unregisterReceiver(mTickReceiver);
		}
		unregisterReceiver(mLayerReceiver);
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(TorchConstant.LOCKER_NOTIFICATION_CODE);
		super.onDestroy();
	}
}
