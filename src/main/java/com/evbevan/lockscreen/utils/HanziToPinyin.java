/*
 * Converts a label one character at a time through pinyin4j, using one output format set up once
 * in the static block and shared by all calls.
 */
package com.evbevan.lockscreen.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Spells a label in upper-case pinyin without tones, e.g. "微信" gives "WEIXIN"; other characters
 * pass through upper-cased.
 */
public class HanziToPinyin {

	private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

	static {
		FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// WITH_V writes ü as v, so 女 gives NV.
		FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static String getPinyin(String label) {
		if (label == null)
			return "";
		StringBuilder sb = new StringBuilder();
		for (char c : label.toCharArray()) {
			String[] pinyins = null;
			try {
				// Null comes back for characters without a Hanyu pinyin, such as Latin letters and
				// digits, which then take the fallback branch.
				pinyins = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
			}
			if (pinyins != null && pinyins.length > 0) {
				// A character with several readings contributes only its first one.
				sb.append(pinyins[0]);
			} else {
				sb.append(Character.toUpperCase(c));
			}
		}
		return sb.toString();
	}
}
