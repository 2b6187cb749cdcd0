/*
 * Checks Weather's static rules: weather names to icon codes, AQI values to pollution labels, and
 * icon codes to drawable resources. The name cases cover compounds, names that contain other
 * names, and unknown text.
 */
package com.evbevan.lockscreen.models;

import static org.junit.Assert.assertEquals;

import com.evbevan.shenzhi.R;

import org.junit.Test;

public class WeatherRulesTest {

	@Test
	public void textToIconReadsThePartBeforeTheChangeAndTheFirstMatch() {
		assertEquals(0, Weather.parseName2Icon("晴"));
		// Only the part before 转 is read, so this compound name gets the code of its first part.
		assertEquals(7, Weather.parseName2Icon("小雨转多云"));
		// The longer name with 伴有冰雹 must win over its prefix 雷阵雨, which maps to 4.
		assertEquals(5, Weather.parseName2Icon("雷阵雨伴有冰雹"));
		assertEquals(4, Weather.parseName2Icon("雷阵雨"));
		assertEquals(3, Weather.parseName2Icon("阵雨"));
		assertEquals(32, Weather.parseName2Icon("霾"));
		assertEquals(19, Weather.parseName2Icon("冻雨")); // tested before the plain "雨"
		assertEquals(8, Weather.parseName2Icon("雨"));
		// The literal text null and an unknown name both give 99.
		assertEquals(99, Weather.parseName2Icon("null"));
		assertEquals(99, Weather.parseName2Icon("龙卷风"));
	}

	@Test
	public void heavierRainstormGradesGetTheirOwnIcons() {
		assertEquals(10, Weather.parseName2Icon("暴雨"));
		assertEquals(11, Weather.parseName2Icon("大暴雨"));
		assertEquals(12, Weather.parseName2Icon("特大暴雨"));
	}

	@Test
	public void rangesAndStrongDuststormWinOverTheTermsTheyContain() {
		String[] texts = { "小到中雨", "中到大雨", "大到暴雨", "暴雨到大暴雨", "大暴雨到特大暴雨", "小到中雪", "中到大雪", "大到暴雪" };
		for (int i = 0; i < texts.length; i++)
			assertEquals(texts[i], 21 + i, Weather.parseName2Icon(texts[i]));
		assertEquals(31, Weather.parseName2Icon("强沙尘暴"));
		assertEquals(20, Weather.parseName2Icon("沙尘暴"));
	}

	@Test
	public void aqiBands() {
		// The values sit on band edges: 50 and 51 fall on either side of one, and 300 and 301 on
		// either side of another.
		assertEquals("优", Weather.apiToString(50));
		assertEquals("良", Weather.apiToString(51));
		assertEquals("轻度污染", Weather.apiToString(150));
		assertEquals("中度污染", Weather.apiToString(200));
		assertEquals("重度污染", Weather.apiToString(300));
		assertEquals("严重污染", Weather.apiToString(301));
	}

	@Test
	public void unknownCodeFallsBackToTheLastIconAndNoneToNoIcon() {
		Weather weather = new Weather();
		// 99, the unknown code, still gets a drawable, the haze one, while a negative code gives
		// resource id 0.
		weather.setWeatherIcon(99);
		assertEquals(R.drawable.weather_haze, weather.getIconResId());
		weather.setWeatherIcon(-1);
		assertEquals(0, weather.getIconResId());
	}
}
