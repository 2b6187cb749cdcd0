/*
 * Receives a theme switch and updates for single items.
 */
package com.evbevan.shenzhi.ui.theme;

import com.evbevan.shenzhi.model.Skin;

public interface IChangeThemeListener {
	
	void changeTheme(Skin skin);
	
	void downloadProgressItem(Skin skin);
	
	void changeItem(Skin skin);
	
}
