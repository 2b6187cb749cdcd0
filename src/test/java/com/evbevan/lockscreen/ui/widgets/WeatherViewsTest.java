/*
 * Checks that the weather views in the lock screen's main and sub pages show the forecast stored
 * in WeatherPreference and update on a refresh broadcast. With both weather switches on, the test
 * stores six days and inflates both pages into one activity. It then compares the current-weather
 * view on the main page and the forecast at the top of the sub page with the stored values.
 * Finally it changes day 1 and sends the refresh broadcast.
 */
package com.evbevan.lockscreen.ui.widgets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evbevan.lockscreen.LockTestBase;
import com.evbevan.lockscreen.LockxTestSupport;
import com.evbevan.lockscreen.models.Weather;
import com.evbevan.lockscreen.preferences.KeyguardPreference;
import com.evbevan.lockscreen.preferences.WeatherPreference;
import com.evbevan.shenzhi.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WeatherViewsTest extends LockTestBase {

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void overlayWeatherViewsShowTheStoredWeatherAndRefresh() throws Exception {
		LockxTestSupport.enableListener(app);
		KeyguardPreference.getInstance(app).setWeatherEnable(true);
		KeyguardPreference.getInstance(app).setWeatherTypeEnable(true);
		WeatherPreference prefs = WeatherPreference.getInstance(app);
		String[] texts = { "多云", "晴", "小雨", "阴", "阵雨", "小雪" };
		// Indexes run from 1 to 6, with 1 as today; day i ranges from 10 + i to 20 + i, so day 1
		// is 11℃~21℃.
		for (int i = 1; i <= 6; i++) {
			Weather w = new Weather();
			w.setCity("北京");
			w.setTime(i == 1 ? "今天" : "周" + i);
			w.setTemperature((10 + i) + "℃~" + (20 + i) + "℃");
			w.setWeatherText(texts[i - 1]);
			w.setWeatherIcon(Weather.parseName2Icon(texts[i - 1]));
			// Only today carries a realtime temperature and an air quality value.
			if (i == 1) {
				w.setRealtime("18");
				w.setAqi("良");
			}
			prefs.setWeatherByIndex(w, i);
		}

		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		for (int layout : new int[] { R.layout.lockscreen_include_main, R.layout.lockscreen_include_sub }) {
			// Height 0 with weight 1 gives both pages a share of the screen so both get laid out.
			root.addView(LayoutInflater.from(activity).inflate(layout, root, false), new LinearLayout.LayoutParams(-1, 0, 1));
		}
		activity.setContentView(root);
		shadowOf(Looper.getMainLooper()).idle();
		View current = root.getChildAt(0).findViewById(R.id.weather);
		ViewGroup sub = (ViewGroup) root.getChildAt(1);
		// The forecast view is the first child of the sub page.
		View forecast = sub.getChildAt(0);

		assertEquals(View.VISIBLE, current.getVisibility());
		assertEquals("北京", text(current, R.id.tv_city));
		assertEquals("多云", text(current, R.id.tv_weather));
		// The realtime value is shown bare, with the unit letter in a view of its own.
		assertEquals("18", text(current, R.id.tv_temperature));
		assertEquals("C", text(current, R.id.tv_temperature_type));
		ImageView icon = (ImageView) current.findViewById(R.id.iv_weather);
		assertEquals(R.drawable.weather_cloudy, shadowOf(icon.getDrawable()).getCreatedFromResId());
		// The forecast drops the ℃ signs from the stored range, so 11℃~21℃ shows as 11~21.
		assertEquals("11~21", text(forecast, R.id.tv_temperature));
		GridView grid = (GridView) forecast.findViewById(R.id.grid_weather_forecast);
		// All six days, today included, go into the forecast grid.
		assertEquals(6, grid.getAdapter().getCount());
		assertEquals("小雪", ((Weather) grid.getAdapter().getItem(5)).getWeatherText());

		// Today is changed and written back under the same index.
		Weather now = prefs.getWeatherByIndex(1);
		now.setWeatherText("阴");
		now.setRealtime("12");
		prefs.setWeatherByIndex(now, 1);
		// The refresh broadcast makes both views read the stored weather again.
		app.sendBroadcast(new Intent("com.evbevan.shenzhi.weather.refresh"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("阴", text(current, R.id.tv_weather));
		assertEquals("12", text(forecast, R.id.tv_realtime));
	}
}
