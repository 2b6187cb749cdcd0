/*
 * String.valueOf turns a null message into the text null before it reaches Log.
 */
package com.evbevan.shenzhi.util;

import android.util.Log;

/**
 * 日志工具：android.util.Log 的简单封装
 */
public class L {

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}
}
