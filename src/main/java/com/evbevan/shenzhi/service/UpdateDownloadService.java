/*
 * Downloads an app update file into the download folder on external storage, shows its progress in
 * a notification and then opens the package installer. onStartCommand reads the Update extra,
 * deletes any earlier file for the same URL, builds the notification and starts
 * UpdateDownloadThread. The thread passes progressHandler to DownloadUtils.download and posts
 * failures to mHandler, and both handlers update the one shared notification on the main thread.
 * On Honeycomb and later mBuilder is used, and on older versions mNotification is used. Each
 * handler picks between them with the same version check, so the notification must exist before
 * the thread starts.
 */
package com.evbevan.shenzhi.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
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
import com.evbevan.shenzhi.model.Update;
import com.evbevan.shenzhi.ui.home.MainActivity;
import com.evbevan.shenzhi.ui.welcome.DownloadUtils;
import com.evbevan.shenzhi.util.Utils;

import java.io.File;
import java.net.URLEncoder;

public class UpdateDownloadService extends Service {
	private String mDownloadUrl = null;
	private Update mUpdate;
	/**
	 * Time of the last progress refresh of the notification. It is reset in onStartCommand and
	 * after each refresh, and is used to limit refreshes to one per second.
	 */
	private long currentTime;

	private static final int DOWNLOAD_FAIL = -1;
	private static final int DOWNLOAD_SUCCESS = 0;
	/**
	 * One fixed id, so every notify call replaces the same notification instead of adding new
	 * ones.
	 */
	public static final int mNotificationId = 100;
	private NotificationManager mNotificationManager = null;
	/**
	 * Only one of mNotification or mBuilder is created, chosen by SDK level.
	 */
	private Notification mNotification = null;
	private NotificationCompat.Builder mBuilder = null;
	private File destDir = null;
	/**
	 * Written by the worker thread and read by both handlers on the main thread.
	 */
	private File destFile = null;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, not bound.
		return null;
	}

	/**
	 * Runs the file work and the blocking download off the main thread, then stops the service.
	 */
	class UpdateDownloadThread extends Thread {
		@Override
		public void run() {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				// destDir is normally set already by onStartCommand, so this only covers the case
				// where it is still null.
				if (destDir == null) {
					destDir = new File(Environment.getExternalStorageDirectory()
							.getPath() + "/download/");
				}
				// If the folder is missing and mkdirs fails, nothing is downloaded and a failure
				// is reported.
				if (destDir.exists() || destDir.mkdirs()) {
					destFile = new File(destDir.getPath() + "/"
							+ URLEncoder.encode(mDownloadUrl));
					// A complete file already present is installed directly, without downloading
					// again.
					if (destFile.exists() && destFile.isFile()) {
						install(destFile);
					} else {
						try {
							// progressHandler receives the progress messages. Its case 1 expects
							// an Integer percentage in msg.obj.
							DownloadUtils.download(mDownloadUrl, destFile, false,
									progressHandler);
						} catch (Exception e) {
							// Any exception is turned into DOWNLOAD_FAIL, which updates the
							// notification and deletes the partial file.
							mHandler.sendEmptyMessage(DOWNLOAD_FAIL);
							e.printStackTrace();
						}
					}
				} else {
					mHandler.sendEmptyMessage(DOWNLOAD_FAIL);
				}
			} else {
				mHandler.sendEmptyMessage(DOWNLOAD_FAIL);
			}
			// Stops the service once the download call returns or a failure has been posted.
			UpdateDownloadService.this.stopSelf();
		}
	}

	private UpdateDownloadThread mDownloadThread;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		mDownloadThread = new UpdateDownloadThread();
		// The intent must carry a Serializable Update under "update" with a non-null downloadUrl,
		// or this line throws.
		mUpdate = (Update) intent.getSerializableExtra("update");
		mDownloadUrl = mUpdate.downloadUrl.trim();
		int flag;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			destDir = new File(Environment.getExternalStorageDirectory()
					.getPath() + "/download/");
			// Deletes any earlier file for the same URL, so the thread downloads afresh instead of
			// installing an old copy.
			if (destDir.exists()) {
				File destFile = new File(destDir.getPath() + "/"
						+ URLEncoder.encode(mDownloadUrl));
				if (destFile.exists() && destFile.isFile()) {
					destFile.delete();
				}
			}
			// The notification manager must be set before either show method runs, because both
			// call notify on it.
			mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				showNotifyOverHoneyComb();
			} else {
				showNotifyBelowHoneyComb();
			}
			// Resetting the time here means the first progress refresh waits about one second
			// after the download starts.
			currentTime = System.currentTimeMillis();
			mDownloadThread.start();
			// START_NOT_STICKY means the system will not recreate the service if it is killed
			// mid-download.
			flag = START_NOT_STICKY;
		} else {
			Toast.makeText(getApplicationContext(), "SD卡未挂载或空间不足，不能下载",
					Toast.LENGTH_SHORT).show();
			stopSelf();
			flag = START_NOT_STICKY;
		}
		return flag;
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD_FAIL:
				// For a failure, the progress bar is removed and the ongoing flag is cleared so
				// the user can dismiss the notice. The icon is switched to the warning icon.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					mBuilder.setProgress(0, 0, false);
					mBuilder.setOngoing(false);
					mBuilder.setContentInfo("");
					mBuilder.setContentText("下载失败");
					mBuilder.setTicker("下载失败");
					mBuilder.setSmallIcon(android.R.drawable.stat_sys_warning);
					mNotificationManager.notify(mNotificationId,
							mBuilder.build());
				} else {
					mNotification.contentView.setViewVisibility(
							R.id.app_upgrade_progressblock, View.GONE);
					mNotification.tickerText = "下载失败";
					mNotification.flags = Notification.FLAG_AUTO_CANCEL;
					mNotification.icon = android.R.drawable.stat_sys_warning;
					mNotification.contentView.setTextViewText(
							R.id.app_upgrade_progresstext, "下载失败");
					mNotification.contentView.setImageViewResource(
							R.id.app_upgrade_img,
							android.R.drawable.stat_sys_warning);
					mNotificationManager.notify(mNotificationId, mNotification);
				}
				// The partial file is deleted so a later run does not install it.
				if (destFile != null && destFile.exists())
					destFile.delete();
				break;
			case DOWNLOAD_SUCCESS:
				install(destFile);
				break;
			}
		}
	};
	@SuppressLint("HandlerLeak")
	private Handler progressHandler = new Handler() {
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// progress update from the downloader
			case 1:
				// Guards against messages that arrive before either form of the notification
				// exists.
				if (mNotification != null || mBuilder != null) {
					int progress = (Integer) msg.obj;
					if (progress < 100) {
						// refresh the notification at most once per second
						if (System.currentTimeMillis() - currentTime < 1000) {

						} else {
							// Example: if the last refresh was at time T, a message at T+400ms is
							// dropped, while one at T+1200ms updates the bar and sets currentTime
							// to that moment.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
								mBuilder.setProgress(100, progress, false);
								mBuilder.setContentInfo(progress + "%");

								mNotificationManager.notify(mNotificationId,
										mBuilder.build());
							} else {
								mNotification.contentView.setProgressBar(
										R.id.app_upgrade_progressbar, 100,
										progress, false);
								mNotification.contentView.setTextViewText(
										R.id.app_upgrade_progresstext,
										progress + "%");
								mNotificationManager.notify(mNotificationId,
										mNotification);
							}
							currentTime = System.currentTimeMillis();
						}
					} else {
						// Any value of 100 or more counts as complete. It ends the ongoing state
						// and makes a tap on the notification open the file with the
						// package-archive MIME type.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
							mBuilder.setProgress(100, 100, false);
							mBuilder.setOngoing(false);
							mBuilder.setContentInfo("100%");
							mBuilder.setContentText("下载完成");
							mBuilder.setTicker("下载完成");
							mBuilder.setSmallIcon(android.R.drawable.stat_sys_download_done);
							try {
								// The URI is built with Uri.fromFile on the shared destFile. A
								// failure while building the tap intent only shows a toast, and
								// the notification is still posted.
								Uri uri = Uri.fromFile(destFile);
								Intent intent = new Intent(
										Intent.ACTION_VIEW);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent
										.setDataAndType(uri,
												"application/vnd.android.package-archive");
								PendingIntent operation = PendingIntent
										.getActivity(getApplicationContext(),
												0, intent,
												PendingIntent.FLAG_UPDATE_CURRENT);

								mBuilder.setContentIntent(operation);
							} catch (Exception e) {
								Toast.makeText(getApplicationContext(),
										"文件不存在或已损坏", Toast.LENGTH_SHORT).show();
							}
							mNotificationManager.notify(mNotificationId,
									mBuilder.build());
						} else {
							mNotification.contentView.setViewVisibility(
									R.id.app_upgrade_progressblock, View.GONE);
							try {
								Uri uri = Uri.fromFile(destFile);
								Intent intent = new Intent(
										Intent.ACTION_VIEW);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent
										.setDataAndType(uri,
												"application/vnd.android.package-archive");
								PendingIntent operation = PendingIntent
										.getActivity(getApplicationContext(),
												0, intent,
												PendingIntent.FLAG_UPDATE_CURRENT);

								mNotification.contentIntent = operation;
							} catch (Exception e) {
								Toast.makeText(getApplicationContext(),
										"文件不存在或已损坏", Toast.LENGTH_SHORT).show();
							}
							mNotification.tickerText = "下载完成";
							mNotification.flags = Notification.FLAG_AUTO_CANCEL;
							mNotification.icon = android.R.drawable.stat_sys_download_done;
							mNotification.contentView.setTextViewText(
									R.id.app_upgrade_progresstext, "下载完成。");
							mNotificationManager.notify(mNotificationId,
									mNotification);
						}

						// The install is started only when the finished file is really there,
						// through mHandler's DOWNLOAD_SUCCESS case.
						if (destFile.exists() && destFile.isFile())
							mHandler.sendEmptyMessage(DOWNLOAD_SUCCESS);
					}
				}
				break;
			}
		}
	};

	/**
	 * Opens the system installer for the file. FLAG_ACTIVITY_NEW_TASK is needed because the
	 * activity is started from a Service context.
	 */
	public void install(File file) {
		Uri uri = Uri.fromFile(file);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * Builds the pre-Honeycomb notification from a custom RemoteViews layout. FLAG_ONGOING_EVENT
	 * keeps it from being cleared while downloading, and a tap brings MainActivity to the front.
	 */
	private void showNotifyBelowHoneyComb() {
		mNotification = new Notification();
		System.out.println("flag " + mNotification.flags);
		mNotification.flags |= Notification.FLAG_ONGOING_EVENT;
		System.out.println("flag " + mNotification.flags);

		mNotification.contentView = new RemoteViews(getApplication()
				.getPackageName(), R.layout.notification_download);
		Intent intent = new Intent(this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent pd = PendingIntent.getActivity(this, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		mNotification.icon = android.R.drawable.stat_sys_download;
		mNotification.tickerText = Utils.getAppName(getApplication()) + "开始下载";
		mNotification.contentIntent = pd;

		mNotification.contentView.setProgressBar(
				R.id.app_upgrade_progressbar, 100, 0, false);
		mNotification.contentView.setTextViewText(
				R.id.app_upgrade_progresstext, "0%");
		mNotification.contentView.setTextViewText(R.id.app_upgrade_name,
				Utils.getAppName(getApplication()));
		// Cancelling first removes a notice left from an earlier run, such as a failure, before
		// the new one is shown.
		mNotificationManager.cancel(mNotificationId);
		mNotificationManager.notify(mNotificationId, mNotification);
	}

	/**
	 * Builds the Honeycomb-and-later notification. setProgress(100, 0, false) shows a determinate
	 * bar at zero that progressHandler later advances.
	 */
	private void showNotifyOverHoneyComb() {
		Intent intent = new Intent(this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent operation = PendingIntent.getActivity(this, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder = new NotificationCompat.Builder(getApplicationContext());
		mBuilder.setLargeIcon(
				BitmapFactory.decodeResource(getResources(), 
						android.R.drawable.stat_sys_download))
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setTicker(Utils.getAppName(getApplication()) + "开始下载")
                .setContentInfo("0%")
                .setOngoing(true)
                .setContentTitle(Utils.getAppName(getApplication()))
                .setProgress(100, 0, false)
                .setContentIntent(operation);
		mNotificationManager.cancel(mNotificationId);
		mNotificationManager.notify(mNotificationId, mBuilder.build());
	}
}
