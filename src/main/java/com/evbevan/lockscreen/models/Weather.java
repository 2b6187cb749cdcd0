/*
 * Weather holds one reading as strings plus an icon index. getRealtime(Context) and
 * getTemperature(Context) convert Celsius to Fahrenheit when KeyguardPreference's
 * isWeatherTypeEnable is false and otherwise return the Celsius text. parseName2Icon maps a
 * condition name to an index into WEATHER_ICONS, which getIconResId turns into a drawable id, and
 * apiToString grades an air quality number.
 */
package com.evbevan.lockscreen.models;

import android.content.Context;

import com.evbevan.lockscreen.preferences.KeyguardPreference;
import com.evbevan.shenzhi.R;

/**
 * 天气信息实体类
 * 
 */
public class Weather {

    private String city;

    private String time;

    private String aqi;

    private String realtime;

    private String temperature;

    private String weatherText;

    /**
     * -1 means no icon; getIconResId then returns 0.
     */
    private int weatherIcon = -1;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAqi() {
        return aqi;
    }

    public void setAqi(String aqi) {
        this.aqi = aqi;
    }

    public String getRealtime() {
        return realtime;
    }

    public void setRealtime(String realtime) {
        this.realtime = realtime;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getWeatherText() {
        return weatherText;
    }

    public void setWeatherText(String weatherText) {
        this.weatherText = weatherText;
    }

    public int getWeatherIcon() {
        return weatherIcon;
    }

    public void setWeatherIcon(int weatherIcon) {
        this.weatherIcon = weatherIcon;
    }

    public String getRealtime(Context context) {
        try {
            if (!KeyguardPreference.getInstance(context).isWeatherTypeEnable()) {
                // F = C*1.8+32, cast truncates toward zero: "25" gives 77, "-3" gives 26.6 and so
                // 26. A null or non-numeric value throws, is caught, and the raw text is returned.
                int tprt = (int) (Integer.parseInt(realtime) * 1.8 + 32);
                return String.valueOf(tprt);
            }
        } catch (Exception e) {
        }
        return realtime;
    }

    public String getTemperature(Context context) {
        String s = null;
        try {
            StringBuffer sb = new StringBuffer();
            // Strips the unit, e.g. "18℃~25℃" becomes "18~25", which is returned as is when the
            // flag is true.
            s = temperature.replaceAll("℃", "");
            if (!KeyguardPreference.getInstance(context).isWeatherTypeEnable()) {
                String[] temps = s.split("~");
                for (String temp : temps) {
                    // Each bound converts separately: 18 gives 64.4 and so 64, 25 gives 77.
                    int tprt = (int) (Integer.parseInt(temp) * 1.8 + 32);
                    sb.append(String.valueOf(tprt)).append("~");
                }
                // Drops the trailing "~", giving "64~77".
                return sb.toString().substring(0, sb.length() - 1);
            }
        } catch (Exception e) {
            // Unlike getRealtime, a parse failure or null temperature returns null, not the raw
            // text.
            s = null;
        }
        return s;
    }

    @Override
    public String toString() {
        return "Weather [city=" + city + ", time=" + time + ", aqi=" + aqi + ", realtime=" + realtime
                + ", temperature=" + temperature + ", weatherText=" + weatherText + ", weatherIcon=" + weatherIcon
                + "]";
    }

    /**
     * 33 entries, indexes 0 to 32; the index order must match the numbers parseName2Icon returns,
     * e.g. 7 light rain and 32 haze.
     */
    private static final int[] WEATHER_ICONS = { R.drawable.weather_sunny, R.drawable.weather_cloudy,
            R.drawable.weather_overcast, R.drawable.weather_shower, R.drawable.weather_thundershower,
            R.drawable.weather_thundershowerwithhail, R.drawable.weather_sleet, R.drawable.weather_lightrain,
            R.drawable.weather_moderaterain, R.drawable.weather_heavyrain, R.drawable.weather_storm,
            R.drawable.weather_heavystorm, R.drawable.weather_severestorm, R.drawable.weather_snowflurry,
            R.drawable.weather_lightsnow, R.drawable.weather_moderatesnow, R.drawable.weather_heavysnow,
            R.drawable.weather_snowstorm, R.drawable.weather_foggy, R.drawable.weather_icerain,
            R.drawable.weather_duststorm, R.drawable.weather_lighttomoderaterain,
            R.drawable.weather_moderatetoheavyrain, R.drawable.weather_heavyraintostorm,
            R.drawable.weather_stormtoheavystorm, R.drawable.weather_heavytoseverestorm,
            R.drawable.weather_lighttomoderatesnow, R.drawable.weather_moderatetoheavysnow,
            R.drawable.weather_heavysnowtosnowstorm, R.drawable.weather_dust, R.drawable.weather_sand,
            R.drawable.weather_duststorm, R.drawable.weather_haze };

    /**
     * Returns 99 for null, empty, "null" or unmatched text. Only the part before the first "转" is
     * read, e.g. "小雨转多云" gives 7. Checks run in order and the first match wins, so "雷阵雨伴有冰雹" is
     * tested before "雷阵雨" to get 5, not 4; likewise each range, heavier grade or "强沙尘暴" comes
     * before the shorter term it contains.
     */
    public static int parseName2Icon(String name) {
        int icon = 99;
        if (name == null || "".equals(name) || "null".equals(name)) {
            return icon;
        }
        // E.g. "多云转晴" keeps only "多云" and gives 1.
        String strs = name.split("转")[0];
        // Any text containing "晴" wins over everything below, e.g. "晴间多云" gives 0.
        if (strs.contains("晴")) {
            icon = 0;
        } else if (strs.contains("多云")) {
            icon = 1;
        } else if (strs.contains("阴")) {
            icon = 2;
        } else if (strs.contains("雷阵雨伴有冰雹")) {
            icon = 5;
        } else if (strs.contains("雷阵雨")) {
            icon = 4;
        } else if (strs.contains("阵雨")) {
            icon = 3;
        } else if (strs.contains("雨夹雪")) {
            icon = 6;
        } else if (strs.contains("小到中雨")) {
            icon = 21;
        } else if (strs.contains("中到大雨")) {
            icon = 22;
        } else if (strs.contains("大到暴雨")) {
            icon = 23;
        } else if (strs.contains("暴雨到大暴雨")) {
            icon = 24;
        } else if (strs.contains("大暴雨到特大暴雨")) {
            icon = 25;
        } else if (strs.contains("小雨")) {
            icon = 7;
        } else if (strs.contains("中雨")) {
            icon = 8;
        } else if (strs.contains("大雨")) {
            icon = 9;
        } else if (strs.contains("特大暴雨")) {
            icon = 12;
        } else if (strs.contains("大暴雨")) {
            icon = 11;
        } else if (strs.contains("暴雨")) {
            icon = 10;
        } else if (strs.contains("阵雪")) {
            icon = 13;
        } else if (strs.contains("小到中雪")) {
            icon = 26;
        } else if (strs.contains("中到大雪")) {
            icon = 27;
        } else if (strs.contains("大到暴雪")) {
            icon = 28;
        } else if (strs.contains("小雪")) {
            icon = 14;
        } else if (strs.contains("中雪")) {
            icon = 15;
        } else if (strs.contains("大雪")) {
            icon = 16;
        } else if (strs.contains("暴雪")) {
            icon = 17;
        } else if (strs.contains("雾")) {
            icon = 18;
        } else if (strs.contains("冻雨")) {
            icon = 19;
        } else if (strs.contains("强沙尘暴")) {
            icon = 31;
        } else if (strs.contains("沙尘暴")) {
            icon = 20;
        } else if (strs.contains("浮尘")) {
            icon = 29;
        } else if (strs.contains("扬沙")) {
            icon = 30;
        } else if (strs.contains("霾")) {
            icon = 32;
        } else if (strs.contains("雨")) {
            icon = 8;
        } else if (strs.contains("雪")) {
            icon = 15;
        }
        return icon;
    }

    public static String apiToString(int aqi) {
        // Bounds are exclusive: 50 gives "优", 51 gives "良", 120 gives "轻度污染" and 301 gives "严重污染";
        // zero or negative values give "优".
        return aqi > 300 ? "严重污染" : aqi > 200 ? "重度污染" : aqi > 150 ? "中度污染" : aqi > 100 ? "轻度污染" : aqi > 50 ? "良"
                : "优";
    }

    public int getIconResId() {
        // Out-of-range indexes clamp to the last entry, so 99 from parseName2Icon gives the haze
        // drawable, while -1 gives 0, which is no resource.
        return weatherIcon <= -1 ? 0 : weatherIcon < WEATHER_ICONS.length ? WEATHER_ICONS[weatherIcon]
                : WEATHER_ICONS[WEATHER_ICONS.length - 1];
    }
}
