/*
 * Gets a callback, without arguments, after the theme has changed.
 */
package com.evbevan.shenzhi.ui.theme;

public interface ChangeThemeObsever {
	void changeTheme();
}
