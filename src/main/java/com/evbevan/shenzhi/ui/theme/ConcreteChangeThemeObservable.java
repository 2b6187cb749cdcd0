/*
 * Exposes the observer notification under the name notifyTheme.
 */
package com.evbevan.shenzhi.ui.theme;

public class ConcreteChangeThemeObservable extends ChangeThemeObservable{
	public void notifyTheme(){
		this.nodifyObservers();
	}
}
