/*
 * Checks that getPinyin writes Chinese characters as upper-case pinyin with no spaces or tones,
 * upper-cases Latin letters and keeps digits as they are.
 */
package com.evbevan.lockscreen.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HanziToPinyinTest {

	@Test
	public void spellsHanziUpperCaseAndPassesOtherCharactersUpperCased() {
		assertEquals("WEIXIN", HanziToPinyin.getPinyin("微信"));
		assertEquals("QQYINLE", HanziToPinyin.getPinyin("QQ音乐"));
		assertEquals("FACEBOOK", HanziToPinyin.getPinyin("facebook"));
		assertEquals("LV", HanziToPinyin.getPinyin("绿"));
		assertEquals("360", HanziToPinyin.getPinyin("360"));
	}
}
