/*
 * Starts MainActivity against the stub server that ServerJobs.setUp prepares, and checks what the
 * background jobs leave in TorchDAO, in preferences and in ConstantUtil. Those jobs finish off the
 * test thread, so each check waits through ServerJobs.await on a condition instead of idling the
 * looper. Home.fresh() runs after ServerJobs.setUp and sets the last update check to now, which
 * stops the daily check unless a test clears it.
 */
package com.evbevan.shenzhi.ui.home;

import static com.evbevan.shenzhi.util.ServerJobs.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.Button;

import com.evbevan.shenzhi.R;
import com.evbevan.shenzhi.model.FlashScreenModel;
import com.evbevan.shenzhi.model.Update;
import com.evbevan.shenzhi.service.FlashScreenDownloadService;
import com.evbevan.shenzhi.ui.find.UpdateDialog;
import com.evbevan.shenzhi.ui.welcome.WelcomeActivity;
import com.evbevan.shenzhi.util.ObjectFactory;
import com.evbevan.shenzhi.util.ServerJobs;
import com.evbevan.shenzhi.util.TorchDAO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/** The main screen's server jobs: update check, badges, recommend list, splash promo, random skin. */
@RunWith(RobolectricTestRunner.class)
public class MainServerJobsTest {
	private Application app;
	private TorchDAO dao;

	@Before
	public void setUp() throws Exception {
		ServerJobs.setUp();
		app = Home.fresh();
		dao = ObjectFactory.getInstance().getTorchDAO(app);
	}

	private MainActivity startMain() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void dailyCheckOffersNewVersionAndStoredNewerVersionIsOfferedAgain() throws Exception {
		// A zero time makes the daily version check due on this start.
		app.getSharedPreferences("kuaijie", 0).edit().putLong("last_version_update_time", 0).commit();
		startMain();
		await("update dialog", () -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
		assertEquals("1.1", dao.queryVersionUpdate().version);

		// Clearing the dialog record means the next assert sees only the second start's dialog.
		ShadowDialog.reset();
		startMain(); // checked today: the stored row is offered without asking the server
		// No await: the stored newer version is offered as soon as setup returns.
		assertTrue(ShadowDialog.getLatestDialog() instanceof UpdateDialog);
	}

	@Test
	public void newerServerDatesRaiseTheNewContentBadge() throws Exception {
		final MainActivity main = startMain();
		final View badge = main.findViewById(R.id.iv_update_point);
		await("badge", () -> badge.getVisibility() == View.VISIBLE);
		SharedPreferences check = app.getSharedPreferences("check_update", Context.MODE_PRIVATE);
		// These dates come from the stub server's replies.
		assertEquals(20141101, check.getInt("update_skin", 0));
		assertEquals(20141105, check.getInt("update_recommend", 0));
		assertTrue(check.getBoolean("update_plug_show", false));
		assertTrue(ObjectFactory.getInstance().getConstantUtil().isCheckUpadteSkin);
		assertTrue(ObjectFactory.getInstance().getConstantUtil().isCheckUpadteRecommend);
		assertTrue(ObjectFactory.getInstance().getConstantUtil().isCheckUpdateLockScreen);
	}

	@Test
	public void startStoresTheServersRecommendList() throws Exception {
		startMain();
		await("recommend rows", () -> {
			List<?> rows = dao.findAppsByClassId("c1");
			// rows may still be null before the job has written anything.
			return rows != null && rows.size() == 2;
		});
	}

	@Test
	public void promoFetchedAtStartShowsOnNextStartAndInstallDownloadsTheApp() throws Exception {
		startMain();
		await("promo stored", () -> dao.queryFlashScreen() != null);
		FlashScreenModel promo = dao.queryFlashScreen();
		// insertTime holds epoch milliseconds as a string, so the promo was stored in the last
		// minute.
		assertTrue(System.currentTimeMillis() - Long.parseLong(promo.insertTime) < 60000);

		// External storage is marked mounted before the splash screen starts.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Button install = (Button) welcome.findViewById(R.id.btn_install);
		assertEquals("锁屏也能开手电", install.getText().toString());
		// One display on the splash screen raises showCount from 0 to 1.
		assertEquals(1, dao.queryFlashScreen().showCount);
		install.performClick();
		// The service is built and started by hand from the intent it was sent.
		Intent start = ServerJobs.started(app, FlashScreenDownloadService.class);
		Robolectric.buildService(FlashScreenDownloadService.class, start).create().startCommand(0, 1);
		await("install", () -> {
			Intent i = shadowOf(app).getNextStartedActivity();
			// The download ends by starting an install intent with the APK MIME type.
			return i != null && "application/vnd.android.package-archive".equals(i.getType());
		});
	}

	@Test
	public void longPressOnFindSwitchesToRandomOnlineSkinThenBackToDefault() throws Exception {
		final MainActivity main = startMain();
		final SharedPreferences themes = app.getSharedPreferences("themes", Context.MODE_PRIVATE);
		// The expected colours are in order for skins 1001 to 1003, so for example skin 1002 maps
		// to index 1, rgb(103, 58, 183).
		final List<Integer> skinColours = Arrays.asList(Color.rgb(0, 150, 136), Color.rgb(103, 58, 183),
				Color.rgb(255, 152, 0));
		main.findViewById(R.id.iv_find).performLongClick();
		await("main screen redrawn with a skin", () -> main.findViewById(R.id.bg).getBackground() instanceof BitmapDrawable
				&& skinColours.contains(((BitmapDrawable) main.findViewById(R.id.bg).getBackground()).getBitmap().getPixel(5, 5)));
		int skin = themes.getInt("skins_theme", 0);
		assertEquals(skin, dao.querySKin().get(0).id.intValue());
		int bg = ((BitmapDrawable) main.findViewById(R.id.bg).getBackground()).getBitmap().getPixel(5, 5);
		assertEquals(skinColours.get(skin - 1001).intValue(), bg);

		// one skin installed and in use: the only other choice is the default; a second skin is fetched quietly
		main.findViewById(R.id.iv_find).performLongClick();
		// Only once both the theme reset and the second row exist is the quiet download known to
		// have finished.
		await("default skin and a second download", () -> themes.getInt("skins_theme", -1) == 0 && dao.querySKin().size() == 2);
		assertTrue(new File(dao.querySKin().get(0).url).exists() && new File(dao.querySKin().get(1).url).exists());
	}
}
