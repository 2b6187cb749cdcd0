/*
 * Same six public fields as ChoujiangModel in a different order, with no methods.
 */
package com.evbevan.shenzhi.model;

/**
 * 抽奖
 */
public class LuckyDraw {
	 public String weibo;
	 public String code;
	 public String url;
	 public int result;
	 public int level;//等级
	 public int bonus;
}
