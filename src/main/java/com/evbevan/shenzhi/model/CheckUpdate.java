/*
 * Plain mutable record of five public int fields, with no behaviour.
 */
package com.evbevan.shenzhi.model;

public class CheckUpdate {
	public int id;
	public int app;
	public int platform;
	// 何种类型的请求
	public int type;
	public int lastDate;
}
