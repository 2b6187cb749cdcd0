/*
 * Drives WeatherService through Robolectric for a chosen city and checks what it leaves in
 * WeatherPreference: six numbered weather slots, the last update city, and a refresh broadcast.
 * Each test sets the city and starts the service once through fetch, which blocks until the
 * service stops itself. The test then reads the slots back through the same preference instance
 * that setUp obtained. One test hides a server data file so that one request fails. Another seeds
 * a recent update time, so the service is expected to skip fetching.
 */
package com.evbevan.lockscreen.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evbevan.lockscreen.LockTestBase;
import com.evbevan.lockscreen.LockxTestSupport;
import com.evbevan.lockscreen.models.Weather;
import com.evbevan.lockscreen.preferences.WeatherPreference;
import com.evbevan.shenzhi.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.io.File;

public class WeatherServiceTest extends LockTestBase {

	private WeatherPreference prefs;

	@Before
	public void setUp() throws Exception {
		// StubServer.start() runs before every test, ahead of any fetch, so each service start has
		// its server running.
		StubServer.start();
		// The service and the assertions share this preference instance, so values the service
		// writes are read back here without any reload step.
		prefs = WeatherPreference.getInstance(app);
	}

	private WeatherService fetch(String city) throws Exception {
		prefs.setCity(city);
		// startCommand(0, 1) passes no flags and start id 1; the result is not ready when this
		// returns, so fetch waits on the next line before anything is read.
		ServiceController<WeatherService> controller = Robolectric.buildService(WeatherService.class).create().startCommand(0, 1);
		// Polls until the service calls stopSelf; if waitFor gives up, the assertion fails the
		// test, so callers can read preferences as soon as fetch returns.
		assertTrue(LockxTestSupport.waitFor(() -> shadowOf(controller.get()).isStoppedBySelf()));
		return controller.get();
	}

	/**
	 * Scans every broadcast the application has sent so far and returns true on the first one with
	 * the refresh action; neither order nor count matters.
	 */
	private boolean refreshed() {
		for (Intent i : shadowOf(app).getBroadcastIntents())
			if ("com.evbevan.shenzhi.weather.refresh".equals(i.getAction()))
				return true;
		return false;
	}

	@Test
	public void localWeatherForTheCityCodeFillsSixSlotsAndBroadcasts() throws Exception {
		fetch("北京");
		// Slots are numbered from 1, and slot 1 holds today's entry.
		Weather today = prefs.getWeatherByIndex(1);
		assertEquals("北京", today.getCity());
		assertEquals("今天", today.getTime());
		assertEquals("22", today.getRealtime());
		assertEquals("良", today.getAqi());
		assertEquals("晴", today.getWeatherText());
		assertEquals(0, today.getWeatherIcon());
		assertEquals("小雨", prefs.getWeatherByIndex(3).getWeatherText());
		Weather sixth = prefs.getWeatherByIndex(6);
		assertEquals("晴转多云", sixth.getWeatherText());
		assertEquals("17℃~23℃", sixth.getTemperature()); // empty, so day five's
		assertEquals("北京", prefs.getLastUpdateCity());
		assertTrue(refreshed());
	}

	@Test
	public void withoutLocalDataTheServerSuppliedSourcesFillTheSlots() throws Exception {
		fetch("上海");
		Weather today = prefs.getWeatherByIndex(1);
		assertEquals("24", today.getRealtime());
		assertEquals("阴", today.getWeatherText());
		assertEquals("轻度污染", today.getAqi());
		assertEquals("20℃~28℃", today.getTemperature());
		assertEquals("雷阵雨", prefs.getWeatherByIndex(5).getWeatherText());
		Weather sixth = prefs.getWeatherByIndex(6);
		assertEquals("小雪", sixth.getWeatherText());
		assertEquals("22℃~30℃", sixth.getTemperature());
		assertEquals(14, sixth.getWeatherIcon());
		assertTrue(refreshed());
	}

	@Test
	public void afterAFailedEnableRequestTheFallbackSourcesStillFillTheSlots() throws Exception {
		File enable = new File("stubs/server/data/app.lockscreen.example/app/weather/is-enable-wt-json.do");
		File aside = new File(enable.getPath() + ".off");
		assertTrue(enable.renameTo(aside)); // the enable request gets a 404
		try {
			// Here the enable request fails, but the slot values asserted below match the ones the
			// normal run for this city produces.
			fetch("上海");
		} finally {
			// The finally block moves the file back even if fetch throws, so later tests find the
			// enable data in place.
			aside.renameTo(enable);
		}
		assertEquals("24", prefs.getWeatherByIndex(1).getRealtime());
		assertEquals("小雪", prefs.getWeatherByIndex(6).getWeatherText());
	}

	@Test
	public void sameCityWithinThreeHoursIsNotFetchedAgain() throws Exception {
		// Two hours ago (now minus 7,200,000 ms) falls inside the three-hour window that the test
		// name relies on, and the stored city matches the one requested.
		prefs.setLastUpdateTime(System.currentTimeMillis() - 2 * 60 * 60 * 1000);
		prefs.setLastUpdateCity("北京");
		WeatherService service = fetch("北京");
		// The sleep and the main-looper idle let late work run, so a fetch that happened after
		// stopSelf would still show up in the null check below.
		Thread.sleep(300);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// Slot 1 was never filled, so its weather text is still null.
		assertNull(prefs.getWeatherByIndex(1).getWeatherText());
		assertTrue(shadowOf(service).isStoppedBySelf());
	}
}
