/*
 * Refreshes the stored six-day weather forecast for the chosen city through a chain of network
 * requests, where each request is queued from the previous one's callback. A start first checks a
 * three-hour throttle. It then asks whether weather is enabled, fetches two encoded URL prefixes,
 * and tries a local forecast endpoint. If that yields nothing, it falls back to an X request for
 * days one to five and a D request for day six, uploading each raw response. Results are written
 * to WeatherPreference slots and announced by broadcast, and the listeners are built once in
 * onCreate and shared across starts.
 */
package com.evbevan.lockscreen.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.evbevan.lockscreen.Constants;
import com.evbevan.lockscreen.models.Weather;
import com.evbevan.lockscreen.preferences.WeatherPreference;
import com.evbevan.lockscreen.request.RequestFactory;
import com.evbevan.lockscreen.utils.FileUtils;
import com.evbevan.lockscreen.utils.TimeUtils;
import com.evbevan.shenzhi.ui.ShenZhiApplication;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeatherService extends Service {

	/**
	 * Callbacks for each step of the chain; they must exist before onStartCommand builds requests
	 * from them, which onCreate ensures by running first.
	 */
	private Response.Listener<JSONObject> mEnableSuccess;
	private Response.Listener<JSONObject> mAddressSuccess;
	private Response.Listener<JSONObject> mLocalSuccess;
	private Response.Listener<JSONObject> mXSuccess;
	private Response.Listener<String> mDSuccess;
	private Response.Listener<String> mUploadSuccess;

	private Response.ErrorListener mLocalError;
	private Response.ErrorListener mEnableError;
	private Response.ErrorListener mAddressError;
	private Response.ErrorListener mXError;
	private Response.ErrorListener mDError;
	private Response.ErrorListener mUploadError;

	/**
	 * Enable, address and local requests are rebuilt on each start because the local one embeds
	 * the current city code; X, D and upload requests are built only when their step is reached.
	 */
	private JsonObjectRequest mEnableRequest;
	private JsonObjectRequest mAddressRequest;
	private JsonObjectRequest mLocalRequest;
	private JsonObjectRequest mXRequest;
	private StringRequest mDRequest;
	private StringRequest mUploadRequest;

	/**
	 * Reset on each start and set only once the D response is stored, so upload callbacks end the
	 * service only on the fallback path's final stage.
	 */
	private boolean mIsStop; // 是否是最后一个请求

	private String mCityCode;
	private String mCityName;

	/**
	 * Decoded prefixes from the address response; X and D request URLs are built by appending the
	 * city code to them.
	 */
	private String mAddressX;
	private String mAddressD;

	private long mLastUpdateTime;
	private String mLastUpdateCity;

	private static final String TAG = WeatherService.class.getSimpleName();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		initResponseListeners();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 同一城市3小时内不允许频繁更新
		long nowTime = System.currentTimeMillis();
		mLastUpdateTime = WeatherPreference.getInstance(this).getLastUpdateTime();
		mLastUpdateCity = WeatherPreference.getInstance(this).getLastUpdateCity();
		mCityName = WeatherPreference.getInstance(this).getCity();
		// Example: an update two hours (7,200,000 ms) ago for the same city is under the
		// 10,800,000 ms limit, so this start is skipped; a changed city proceeds regardless of
		// time.
		if (nowTime - mLastUpdateTime < 3 * 60 * 60 * 1000 && mLastUpdateCity.equals(mCityName)) {
			stopSelf();
			return super.onStartCommand(intent, flags, startId);
		}

		// 开始更新
		mCityCode = getCityCode(mCityName);
		// getCityCode returns an empty string when the city is not found, and the requests below
		// are still built with that value.
		mIsStop = false;
		mEnableRequest = RequestFactory.getWeatherEnable(mEnableSuccess, mEnableError);
		mAddressRequest = RequestFactory.getWeatherAddress(mAddressSuccess, mAddressError);
		mLocalRequest = RequestFactory.getWeatherLocal(mCityCode, mLocalSuccess, mLocalError);
		// Only the enable request is queued here; every later request is queued from its
		// predecessor's callback.
		ShenZhiApplication.getInstance().getRequestQueue().add(mEnableRequest);

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Volley cancels queued requests tagged with this service, so their responses are not
		// delivered after destruction.
		ShenZhiApplication.getInstance().getRequestQueue().cancelAll(this);
	}

	private void initResponseListeners() {

		mEnableSuccess = new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject json) {
				// Defaults to enabled, so a non-200 status or a thrown exception continues the
				// chain; only a 200 response can disable, and a missing resultData reads as false.
				boolean isEnable = true;
				try {
					if (200 == json.optInt("status")) {
						isEnable = json.optBoolean("resultData");
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (isEnable) {
						WeatherPreference.getInstance(WeatherService.this).setEnable(true);
						ShenZhiApplication.getInstance().getRequestQueue().add(mAddressRequest);
					} else {
						WeatherPreference.getInstance(WeatherService.this).setEnable(false);
						// Refreshing here records the update time and city, so the three-hour
						// throttle also applies while weather is disabled.
						refreshWeather();
						stopSelf();
					}
				}
			}
		};

		mAddressSuccess = new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject json) {
				try {
					if (200 == json.optInt("status")) {
						JSONArray array = json.optJSONArray("resultData");
						mAddressX = decode(array.optString(0));
						mAddressD = decode(array.optString(1));
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Both prefixes must be non-empty because the fallback URLs are built from
					// them; otherwise the chain stops before the local request.
					if (!TextUtils.isEmpty(mAddressX) && !TextUtils.isEmpty(mAddressD)) {
						ShenZhiApplication.getInstance().getRequestQueue().add(mLocalRequest);
					} else {
						stopSelf();
					}
				}
			}
		};

		mLocalSuccess = new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject json) {
				boolean hasLocalData = false;
				try {
					// hasLocalData is set before parsing, so a response with resultData stops the
					// service even if reading weekWeather later throws, and the fallback is then
					// not tried.
					if (200 == json.optInt("status") && json.has("resultData")) {
						hasLocalData = true;
						JSONArray weekWeather = json.optJSONObject("resultData").optJSONArray("weekWeather");
						for (int index = 0; index < weekWeather.length(); index++) {
							JSONObject jsonObject = weekWeather.optJSONObject(index);

							// 保存本地数据
							Weather weather = new Weather();
							weather.setCity(mCityName);
							weather.setTime(jsonObject.optString("weekDayText"));
							weather.setTemperature(jsonObject.optString("temperature"));
							weather.setWeatherText(jsonObject.optString("weatherText"));
							weather.setWeatherIcon(Weather.parseName2Icon(weather.getWeatherText()));

							if (index == 0) {
								weather.setTime("今天");
								weather.setRealtime(jsonObject.optString("realtimeTemp"));
								weather.setAqi(jsonObject.optString("pmLevel"));
							}

							// 第六天气温如果为空，则取第五天的气温
							if (index == 5 && TextUtils.isEmpty(weather.getTemperature())) {
								// Local day index 5 is saved in slot 6, so reading slot 5 takes
								// the temperature written for index 4 earlier in this same loop.
								weather.setTemperature(WeatherPreference.getInstance(WeatherService.this)
										.getWeatherByIndex(5).getTemperature());
							}

							// Slots are one-based: local day 0 goes to slot 1, matching the slots
							// 1 to 6 filled by the fallback path.
							WeatherPreference.getInstance(WeatherService.this).setWeatherByIndex(weather, index + 1);
						}
						refreshWeather();
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (hasLocalData) {
						stopSelf();
					} else {
						mXRequest = RequestFactory.getWeatherX(mAddressX + mCityCode, mXSuccess, mXError);
						ShenZhiApplication.getInstance().getRequestQueue().add(mXRequest);
					}
				}
			}
		};

		mXSuccess = new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				try {
					JSONObject forecast = response.optJSONObject("forecast");
					JSONObject aqi = response.optJSONObject("aqi");
					JSONObject realtime = response.optJSONObject("realtime");

					// Days 1 to 5 fill slots 1 to 5; slot 6 is left for the D response.
					for (int index = 1; index <= 5; index++) {
						Weather weather = new Weather();
						weather.setCity(mCityName);
						weather.setAqi(null);
						weather.setRealtime(null);
						weather.setTemperature(forecast.optString("temp" + index));
						weather.setTime(TimeUtils.getDayOfWeekAfter(index - 1));
						weather.setWeatherText(forecast.optString("weather" + index));
						weather.setWeatherIcon(Weather.parseName2Icon(weather.getWeatherText()));
						if (index == 1) { // 对今天的空气质量和实时气温进行处理
							// Day 1 takes its text and icon from the realtime object instead of
							// the forecast, and is labelled as today.
							weather.setAqi(Weather.apiToString(aqi.optInt("aqi")));
							weather.setRealtime(realtime.optString("temp"));
							weather.setTime("今天");
							weather.setWeatherText(realtime.optString("weather"));
							weather.setWeatherIcon(Weather.parseName2Icon(weather.getWeatherText()));
						}
						WeatherPreference.getInstance(WeatherService.this).setWeatherByIndex(weather, index);
					}
					// This upload is queued while mIsStop is still false, so its callback stops
					// the service only if the D response has been stored by the time it arrives.
					mUploadRequest = RequestFactory.getWeatherUpload(response.toString(), "1", mUploadSuccess,
							mUploadError);
					ShenZhiApplication.getInstance().getRequestQueue().add(mUploadRequest);
					// The D URL is the D prefix, the city code and ".html"; an empty city code
					// leaves just the prefix and suffix.
					mDRequest = RequestFactory.getWeatherD(mAddressD + mCityCode + ".html", mDSuccess, mDError);
					ShenZhiApplication.getInstance().getRequestQueue().add(mDRequest);
					refreshWeather();
				} catch (Exception e) {
					e.printStackTrace();
					stopSelf();
				}
			}
		};

		mDSuccess = new Response.Listener<String>() {

			@Override
			public void onResponse(String string) {
				// Strips the callback wrapper; every closing parenthesis is removed, including any
				// inside the payload.
				String json = string.replace("weather_callback(", "").replace(")", "");
				try {
					JSONObject weatherInfo = new JSONObject(json).optJSONObject("weatherinfo");

					Weather weather = new Weather();
					weather.setCity(mCityName);
					weather.setAqi(null);
					weather.setRealtime(null);
					weather.setTemperature(weatherInfo.optString("temp6"));
					// Day 6 is five days after today, consistent with the X loop mapping day index
					// n to getDayOfWeekAfter(n - 1).
					weather.setTime(TimeUtils.getDayOfWeekAfter(5));
					weather.setWeatherText(weatherInfo.optString("weather6"));
					weather.setWeatherIcon(Weather.parseName2Icon(weather.getWeatherText()));
					WeatherPreference.getInstance(WeatherService.this).setWeatherByIndex(weather, 6);

					// Set before queuing the second upload so that its success or error callback
					// ends the service.
					mIsStop = true;
					mUploadRequest = RequestFactory.getWeatherUpload(json, "2", mUploadSuccess, mUploadError);
					ShenZhiApplication.getInstance().getRequestQueue().add(mUploadRequest);
					refreshWeather();
				} catch (Exception e) {
					e.printStackTrace();
					stopSelf();
				}
			}
		};

		mUploadSuccess = new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				if (mIsStop) {
					stopSelf();
				}
			}
		};

		mEnableError = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError voleyError) {
				WeatherPreference.getInstance(WeatherService.this).setEnable(true);
				// On failure the service counts as enabled and goes on to the address request, as
				// the local request's fallback needs its prefixes.
				ShenZhiApplication.getInstance().getRequestQueue().add(mAddressRequest);
			}
		};

		mAddressError = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError voleyError) {
				stopSelf();
			}
		};

		mLocalError = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError voleyError) {
				// A failed local request falls back to the X request, just as a successful local
				// response without data does.
				mXRequest = RequestFactory.getWeatherX(mAddressX + mCityCode, mXSuccess, mXError);
				ShenZhiApplication.getInstance().getRequestQueue().add(mXRequest);
			}
		};

		mXError = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError voleyError) {
				stopSelf();
			}
		};

		mDError = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError voleyError) {
				stopSelf();
			}
		};

		mUploadError = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError voleyError) {
				if (mIsStop) {
					stopSelf();
				}
			}
		};
	}

	/**
	 * 根据城市名称获取城市代码
	 */
	private String getCityCode(String cityName) {
		try {
			// The asset holds an "area2" array; each entry's element 1 is a list of [name, code]
			// pairs searched in order, and the first exact name match wins. A missing file, bad
			// JSON or no match yields an empty string.
			String area_str = FileUtils.readAssets(this, "area.json");
			JSONObject json = new JSONObject(area_str);
			JSONArray jsonArr = json.optJSONArray("area2");
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONArray cities = jsonArr.getJSONArray(i).getJSONArray(1); // 本数组相当于省级数组
				for (int a = 0; a < cities.length(); a++) {
					if (cities.getJSONArray(a).getString(0).equals(cityName)) {
						return cities.getJSONArray(a).getString(1);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 解密
	 */
	private String decode(String source) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < source.length(); i++) {
			// Each character code is shifted right by two, which divides it by four and rounds
			// down; for example code 401 becomes 100.
			char x = (char) (source.charAt(i) >> 2);
			sb.append(x);
		}
		return sb.toString();
	}

	/**
	 * Called after each batch of slots is written, so receivers may get several broadcasts per
	 * start; the saved time and city feed the throttle in onStartCommand.
	 */
	private void refreshWeather() {
		// 通知刷新，并保存最近更新时间和地点
		Intent intent = new Intent(Constants.BROADCAST_ACTION_WEATHER_REFRESH);
		sendBroadcast(intent);
		WeatherPreference.getInstance(WeatherService.this).setLastUpdateTime(System.currentTimeMillis());
		WeatherPreference.getInstance(WeatherService.this).setLastUpdateCity(mCityName);
	}
}
