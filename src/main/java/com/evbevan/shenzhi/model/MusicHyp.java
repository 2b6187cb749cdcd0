/*
 * Mutable state for one audio item: its name, file name, source URL and play path, plus a download
 * flag and counter that start at false and -1. Each accessor just reads or writes its matching
 * field.
 */
package com.evbevan.shenzhi.model;

public class MusicHyp {
	public String name;
	public String filename;
	public String url;
	public String playpath;
	
	/**
	 * No accessor exists for this field, so callers use it directly.
	 */
	public int postionnum;
	public boolean isdown =false;
	public int downprosser=-1;
	
	
	public String getPlaypath() {
		return playpath;
	}

	public void setPlaypath(String playpath) {
		this.playpath = playpath;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public int getDownprosser() {
		return downprosser;
	}

	public void setDownprosser(int downprosser) {
		this.downprosser = downprosser;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isIsdown() {
		return isdown;
	}

	public void setIsdown(boolean isdown) {
		this.isdown = isdown;
	}
	
	
}
