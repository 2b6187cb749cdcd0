package com.evbevan.shenzhi.model;

/**
 * 检测更新实体
 */
public class CheckUpdateModel {
}
