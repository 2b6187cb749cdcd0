/*
 * Plain data holder of public string and int fields, with no methods.
 */
package com.evbevan.shenzhi.model;

/**
 * 抽奖
 */
public class ChoujiangModel {
	 public String weibo;
	 public String code;
	 public int level;
	 public int result;
	 public String url;
	 public int bonus;
}
