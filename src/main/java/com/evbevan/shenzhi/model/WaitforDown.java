/*
 * Holds a URL, a file name and an int position, with no methods.
 */
package com.evbevan.shenzhi.model;

public class WaitforDown {
	public String url;
	public String filename;
	public int postion;
	
	
}
