/*
 * Wraps a single string field t behind a getter and setter.
 */
package com.evbevan.shenzhi.model;

/**
 * 推送 
 */
public class PushShowModel {
	
	public String t ;//推送展示时间
		
	public String getT() {
		return t;
	}

	public void setT(String t) {
		this.t = t;
	}
	
}
