/*
 * Robolectric tests of the update flow against the stub server. A check from the update row of
 * SettingActivity shows an UpdateDialog for version 1.1 and stores it. Accepting starts
 * UpdateDownloadService, whose run ends in an install intent, a file matching the server's copy
 * and a completion notification. An installed version that is not older and an unreachable proxy
 * each end in a toast, and a missing SD card stops the service. Utils.isUpdate is checked on its
 * own. setUp resets shared state through ServerJobs and marks storage as mounted for every test.
 */
package com.evbevan.shenzhi.util;

import static com.evbevan.shenzhi.util.ServerJobs.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.evbevan.shenzhi.R;
import com.evbevan.shenzhi.model.Update;
import com.evbevan.shenzhi.service.UpdateDownloadService;
import com.evbevan.shenzhi.ui.find.SettingActivity;
import com.evbevan.shenzhi.ui.find.UpdateDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLEncoder;

@RunWith(RobolectricTestRunner.class)
public class UpdateJobsTest {
	/**
	 * The same URL is the downloadUrl expected in the offered update and, URL-encoded, the name of
	 * the saved file; the stub server answers it from stubs/server/data/<host>/<path>.
	 */
	private static final String APK = "http://app.flashlight.example/download/shenzhi-1.1.apk";
	private Application app;

	@Before
	public void setUp() throws Exception {
		ServerJobs.setUp();
		app = RuntimeEnvironment.getApplication();
		// Mounted is the default; the storage test overrides it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/**
	 * The check's answer comes back after network work, so callers await its outcome instead of
	 * asserting at once.
	 */
	private void checkFromSettings() {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.relative_update).performClick();
	}

	@Test
	public void checkFromSettingsOffersNewVersionAndDownloadEndsInInstall() throws Exception {
		checkFromSettings();
		await("update dialog", () -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The title must end with the offered version 1.1.
		assertTrue(((TextView) dialog.findViewById(R.id.update_title)).getText().toString().endsWith("1.1"));
		assertEquals("1.1", ObjectFactory.getInstance().getTorchDAO(app).queryVersionUpdate().version);

		dialog.findViewById(R.id.update_positive).performClick();
		// The positive button closes the dialog as it starts the download.
		assertFalse(dialog.isShowing());
		Intent start = ServerJobs.started(app, UpdateDownloadService.class);
		assertEquals(APK, ((Update) start.getSerializableExtra("update")).downloadUrl);

		// Robolectric does not run a started service by itself, so the test builds it from the
		// captured intent and delivers onStartCommand with flags 0 and startId 1.
		Robolectric.buildService(UpdateDownloadService.class, start).create().startCommand(0, 1);
		// The install is an ACTION_VIEW intent with the Android package MIME type; each round pops
		// one started activity until it appears.
		await("install", () -> {
			Intent i = shadowOf(app).getNextStartedActivity();
			return i != null && Intent.ACTION_VIEW.equals(i.getAction())
					&& "application/vnd.android.package-archive".equals(i.getType());
		});
		// The file is saved under download/ in external storage, named by the whole URL-encoded
		// URL; a length equal to the server's file means the whole body was written.
		File apk = new File(Environment.getExternalStorageDirectory(), "download/" + URLEncoder.encode(APK));
		assertEquals(new File("stubs/server/data/app.flashlight.example/download/shenzhi-1.1.apk").length(),
				apk.length());
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Reads the text extra of the first active notification, which this test expects to be the
		// completion one.
		assertEquals("下载完成", nm.getActiveNotifications()[0].getNotification().extras.getCharSequence("android.text").toString());
	}

	@Test
	public void serverVersionNotNewerSaysNewestAndUnreachableServerSaysFailed() throws Exception {
		// An installed versionName equal to the server's 1.1 makes the check report that the app
		// is already newest.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.1";
		checkFromSettings();
		await("newest toast", () -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1");
		try {
			ServerJobs.setUp(); // fresh UpdateManager, server proxy re-set below
			// StubServer.start sets the proxy port again, so port 1, where nothing is expected to
			// listen, must be set after it for the check's request to fail.
			System.setProperty("http.proxyPort", "1");
			checkFromSettings();
			await("failure toast", () -> "检查更新失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			// Restoring the saved port lets later tests reach the stub server again.
			System.setProperty("http.proxyPort", port);
		}
	}

	@Test
	public void downloadStartedWithStorageGoneSaysSoAndStops() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		Update update = new Update();
		update.downloadUrl = APK;
		UpdateDownloadService service = Robolectric.buildService(UpdateDownloadService.class,
				new Intent(app, UpdateDownloadService.class).putExtra("update", update)).create().startCommand(0, 1).get();
		// stopSelf must have been called once the storage check failed.
		assertTrue(shadowOf(service).isStoppedBySelf());
		assertEquals("SD卡未挂载或空间不足，不能下载", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void versionCompareGoesPartByPart() {
		// The second version is newer when a dot-separated part is numerically larger, so 9 < 10
		// makes 1.10 newer than 1.9; a missing part ranks lower (1.2 before 1.2.1), and equal
		// versions are no update.
		assertTrue(Utils.isUpdate("1.2.9", "1.3.0"));
		assertTrue(Utils.isUpdate("1.2", "1.2.1"));
		assertTrue(Utils.isUpdate("1.9", "1.10"));
		assertFalse(Utils.isUpdate("2.0", "1.5"));
		assertFalse(Utils.isUpdate("1.5.0", "1.4.9"));
		assertFalse(Utils.isUpdate("1.2.1", "1.2"));
		assertFalse(Utils.isUpdate("1.1", "1.1"));
	}
}
