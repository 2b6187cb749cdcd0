package com.evbevan.shenzhi.model;

/**
 * Server values are all strings, seq included; only sort, bitmapimg, fav and iconid are ints.
 */
public class PlugModel {
	public String id;
	public String projectId;// (插件聚合)
	public String projectName;// (插件聚合)
	public String seq;// (插件聚合)
	public String name;// iconName
	public String icon;// iconPic
	public String note;// iconDesc
	public String pname;// apkName
	public String url;// apkDownUrl
	public String intentUrl;
	public String type;
	public String side;
	public String platform;
	public int sort;
	public String bt;
	
	//本地的
	public int bitmapimg;
	//广告使用
	public int fav;
	//广告使用
	public int iconid;
	
	
}
