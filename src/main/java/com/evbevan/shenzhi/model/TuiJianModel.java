/*
 * Bean for one recommendation entry that keeps nine string fields private and exposes each through
 * a getter and setter pair. Nothing is checked or converted: every setter stores its argument as
 * given, null included, and every getter hands back that same reference.
 */
package com.evbevan.shenzhi.model;

public class TuiJianModel {
	
	 private String id;//推荐的id
	 
	 private String appclassuid;//分类ID
	 
	 private String appname;//标题
	 
	 private String appicon;//推荐图标
	 
	 private String appclassname;//分类名
	 
	 private String applink;//推荐广告Url
	 
	 /**
	  * sort is kept as a String, so comparing two values as text puts "10" before "9" unless the
	  * caller parses them first.
	  */
	 private String sort;
	 
	 private String appcompany;
	 
	 private String appdown;
	 
	 public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getAppclassuid() {
			return appclassuid;
		}
		public void setAppclassuid(String appclassuid) {
			this.appclassuid = appclassuid;
		}
		public String getAppname() {
			return appname;
		}
		public void setAppname(String appname) {
			this.appname = appname;
		}
		public String getAppicon() {
			return appicon;
		}
		public void setAppicon(String appicon) {
			this.appicon = appicon;
		}
		public String getAppclassname() {
			return appclassname;
		}
		public void setAppclassname(String appclassname) {
			this.appclassname = appclassname;
		}
		public String getApplink() {
			return applink;
		}
		public void setApplink(String applink) {
			this.applink = applink;
		}
		public String getSort() {
			return sort;
		}
		public void setSort(String sort) {
			this.sort = sort;
		}
		public String getAppcompany() {
			return appcompany;
		}
		public void setAppcompany(String appcompany) {
			this.appcompany = appcompany;
		}
		public String getAppdown() {
			return appdown;
		}
		public void setAppdown(String appdown) {
			this.appdown = appdown;
		}
	 
}
