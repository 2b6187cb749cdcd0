/*
 * A settings screen with two toggles stored in KeyguardPreference, one for showing weather and one
 * for the temperature unit, plus a link to SwitchCityActivity. Each toggle reads the stored flag,
 * writes its opposite, and updates its icon and label in the same click. The current-city label is
 * rebuilt from WeatherPreference on every resume.
 */
package com.evbevan.lockscreen.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evbevan.lockscreen.base.BaseWallpaperActivity;
import com.evbevan.lockscreen.preferences.KeyguardPreference;
import com.evbevan.lockscreen.preferences.WeatherPreference;
import com.evbevan.shenzhi.R;

public class SettingWeatherActivity extends BaseWallpaperActivity implements View.OnClickListener {
	
	private TextView mTitle;
	private ImageView mToggleWeather;
	private ImageView mToggleWeatherType;
	private TextView mTvWeatherType;
	private TextView mTvSwitchCity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_weather);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		String city = WeatherPreference.getInstance(this).getCity();
		mTvSwitchCity.setText("切换城市（" + city + "）");
	}
	
	@Override
	protected void initViews() {
		mTitle = (TextView) findViewById(R.id.title);
		mToggleWeather = (ImageView) findViewById(R.id.toggle_weather);
		mToggleWeatherType = (ImageView) findViewById(R.id.toggle_weather_type);
		mTvWeatherType = (TextView) findViewById(R.id.tv_weather_type);
		mTvSwitchCity = (TextView) findViewById(R.id.tv_switch_city);
	}

	@Override
	protected void initData() {
		mTitle.setText("添加天气");
		if (KeyguardPreference.getInstance(this).isWeatherEnable()) {
			mToggleWeather.setImageResource(R.drawable.toggle_keyguard_on);
		} else {
			mToggleWeather.setImageResource(R.drawable.toggle_keyguard_off);
		}
		// A true weather-type flag selects the Celsius label and false the Fahrenheit label;
		// onClick keeps the same mapping.
		if (KeyguardPreference.getInstance(this).isWeatherTypeEnable()) {
			mToggleWeatherType.setImageResource(R.drawable.toggle_keyguard_on);
			mTvWeatherType.setText("温度制式（摄氏温度）");
		} else {
			mToggleWeatherType.setImageResource(R.drawable.toggle_keyguard_off);
			mTvWeatherType.setText("温度制式（华氏温度）");
		}
	}

	@Override
	protected void initListeners() {
		findViewById(R.id.back).setOnClickListener(this);
		mToggleWeather.setOnClickListener(this);
		mToggleWeatherType.setOnClickListener(this);
		mTvSwitchCity.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.toggle_weather:
			// The stored flag, not the icon, decides the new state, so repeated taps alternate
			// true, false, true.
			if (KeyguardPreference.getInstance(this).isWeatherEnable()) {
				mToggleWeather.setImageResource(R.drawable.toggle_keyguard_off);
				KeyguardPreference.getInstance(this).setWeatherEnable(false);
			} else {
				mToggleWeather.setImageResource(R.drawable.toggle_keyguard_on);
				KeyguardPreference.getInstance(this).setWeatherEnable(true);
			}
			break;
		case R.id.toggle_weather_type:
			if (KeyguardPreference.getInstance(this).isWeatherTypeEnable()) {
				mToggleWeatherType.setImageResource(R.drawable.toggle_keyguard_off);
				mTvWeatherType.setText("温度制式（华氏温度）");
				KeyguardPreference.getInstance(this).setWeatherTypeEnable(false);
			} else {
				mToggleWeatherType.setImageResource(R.drawable.toggle_keyguard_on);
				mTvWeatherType.setText("温度制式（摄氏温度）");
				KeyguardPreference.getInstance(this).setWeatherTypeEnable(true);
			}
			break;
		case R.id.tv_switch_city:
			// Started without a result; the chosen city comes back through WeatherPreference and
			// is read in onResume.
			startActivity(new Intent(this, SwitchCityActivity.class));
			break;
		default:
			break;
		}
	}

}
