/*
 * Holds public fields only, with no behaviour; code that reads or writes the push table fills and
 * reads them directly.
 */
package com.evbevan.shenzhi.model;

/**
 * One push row: the server's push item as stored in table push (showModel.t kept as showModel_t,
 * dates yyyyMMdd, jump a screen code or a URL, isshow 1 once shown).
 */
public class PushSModel {
	public int id;
	public String title;
	public String firstTime;
	public String lastTime;
	public String showModel_t;
	public String content;
	public String jump;
	public int isshow;
}
