/*
 * Checks that the COM.INTENT.ACTIVITY broadcast opens the screen named by its "type" extra and
 * passes its "id" on as "nid". Any other type text is opened as an ACTION_VIEW link, and one that
 * no activity can handle opens nothing. tap() sends the broadcast, runs the receiver and returns
 * the next started activity, or null.
 */
package com.evbevan.shenzhi.receviers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.evbevan.shenzhi.ui.find.FindActivity;
import com.evbevan.shenzhi.ui.find.MirrorActivity;
import com.evbevan.shenzhi.ui.find.TuiJianActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A notification tap is the broadcast COM.INTENT.ACTIVITY whose "type" names the screen. */
@RunWith(RobolectricTestRunner.class)
public class NotificationReceviersTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private Intent tap(String type) {
		// The id 7 is expected back on the opened screen as the "nid" extra.
		app.sendBroadcast(new Intent("COM.INTENT.ACTIVITY").putExtra("type", type).putExtra("id", 7));
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void typesOpenTheirScreensAndAnyOtherTextIsOpenedAsALink() {
		String[] types = {"wn", "jp", "jz"};
		Class<?>[] screens = {FindActivity.class, TuiJianActivity.class, MirrorActivity.class};
		for (int i = 0; i < types.length; i++) {
			Intent opened = tap(types[i]);
			assertEquals(screens[i].getName(), opened.getComponent().getClassName());
			assertEquals(7, opened.getIntExtra("nid", 0));
		}
		// Text that matches no known type becomes the data of an ACTION_VIEW intent.
		Intent link = tap("http://app.flashlight.example/news");
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://app.flashlight.example/news", link.getDataString());
	}

	@Test
	public void typeNoInstalledAppOpensIsDropped() {
		// Makes Robolectric refuse intents that resolve to no activity, so the receiver has
		// nothing it can open.
		shadowOf(app).checkActivities(true);
		assertNull(tap("nothing:opens-this"));
	}
}
