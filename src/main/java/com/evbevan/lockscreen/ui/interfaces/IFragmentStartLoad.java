/*
 * Lets a fragment be told when to begin loading its content.
 */
package com.evbevan.lockscreen.ui.interfaces;

public interface IFragmentStartLoad {

	public void startLoad();

}
