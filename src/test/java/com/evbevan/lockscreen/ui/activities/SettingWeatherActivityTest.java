/*
 * Checks that SettingWeatherActivity's two toggles write through to KeyguardPreference and that
 * the unit label follows the new value. It also checks that the city label, which reads from
 * WeatherPreference, refreshes after a pause and resume. The toggles are compared with their
 * values before the click, so the test holds whatever the defaults are.
 */
package com.evbevan.lockscreen.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.evbevan.lockscreen.LockTestBase;
import com.evbevan.lockscreen.preferences.KeyguardPreference;
import com.evbevan.lockscreen.preferences.WeatherPreference;
import com.evbevan.shenzhi.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SettingWeatherActivityTest extends LockTestBase {

	@Test
	public void togglesWeatherAndUnitAndOpensCitySwitch() throws Exception {
		ActivityController<SettingWeatherActivity> controller = Robolectric.buildActivity(SettingWeatherActivity.class).setup();
		SettingWeatherActivity activity = controller.get();
		KeyguardPreference prefs = KeyguardPreference.getInstance(app);

		boolean weather = prefs.isWeatherEnable();
		activity.findViewById(R.id.toggle_weather).performClick();
		assertNotEquals(weather, prefs.isWeatherEnable());

		TextView unit = (TextView) activity.findViewById(R.id.tv_weather_type);
		boolean celsius = prefs.isWeatherTypeEnable();
		activity.findViewById(R.id.toggle_weather_type).performClick();
		assertNotEquals(celsius, prefs.isWeatherTypeEnable());
		// The label is derived from the stored flag: true shows Celsius and false shows
		// Fahrenheit.
		assertEquals(prefs.isWeatherTypeEnable() ? "温度制式（摄氏温度）" : "温度制式（华氏温度）", unit.getText().toString());

		TextView city = (TextView) activity.findViewById(R.id.tv_switch_city);
		// With fresh preferences, the city shown is 北京.
		assertEquals("切换城市（北京）", city.getText().toString());
		city.performClick();
		assertEquals(SwitchCityActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		WeatherPreference.getInstance(app).setCity("上海");
		// The label changes only after the activity is paused and resumed, which is when it
		// re-reads the city.
		controller.pause().resume();
		assertEquals("切换城市（上海）", city.getText().toString());
	}
}
