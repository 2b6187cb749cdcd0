/*
 * Tests PushService's fetch-and-notify cycle and the Utils date and hour window checks. Message 1
 * on the service's handler triggers a fetch. The service stores every push, posts the one whose
 * window includes now, and marks that one shown. The time under getTimeFlag limits fetches to one
 * per five minutes. The static accessors getMessageHandler, getPreferences, getTimeFlag and
 * getExecutor reach into the service. Destroy must end both the timer thread and the executor.
 */
package com.evbevan.shenzhi.service;

import static com.evbevan.shenzhi.util.ServerJobs.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.evbevan.shenzhi.model.PushSModel;
import com.evbevan.shenzhi.ui.ShenZhiApplication;
import com.evbevan.shenzhi.ui.theme.ThemeActivity;
import com.evbevan.shenzhi.util.ObjectFactory;
import com.evbevan.shenzhi.util.ServerJobs;
import com.evbevan.shenzhi.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {
	private Application app;
	private NotificationManager nm;

	@Before
	public void setUp() throws Exception {
		ServerJobs.setUp();
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void pushInsideItsWindowIsFetchedStoredShownOnceAndOpensItsScreen() throws Exception {
		// Returns the intent that started PushService when the application came up, or null if
		// none did.
		Intent started = ServerJobs.started(app, PushService.class);
		assertTrue("the application starts PushService", started != null);

		PushService service = Robolectric.buildService(PushService.class, started).create().startCommand(0, 1).get();
		// What 1 is the timer tick that starts a fetch.
		PushService.getMessageHandler(service).sendEmptyMessage(1);
		// Polls until exactly one notification has been posted.
		await("push notification", () -> shadowOf(nm).getAllNotifications().size() == 1);
		Notification n = shadowOf(nm).getNotification(501);
		assertEquals("新皮肤上线", n.tickerText.toString());

		List<PushSModel> rows = ObjectFactory.getInstance().getTorchDAO(app).queryPush();
		assertEquals(2, rows.size());
		for (PushSModel row : rows) {
			// Two pushes are stored, but only id 501 falls in its window, so only that one is
			// marked shown.
			assertEquals(row.id == 501 ? 1 : 0, row.isshow);
		}
		// the next tick (after 5 minutes) stores nothing twice and shows nothing again
		PushService.getPreferences(service).edit().putLong(PushService.getTimeFlag(service), 0).commit();
		nm.cancelAll();
		PushService.getMessageHandler(service).sendEmptyMessage(1);
		// A fixed wait is used, since this tick is expected to store and post nothing new.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, ObjectFactory.getInstance().getTorchDAO(app).queryPush().size());
		assertTrue(shadowOf(nm).getAllNotifications().isEmpty());

		// The notification's content intent is a broadcast. Sending its saved intent opens
		// ThemeActivity with the push id as "nid".
		Intent click = shadowOf(n.contentIntent).getSavedIntent();
		app.sendBroadcast(click);
		shadowOf(Looper.getMainLooper()).idle();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(ThemeActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(501, opened.getIntExtra("nid", 0));
	}

	@Test
	public void timerTickWithinFiveMinutesOfTheLastFetchDoesNothing() throws Exception {
		PushService service = Robolectric.buildService(PushService.class).create().get();
		PushService.getPreferences(service).edit()
				.putLong(PushService.getTimeFlag(service), System.currentTimeMillis() - 60000).commit();
		PushService.getMessageHandler(service).sendEmptyMessage(1);
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		// queryPush returns null when nothing has been stored.
		assertNull(ObjectFactory.getInstance().getTorchDAO(app).queryPush());
	}

	@Test
	public void destroyEndsTheTimerThreadAndTheExecutor() throws Exception {
		ServiceController<PushService> c = Robolectric.buildService(PushService.class).create().startCommand(0, 1);
		Field f = PushService.class.getDeclaredField("pushThread");
		f.setAccessible(true);
		Thread timer = (Thread) f.get(c.get());
		c.destroy();
		// Waits up to 2 s for the timer thread to end after destroy.
		timer.join(2000);
		assertFalse(timer.isAlive());
		assertTrue(PushService.getExecutor(c.get()).isShutdown());
	}

	@Test
	public void dateAndHourWindowsIncludeTheirEnds() {
		SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
		// The dates are formatted in GMT+8, which the helper's date comparison is expected to
		// share.
		day.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		long now = System.currentTimeMillis();
		String today = day.format(new Date(now));
		// 86400000 ms is one day, so these give yesterday's and tomorrow's dates.
		String yesterday = day.format(new Date(now - 86400000L));
		String tomorrow = day.format(new Date(now + 86400000L));
		assertTrue(Utils.isNowBetweenTime(today, today));
		assertTrue(Utils.isNowBetweenTime(yesterday, tomorrow));
		assertFalse(Utils.isNowBetweenTime(tomorrow, tomorrow));
		assertFalse(Utils.isNowBetweenTime("20140129", yesterday));

		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		// "h-h" names the current hour alone, and both ends count as inside.
		assertTrue(Utils.isNowBetweenhour(hour + "-" + hour));
		assertTrue(Utils.isNowBetweenhour("0-23"));
		// A window that starts at the next hour excludes the current hour.
		assertFalse(Utils.isNowBetweenhour((hour + 1) + "-24"));
		// Skipped at hour 0, where the window would end at -1.
		if (hour > 0) {
			assertFalse(Utils.isNowBetweenhour("0-" + (hour - 1)));
		}
	}
}
