/*
 * Holds a single public reference to a BaseItemThemeView.
 */
package com.evbevan.shenzhi.ui.theme;

public class ThemeItemHolder{
	public BaseItemThemeView itemThemeView;
}
