/*
 * Downloads the installer package whose address is the appDownload field of a FlashScreenModel
 * from the start intent, shows its progress in a notification, then opens the package installer on
 * it. onStartCommand removes an earlier copy, builds the notification and starts a worker thread.
 * On Honeycomb and later that notification comes from NotificationCompat.Builder; below it, a
 * hand-built Notification uses a RemoteViews layout. The thread passes progressHandler to
 * DownloadUtils.download and posts failures to mHandler. Both handlers and the thread share
 * destDir, destFile and whichever notification object was built, so the notification must exist
 * before the thread starts.
 */
package com.evbevan.shenzhi.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.evbevan.shenzhi.R;
import com.evbevan.shenzhi.model.FlashScreenModel;
import com.evbevan.shenzhi.ui.home.MainActivity;
import com.evbevan.shenzhi.ui.welcome.DownloadUtils;

import java.io.File;
import java.net.URLEncoder;

/**
 * 更新服务
 */
@SuppressWarnings("deprecation")
public class FlashScreenDownloadService extends Service {
	/**
	 * One fixed ID, so every post replaces the same notification instead of adding another.
	 */
	public static final int mNotificationId = 101;
	/**
	 * Time of the last progress repaint; it is seeded at start, so progress reported within the
	 * first second is not drawn.
	 */
	private long currentTime;
	private FlashScreenModel mFlashScreen;
	private String mDownloadUrl = null;
	private FlashScreenDownloadThread mDownloadThread;

	private NotificationManager mNotificationManager = null;
	private Notification mNotification = null;
	/**
	 * Only one of mNotification and mBuilder is set, chosen by SDK level at start; the handlers
	 * repeat the same SDK check so they touch the one that exists.
	 */
	private NotificationCompat.Builder mBuilder = null;
	/**
	 * destDir is set in onStartCommand when storage is mounted; destFile is assigned only by the
	 * worker thread and stays null until it runs.
	 */
	private File destDir = null, destFile = null;

	private static final int DOWNLOAD_FAIL = -1;
	private static final int DOWNLOAD_SUCCESS = 0;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Failure turns the notice into a dismissable warning and deletes the partly
				// written file so it does not remain in the download folder.
				case DOWNLOAD_FAIL:
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						mBuilder.setProgress(0, 0, false);
						mBuilder.setOngoing(false);
						mBuilder.setContentInfo("");
						mBuilder.setContentText("下载失败");
						mBuilder.setTicker("下载失败");
						mBuilder.setSmallIcon(android.R.drawable.stat_sys_warning);
						mNotificationManager.notify(mNotificationId, mBuilder.build());
					} else {
						mNotification.contentView.setViewVisibility(R.id.app_upgrade_progressblock, View.GONE);
						mNotification.tickerText = "下载失败";
						mNotification.flags = Notification.FLAG_AUTO_CANCEL;
						mNotification.icon = android.R.drawable.stat_sys_warning;
						mNotification.contentView.setTextViewText(R.id.app_upgrade_progresstext, "下载失败");
						mNotification.contentView.setImageViewResource(R.id.app_upgrade_img, android.R.drawable.stat_sys_warning);
						mNotificationManager.notify(mNotificationId, mNotification);
					}

					if (destFile != null && destFile.exists()) {
						destFile.delete();
					}

					break;

				case DOWNLOAD_SUCCESS:
					install(destFile);

					break;
			}
		}

	};

	/**
	 * Expects messages with what 1 carrying an Integer percent in obj; any other what is ignored.
	 */
	private Handler progressHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				if (mNotification == null && mBuilder == null) {
					return;
				}

				int percent = (Integer) msg.obj;
				// Below 100 the repaint is throttled: a 40% message arriving 600 ms after the last
				// repaint is dropped, while one arriving 1000 ms or more after it redraws and
				// resets currentTime.
				if (percent < 100) {
					// limit notification updates to once per second
					if (System.currentTimeMillis() - currentTime < 1000) {
						return;
					}

					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						mBuilder.setProgress(100, percent, false);
						mBuilder.setContentInfo(percent + "%");
						mNotificationManager.notify(mNotificationId, mBuilder.build());
					} else {
						mNotification.contentView.setProgressBar(R.id.app_upgrade_progressbar, 100, percent, false);
						mNotification.contentView.setTextViewText(R.id.app_upgrade_progresstext, percent + "%");
						mNotificationManager.notify(mNotificationId, mNotification);
					}

					currentTime = System.currentTimeMillis();

				} else {
					// At 100 the throttle is bypassed so completion is always shown; the notice
					// stops being ongoing and a click opens the installer on destFile.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						mBuilder.setProgress(100, 100, false);
						mBuilder.setOngoing(false);
						mBuilder.setContentInfo("100%");
						mBuilder.setContentText("下载完成");
						mBuilder.setTicker("下载完成");
						mBuilder.setSmallIcon(android.R.drawable.stat_sys_download_done);
						// If building the install intent throws, a toast reports it and the notice
						// is still posted, just without a click action.
						try {
							Uri uri = Uri.fromFile(destFile);
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.setDataAndType(uri, "application/vnd.android.package-archive");
							PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
							mBuilder.setContentIntent(pendingIntent);
						} catch (Exception e) {
							Toast.makeText(getApplicationContext(), "文件不存在或已损坏", Toast.LENGTH_SHORT).show();
						}
						mNotificationManager.notify(mNotificationId, mBuilder.build());
					} else {
						mNotification.contentView.setViewVisibility(R.id.app_upgrade_progressblock, View.GONE);
						try {
							Uri uri = Uri.fromFile(destFile);
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.setDataAndType(uri, "application/vnd.android.package-archive");
							PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
							mNotification.contentIntent = pendingIntent;
						} catch (Exception e) {
							Toast.makeText(getApplicationContext(), "文件不存在或已损坏", Toast.LENGTH_SHORT).show();
						}
						mNotification.tickerText = "下载完成";
						mNotification.flags = Notification.FLAG_AUTO_CANCEL;
						mNotification.icon = android.R.drawable.stat_sys_download_done;
						mNotification.contentView.setTextViewText(R.id.app_upgrade_progresstext, "下载完成。");
						mNotificationManager.notify(mNotificationId, mNotification);
					}

					// Install is started through mHandler only when the file is really present on
					// disk.
					if (destFile.exists() && destFile.isFile()) {
						mHandler.sendEmptyMessage(DOWNLOAD_SUCCESS);
					}
				}
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A new thread object is made on every start, and it reads the fields this call sets
		// below.
		mDownloadThread = new FlashScreenDownloadThread();
		// The intent must carry the "flashScreen" extra; both the intent and the model are
		// dereferenced without a null check.
		mFlashScreen = (FlashScreenModel) intent.getSerializableExtra("flashScreen");
		mDownloadUrl = mFlashScreen.appDownload;

		// Without mounted external storage nothing is shown or downloaded, and the superclass
		// default return value is used.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			destDir = new File(Environment.getExternalStorageDirectory().getPath() + "/download/");
			if (destDir.exists()) {
				// A copy under the same name is deleted so that the thread downloads afresh
				// instead of installing the old file.
				File destFile = new File(destDir.getPath() + "/" + URLEncoder.encode(mDownloadUrl));
				if (destFile.exists() && destFile.isFile()) {
					destFile.delete();
				}
			}

			mNotificationManager = (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				showNotifyOverHoneyComb(mFlashScreen);
			} else {
				showNotifyBelowHoneyComb(mFlashScreen);
			}

			currentTime = System.currentTimeMillis();
			mDownloadThread.start();
			// Not sticky: if the process is killed, the service is not restarted with a null
			// intent, which the extra lookup above could not handle.
			return START_NOT_STICKY;
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Opens the file with the package-archive MIME type; the new-task flag is needed because a
	 * Service is not an Activity context.
	 */
	public void install(File destFile) {
		Uri uri = Uri.fromFile(destFile);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * Pre-Honeycomb path: an ongoing notice built by hand on the notification_download layout,
	 * showing 0% and the app name, whose click returns to MainActivity; any earlier notice with
	 * the same ID is cancelled first.
	 */
	private void showNotifyBelowHoneyComb(FlashScreenModel flashScreen) {
		mNotification = new Notification();
		System.out.println("flag " + mNotification.flags);
		mNotification.flags |= Notification.FLAG_ONGOING_EVENT;
		System.out.println("flag " + mNotification.flags);

		mNotification.contentView = new RemoteViews(getApplication().getPackageName(), R.layout.notification_download);
		Intent intent = new Intent(this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		mNotification.icon = android.R.drawable.stat_sys_download;
		mNotification.tickerText = mFlashScreen.appName + "开始下载";
		mNotification.contentIntent = pendingIntent;

		mNotification.contentView.setProgressBar(R.id.app_upgrade_progressbar, 100, 0, false);
		mNotification.contentView.setTextViewText(R.id.app_upgrade_progresstext, "0%");
		mNotification.contentView.setTextViewText(R.id.app_upgrade_name, mFlashScreen.appName);
		mNotificationManager.cancel(mNotificationId);
		mNotificationManager.notify(mNotificationId, mNotification);
	}

	/**
	 * Builder path with the same content: ongoing, 0 of 100 progress, "0%" info and a click that
	 * returns to MainActivity.
	 */
	private void showNotifyOverHoneyComb(FlashScreenModel flashScreen) {
		Intent intent = new Intent(this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		mBuilder = new NotificationCompat.Builder(getApplicationContext());
		mBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), android.R.drawable.stat_sys_download)).setSmallIcon(android.R.drawable.stat_sys_download).setTicker(flashScreen.appName + "开始下载")
				.setContentInfo("0%").setOngoing(true).setContentTitle(flashScreen.appName).setProgress(100, 0, false).setContentIntent(pendingIntent);
		mNotificationManager.cancel(mNotificationId);
		mNotificationManager.notify(mNotificationId, mBuilder.build());
	}

	class FlashScreenDownloadThread extends Thread {

		@Override
		public void run() {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				// Rebuilt only if onStartCommand left it unset.
				if (destDir == null) {
					destDir = new File(Environment.getExternalStorageDirectory().getPath() + "/download/");
				}

				// mkdirs creates the folder on first use; if it fails, nothing is downloaded and
				// no failure message is posted.
				if (destDir.exists() || destDir.mkdirs()) {
					// The name is the URL-encoded download address, so a ':' becomes %3A and a '/'
					// becomes %2F, and the whole URL fits in one file name.
					destFile = new File(destDir.getPath() + "/" + URLEncoder.encode(mDownloadUrl));

					// An existing file is installed straight from this thread with no download and
					// no progress messages.
					if (destFile.exists() && destFile.isFile()) {
						install(destFile);

					} else {
						try {
							DownloadUtils.download(mDownloadUrl, destFile, false, progressHandler);
						} catch (Exception e) {
							// Any exception from the download becomes a failure message for the
							// main-thread handler.
							mHandler.sendEmptyMessage(DOWNLOAD_FAIL);
							e.printStackTrace();
						}
					}
				}
			} else {
				mHandler.sendEmptyMessage(DOWNLOAD_FAIL);
			}
			// Runs after every branch: downloaded, installed, failed or storage missing.
			stopSelf();
		}
	}
}
