/*
 * Serializable update entry; toString lists all four fields as name=value pairs.
 */
package com.evbevan.shenzhi.model;

import java.io.Serializable;

public class Update implements Serializable{
	public int id;
	public String version;
	public String downloadUrl;
	public String note;
	
	@Override
	public String toString() {
		return "Update [id=" + id + ", version=" + version + ", downloadUrl="
				+ downloadUrl + ", note=" + note + "]";
	}
}
