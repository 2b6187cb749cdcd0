/*
 * Persists weather settings and cached weather readings in one private SharedPreferences file,
 * reached through a lazily created process-wide instance. Plain keys hold the chosen city, the
 * located city, the last update time and city, and an enable flag. Readings are stored field by
 * field in numbered slots. getWeatherByIndex rebuilds a Weather from one slot, and
 * setWeatherByIndex merges a Weather into one.
 */
package com.evbevan.lockscreen.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evbevan.lockscreen.Default;
import com.evbevan.lockscreen.models.Weather;

public class WeatherPreference {

    private static final String SP_NAME_WEATHER = "WeatherPreference";

    private static final String SP_KEY_CITY = "key_city";
    private static final String SP_KEY_LAST_UPDATE_TIME = "key_last_update_time";
    private static final String SP_KEY_LAST_UPDATE_CITY = "key_last_update_city";
    private static final String SP_KEY_ENABLE = "key_enable";
    private static final String SP_KEY_LOCATION_CITY = "key_location_city";

    /**
     * Slot keys are these names plus "_" and the index, so index 2 stores its city under
     * key_field_city_2.
     */
    private static final String SP_KEY_FIELD_CITY = "key_field_city";
    private static final String SP_KEY_FIELD_AQI = "key_field_aqi";
    private static final String SP_KEY_FIELD_REALTIME = "key_field_realtime";
    private static final String SP_KEY_FIELD_TEMPERATURE = "key_field_temperature";
    private static final String SP_KEY_FIELD_TIME = "key_field_time";
    private static final String SP_KEY_FIELD_WEATHER_TEXT = "key_field_weather_text";
    private static final String SP_KEY_FIELD_WEATHER_ICON = "key_field_weather_icon";

    private SharedPreferences mPref;

    private static WeatherPreference mInstance;

    public WeatherPreference(Context context) {
        mPref = context.getSharedPreferences(SP_NAME_WEATHER, Context.MODE_PRIVATE);
    }

    public static WeatherPreference getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new WeatherPreference(context);
        }

        return mInstance;
    }

    public String getCity() {
        return mPref.getString(SP_KEY_CITY, Default.CITY);
    }

    public void setCity(String city) {
        mPref.edit().putString(SP_KEY_CITY, city).commit();
    }

    public String getLocationCity() {
        // Returns null when nothing has been located, whereas getCity falls back to Default.CITY.
        return mPref.getString(SP_KEY_LOCATION_CITY, null);
    }

    public void setLocationCity(String city) {
        mPref.edit().putString(SP_KEY_LOCATION_CITY, city).commit();
    }


    public long getLastUpdateTime() {
        // Returns 0 when no update has been recorded.
        return mPref.getLong(SP_KEY_LAST_UPDATE_TIME, 0L);
    }

    public void setLastUpdateTime(long time) {
        mPref.edit().putLong(SP_KEY_LAST_UPDATE_TIME, time).commit();
    }

    public String getLastUpdateCity() {
        return mPref.getString(SP_KEY_LAST_UPDATE_CITY, null);
    }

    public void setLastUpdateCity(String city) {
        mPref.edit().putString(SP_KEY_LAST_UPDATE_CITY, city).commit();
    }

    public boolean isEnable() {
        return mPref.getBoolean(SP_KEY_ENABLE, Default.WEATHER_ENABLE);
    }

    public void setEnable(boolean enable) {
        mPref.edit().putBoolean(SP_KEY_ENABLE, enable).commit();
    }


    /**
     * Fields never written come back as null, and the icon as -1, so a Weather read from an unused
     * index has every field in that state.
     */
    public Weather getWeatherByIndex(int index) {
        Weather weather = new Weather();
        weather.setCity(mPref.getString(SP_KEY_FIELD_CITY + "_" + index, null));
        weather.setAqi(mPref.getString(SP_KEY_FIELD_AQI + "_" + index, null));
        weather.setRealtime(mPref.getString(SP_KEY_FIELD_REALTIME + "_" + index, null));
        weather.setTemperature(mPref.getString(SP_KEY_FIELD_TEMPERATURE + "_" + index, null));
        weather.setTime(mPref.getString(SP_KEY_FIELD_TIME + "_" + index, null));
        weather.setWeatherText(mPref.getString(SP_KEY_FIELD_WEATHER_TEXT + "_" + index, null));
        weather.setWeatherIcon(mPref.getInt(SP_KEY_FIELD_WEATHER_ICON + "_" + index, -1));

        return weather;
    }

    public void setWeatherByIndex(Weather weather, int index) {
        // Empty or null fields are skipped, so the slot keeps its earlier value for them. For
        // example, saving a Weather with only the temperature set changes just
        // key_field_temperature_<index> and leaves the other fields as they were.
        if (!TextUtils.isEmpty(weather.getCity())) mPref.edit().putString(SP_KEY_FIELD_CITY + "_" + index, weather.getCity()).apply();
        if (!TextUtils.isEmpty(weather.getAqi())) mPref.edit().putString(SP_KEY_FIELD_AQI + "_" + index, weather.getAqi()).apply();
        if (!TextUtils.isEmpty(weather.getRealtime())) mPref.edit().putString(SP_KEY_FIELD_REALTIME + "_" + index, weather.getRealtime()).apply();
        if (!TextUtils.isEmpty(weather.getTemperature())) mPref.edit().putString(SP_KEY_FIELD_TEMPERATURE + "_" + index, weather.getTemperature()).apply();
        if (!TextUtils.isEmpty(weather.getTime())) mPref.edit().putString(SP_KEY_FIELD_TIME + "_" + index, weather.getTime()).apply();
        if (!TextUtils.isEmpty(weather.getWeatherText())) mPref.edit().putString(SP_KEY_FIELD_WEATHER_TEXT + "_" + index, weather.getWeatherText()).apply();
        // -1 is the value getWeatherByIndex returns when no icon is stored, and negative icons are
        // never written.
        if (weather.getWeatherIcon() > -1) mPref.edit().putInt(SP_KEY_FIELD_WEATHER_ICON + "_" + index, weather.getWeatherIcon()).apply();
    }
}
