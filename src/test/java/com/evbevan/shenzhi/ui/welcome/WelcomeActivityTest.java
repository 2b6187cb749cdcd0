/*
 * Robolectric tests of the welcome screen's two paths. With no promo stored, it finishes at once
 * and forwards to MainActivity, whose main views are then visible. With a stored promo, it stays
 * open, shows the promo's name on the install button and lowers the stored showCount. A click on
 * that button then starts FlashScreenDownloadService with that promo and moves on to MainActivity.
 * Each test takes its Application from Home.fresh() in setUp.
 */
package com.evbevan.shenzhi.ui.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.widget.Button;

import com.evbevan.shenzhi.R;
import com.evbevan.shenzhi.model.FlashScreenModel;
import com.evbevan.shenzhi.service.FlashScreenDownloadService;
import com.evbevan.shenzhi.ui.home.Home;
import com.evbevan.shenzhi.ui.home.MainActivity;
import com.evbevan.shenzhi.util.ObjectFactory;
import com.evbevan.shenzhi.util.TorchDAO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
	private Application app;

	@Before
	public void setUp() {
		app = Home.fresh();
	}

	@Test
	public void startEndsOnMainScreenWithTheSwitch() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// Finishing right after setup, with no user input, shows the screen decided to leave
		// during its own startup lifecycle.
		assertTrue(welcome.isFinishing());
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		// MainActivity is built from the captured intent, so it gets exactly the extras the
		// welcome screen sent.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		// isShown is true only when the view and all its ancestors are visible and attached, so
		// hidden default states fail here.
		for (int id : new int[] { R.id.flashlightcontrolview, R.id.compassimage, R.id.rb_flashlight, R.id.iv_find }) {
			assertTrue(main.findViewById(id).isShown());
		}
	}

	@Test
	public void storedPromoIsShownCountedDownAndItsAppDownloaded() {
		TorchDAO dao = ObjectFactory.getInstance().getTorchDAO(app);
		FlashScreenModel promo = new FlashScreenModel();
		promo.id = 7;
		promo.name = "安装手电伴侣";
		promo.appName = "伴侣";
		promo.pic = "";
		// Starting from 2, one showing must leave 1 stored, as checked below.
		promo.showCount = 2;
		promo.insertTime = "" + System.currentTimeMillis();
		dao.saveFlashScreen(promo);

		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// Not finishing and no next activity mean the stored promo holds the screen open.
		assertFalse(welcome.isFinishing());
		assertNull(shadowOf(welcome).getNextStartedActivity());
		assertEquals("安装手电伴侣", ((Button) welcome.findViewById(R.id.btn_install)).getText().toString());
		// Re-reading through the DAO shows the decrement was persisted, not just kept in memory.
		assertEquals(1, dao.queryFlashScreen().showCount);

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		welcome.findViewById(R.id.btn_install).performClick();
		Intent download;
		// Pops started services until the download one turns up, because other services may be
		// started first; if none matches, getNextStartedService gives null and the getComponent
		// call throws, ending the test.
		do {
			download = shadowOf(app).getNextStartedService();
		} while (!FlashScreenDownloadService.class.getName().equals(download.getComponent().getClassName()));
		// The promo travels as a Serializable under "flashScreen"; id 7 ties it to the record
		// saved above.
		assertEquals(7, ((FlashScreenModel) download.getSerializableExtra("flashScreen")).id);
		assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
		assertTrue(welcome.isFinishing());
	}
}
