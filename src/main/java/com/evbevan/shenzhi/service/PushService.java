/*
 * A background service that, once started, runs one timer thread which posts a message with what=1
 * to messageHandler every ten minutes. PushTaskRunnable and the two handler classes are built with
 * this service, and the public static accessors expose its fields to code outside the class.
 * onCreate collects the device model, OS release, device and subscriber ids and app version, using
 * "0" when a value is blank. showNotification shows a notification whose tap sends a broadcast
 * carrying the push's type, id and title. onDestroy stops the thread, drops pending what=1
 * messages and shuts down the executor.
 */
package com.evbevan.shenzhi.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.evbevan.shenzhi.util.TorchDAO;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PushService extends Service {
	/**
	 * Stays null until the first onStartCommand, which starts it.
	 */
	private TimerThread pushThread = null;
	private SharedPreferences preferences = null;
	private long lastTime = 0;
	/**
	 * Runs submitted tasks one at a time, in submission order, on one worker thread.
	 */
	private ExecutorService executor = Executors.newSingleThreadExecutor();
	private String timeFlag = "isnowtime";
	/**
	 * These placeholders hold until onCreate replaces them with the Build values.
	 */
	private String model = "无", release = "无";
	private String deviceId = "", subscriberId = "", versionName = "";
	private TorchDAO torchDao = null;
	/**
	 * The intent from the latest onStartCommand. It can be null after the system restarts this
	 * sticky service.
	 */
	private Intent intent = null;

	/**
	 * Receives the what=1 messages from TimerThread. onDestroy clears any that are still queued.
	 */
	private Handler messageHandler = new PushMessageHandler(this);

	public Runnable pushtask = new PushTaskRunnable(this);

	private Handler notifyHandler = new PushNotifyHandler(this);

	/**
	 * These accessors take the instance explicitly, so helper classes can read or write the
	 * private fields without the service exposing them as instance methods.
	 */
	public static SharedPreferences getPreferences(PushService instance) {
		return instance.preferences;
	}

	public static void setLastTime(PushService instance, long lastTime) {
		instance.lastTime = lastTime;
	}

	public static ExecutorService getExecutor(PushService instance) {
		return instance.executor;
	}

	public static String getTimeFlag(PushService instance) {
		return instance.timeFlag;
	}

	public static String getRelease(PushService instance) {
		return instance.release;
	}

	public static String getModel(PushService instance) {
		return instance.model;
	}

	public static String getDeviceId(PushService instance) {
		return instance.deviceId;
	}

	public static String getAppVersion(PushService instance) {
		return instance.versionName;
	}

	public static String getSubscriberId(PushService instance) {
		return instance.subscriberId;
	}

	public static TorchDAO getTorchDao(PushService instance) {
		return instance.torchDao;
	}

	public static void setTorchDao(PushService instance, TorchDAO torchDao) {
		instance.torchDao = torchDao;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		preferences = getSharedPreferences("push", Context.MODE_PRIVATE);
		model = android.os.Build.MODEL;
		release = android.os.Build.VERSION.RELEASE;
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Both telephony values can come back null, for example on a device without a SIM. The
		// checks below cover that case.
		deviceId = telephonyManager.getDeviceId();
		subscriberId = telephonyManager.getSubscriberId();
		versionName = getVersion();
		// TextUtils.isEmpty is true for both null and "", so either one becomes "0".
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = "0";
		}
		if (TextUtils.isEmpty(subscriberId)) {
			subscriberId = "0";
		}
		// getVersion returns a non-empty literal on failure, so this branch only catches a null or
		// empty versionName from the package info.
		if (TextUtils.isEmpty(versionName)) {
			versionName = "0";
		}
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		this.intent = intent;
		// Repeated startService calls reach here again. This check keeps it to one timer thread.
		if (pushThread == null) {
			pushThread = new TimerThread(this);
			pushThread.start();
		}
		// Asks the system to recreate the service after killing it. On recreation, onStartCommand
		// receives a null intent.
		return START_STICKY;
	}

	public static Handler getMessageHandler(PushService instance) {
		return instance.messageHandler;
	}

	public static Handler getNotifyHandler(PushService instance) {
		return instance.notifyHandler;
	}

	/**
	 * Reads versionName from this app's own package info. If the lookup throws, it returns a fixed
	 * non-empty literal instead.
	 */
	public String getVersion() {
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			return info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "空";
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (pushThread != null) {
			// The interrupt wakes the thread's sleep with an InterruptedException, which ends its
			// loop.
			pushThread.interrupt();
		}
		// Only what=1 messages are removed. Messages with any other what value on this handler are
		// still delivered.
		messageHandler.removeMessages(1);
		// Tasks already queued may still finish, but new submissions are rejected.
		executor.shutdown();
	}

	/**
	 * pushRecId serves as both the PendingIntent request code and the notification id. A repeated
	 * id replaces the earlier notification, and distinct ids get separate PendingIntents even
	 * though their intents match.
	 */
	public static void showNotification(PushService instance, String alertTitle, String alertContent, String alertType,
			int pushRecId) {
		// Records an analytics event, using the alert title as its value.
		MobclickAgent.onEvent(instance, "PUSH_ZS", alertTitle);

		NotificationManager notificationManager = (NotificationManager) instance.getApplicationContext()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent = new Intent();
		// Tapping the notification sends this as a broadcast, not an activity start. The receiver
		// reads type, id and content from the extras.
		intent.setAction("COM.INTENT.ACTIVITY");
		intent.putExtra("type", alertType);
		intent.putExtra("id", pushRecId);
		intent.putExtra("content", alertTitle);
		PendingIntent pi = PendingIntent.getBroadcast(instance, pushRecId, intent, 0);
		Notification notification = new Notification();
		// Tapping the notification also removes it.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.icon = 2130837634;
		notification.tickerText = alertTitle;
		notification.defaults = Notification.DEFAULT_SOUND;
		// This sets the title, text and tap target. The next line assigns the same PendingIntent
		// as contentIntent again.
		notification.setLatestEventInfo(instance, alertTitle, alertContent, pi);
		notification.contentIntent = pi;
		notificationManager.notify(pushRecId, notification);
	}

	/**
	 * A static nested class holds no implicit reference to an outer instance, so the service is
	 * passed in and kept explicitly.
	 */
	static class TimerThread extends Thread {

		final PushService service;

		TimerThread(PushService service) {
			super();
			this.service = service;
		}

		@Override
		public void run() {
			// Loops until PushService.onDestroy interrupts it, posting what=1 every 10 minutes
			// (10 × 60 × 1000 = 600,000 ms).
			while (true) {
				try {
					System.out.println("10分");
					sleep(10 * 60 * 1000);
					Message message = new Message();
					message.what = 1;
					PushService.getMessageHandler(service).sendMessage(message);
				} catch (InterruptedException e) {
					e.printStackTrace();
					break;
				}
			}
		}
	}
}
