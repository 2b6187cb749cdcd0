/*
 * Serializable holder for a flash-screen entry whose public fields callers fill directly. equals
 * treats any two instances with the same id as equal, whatever their other fields hold.
 */
package com.evbevan.shenzhi.model;

import java.io.Serializable;

public class FlashScreenModel implements Serializable{
	
	public int id;
	public String appName;//屏闪所属应用名称
	public String appDownload;//应用下载地址
	public int platform;
	public String createTime;
	public String name;//标题
	public int showCount;//显示次数
	public int pid ;
	public String pic;//图片
	public String insertTime;
	
	 
	/**
	 * Prints every field except insertTime.
	 */
	public String toString() {
		return "FlashScreenModel [id=" + id + ", appName=" + appName
				+ ", appDownload=" + appDownload + ", platform=" + platform
				+ ", createTime=" + createTime + ", name=" + name
				+ ", showCount=" + showCount + ", pid=" + pid + ", pic=" + pic+"]";
	}
	
	
	@Override
	public boolean equals(Object o) {
		boolean result=false;
        if (o instanceof FlashScreenModel) {// 同类对象按id比较
        	FlashScreenModel oo=(FlashScreenModel)o;
        	// Both ints become decimal strings, so this is plain int equality: ids 7 and 7 give
        	// "7" and "7", which is true.
        	if(String.valueOf(oo.id).equals(String.valueOf(this.id))){
        		result=true;
        	}
        }else{
        	result=super.equals(o);
        }
		
		return result;
	}

	

}
