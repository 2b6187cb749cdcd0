package com.evbevan.shenzhi.model;

/**
 * Every field is a String except iconid, a local int that defaults to 0.
 */
public class Recommend {
	public String id;// id
	public String uid;// 推荐的id 
	public String appname;// Title
	public String appclassuid;// 分类id
	public String appicon;// 推荐图标
	public String appclassname;// 分类名
	public String applink;// 推荐广告Url
	public String sort;
	public String appcompany;
	public String appother;
	public String appdown;
	
	//插件使用
	public String cid;// 插件分类id
	public String icon;//icon
	public String bt;//标题
	public String intentUrl;
	
	
	//本地的
	public int iconid;
}
