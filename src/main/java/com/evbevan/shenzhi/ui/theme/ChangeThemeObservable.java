/*
 * Calls observers in the order they were attached. Duplicates are kept, and detach removes one
 * entry.
 */
package com.evbevan.shenzhi.ui.theme;

import java.util.ArrayList;
import java.util.List;

public abstract class ChangeThemeObservable {
	private List<ChangeThemeObsever> list = new ArrayList<ChangeThemeObsever>();
	
	public void attach(ChangeThemeObsever obsever) {
		list.add(obsever);
	}
	
	public void detach(ChangeThemeObsever obsever) {
		list.remove(obsever);
	}
	public void nodifyObservers() {
		for (ChangeThemeObsever obsever : list) {
			obsever.changeTheme();
		}
	}
}
