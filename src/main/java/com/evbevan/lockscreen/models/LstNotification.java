/*
 * Holds the display data of one status-bar notification (package, icon, time text, title, content)
 * together with the StatusBarNotification and Notification it came from and an int skip value. All
 * fields are set once in the constructor and only read afterwards. Equality compares packageName
 * alone, so two notifications from the same app are equal, and list lookups such as contains or
 * indexOf match by package.
 */
package com.evbevan.lockscreen.models;

import android.app.Notification;
import android.graphics.drawable.Drawable;
import android.service.notification.StatusBarNotification;

import java.io.Serializable;

public class LstNotification implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	private StatusBarNotification sbn;
	
	/** 包名 **/
	private String packageName;
	
	/** 图标 **/
	private Drawable icon;
	
	/** 时间 **/
	private String whenStr;
	
	/** 标题 **/
	private String title;
	
	/** 内容 **/
	private String content;
	
	/** 具有intent的信息 **/
	private Notification notification;
	
	/**
	 * Stored and returned unchanged; nothing here interprets it.
	 */
	private int skip;
	
	public LstNotification(String packageName, Drawable icon, String whenStr,
			String title, String content, StatusBarNotification sbn,
			Notification notification,int skip) {
		super();
		this.packageName = packageName;
		this.icon = icon;
		this.whenStr = whenStr;
		this.title = title;
		this.content = content;
		this.sbn = sbn;
		this.notification = notification;
		this.skip = skip;
	}

	@Override
	public boolean equals(Object o) {

		if (this == o)
			return true;
		if (o == null)
			return false;
		if (getClass() != o.getClass())
			return false;
		
		// Title, content, time and the wrapped notifications are ignored; only packageName decides
		// equality.
		LstNotification other = (LstNotification) o;
		if (packageName == null) {
			if (other.packageName != null)
				return false;
		} else if (!packageName.equals(other.packageName))
			return false;
		
		return true;
	}
	
	public String getPackageName() {
		return packageName;
	}
	
	public Drawable getIcon() {
		return icon;
	}
	
	public String getWhenStr() {
		return whenStr;
	}
	
	public String getTitle() {
		return title;
	}
	
	public String getContent() {
		return content;
	}
	
	public StatusBarNotification getStatusBarNotification() {
		return sbn;
	}
	
	public Notification getNotification() {
		return notification;
	}

	public int getSkip() {
		return skip;
	}
	
	
}
