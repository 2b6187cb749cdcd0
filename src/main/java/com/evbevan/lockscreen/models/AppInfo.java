/*
 * Mutable holder for one app's label, pinyinLabel, package name, icon and selection flag. It does
 * not override equals, so list lookups such as ArrayAdapter.indexOf match by identity.
 */
package com.evbevan.lockscreen.models;

import android.graphics.drawable.Drawable;

/**
 * An installed launcher app as the notification assistant lists it.
 */
public class AppInfo {

	private String label;
	private String pinyinLabel;
	private String packageName;
	/**
	 * IndexAppGridAdapter sets a color filter on this drawable itself, so the tint stays on the
	 * drawable.
	 */
	private Drawable icon;
	/**
	 * False makes IndexAppGridAdapter draw the entry dimmed.
	 */
	private boolean selected;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getPinyinLabel() {
		return pinyinLabel;
	}

	public void setPinyinLabel(String pinyinLabel) {
		this.pinyinLabel = pinyinLabel;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
