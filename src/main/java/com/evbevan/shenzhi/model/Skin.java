/*
 * Serializable skin entry, with local download and list state. Gson's SerializedName maps JSON
 * keys to fields named differently. equals matches skins by id alone.
 */
package com.evbevan.shenzhi.model;

import android.os.Handler;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Skin implements Serializable {
	public Integer id;
	public String name;
	@SerializedName(value="imageurl")
	public String icon; 
	@SerializedName(value="downzip")
	public String url;
	public int pubDate;	//发布时间
	public int skinSize; //下载需要的空间 M
	@SerializedName(value = "new")
	public int newFlag; //是否最新的
	@SerializedName(value = "var1")
	public int recommend;// 是否被推荐的
	@SerializedName(value = "var2")
	public int rate; //热度
	@SerializedName(value = "var6")
	public String size; //大小
	

	public int itemPoistionId;
	public boolean isDefauleTheme;
	public boolean isDownloading;
	/**
	 * transient keeps the Handler out of Java serialization, and Gson also skips transient fields
	 * by default.
	 */
	public transient Handler handler;
	public int status;
	public int progress;
	public String note;
	
	@Override
	public boolean equals(Object o) {
		boolean result=false;
        if (o instanceof Skin) {// 同类对象按id比较
        	Skin oo=(Skin)o;
        	// id is an Integer, so a null id becomes the string "null", and two skins with null
        	// ids compare equal.
        	if(String.valueOf(oo.id).equals(String.valueOf(this.id))){
        		result=true;
        	}
        }else{
        	result=super.equals(o);
        }
		
		return result;
	}
	 
	
}
