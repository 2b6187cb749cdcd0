/*
 * Holds app-wide constants: a notification id and the broadcast action strings for status-bar
 * notification events. It also holds per-instance settings and display values, whose field
 * initializers give their defaults.
 */
package com.evbevan.shenzhi.util;

/** 
 * 常量参数
 * 
 */

public class TorchConstant {
	//应用程序盒子 通知ID
	public final static int LOCKER_NOTIFICATION_CODE=1000;
	//应用程序盒子 状态栏广播事件使用
	public static final String ACTION_NOTIFICATION_GPS="com.evbevan.shenzhi.action.notification.gps";
	public static final String ACTION_NOTIFICATION_SHUJU="com.evbevan.shenzhi.action.notification.shuju";
	public static final String ACTION_NOTIFICATION_WIFI="com.evbevan.shenzhi.action.notification.wifi";
	public static final String ACTION_NOTIFICATION_BLUETETOOTH="com.evbevan.shenzhi.action.notification.bluetooth";
	public static final String ACTION_NOTIFICATION_LIGHT="com.evbevan.shenzhi.action.notification.light";
	public static final String ACTION_NOTIFICATION_SETTING="com.evbevan.shenzhi.action.notification.setting";
	public static final String ACTION_NOTIFICATION_CHANGER_THEME="com.evbevan.shenzhi.action.notification.changetheme";
	//对象设置存储
	public boolean systemvoice=true;//系统音量启用
	public boolean autoopen=true;//自动开启
	/**
	 * Starts at 0 until assigned, as do the other int fields that have no initializer.
	 */
	public int flashlightType;//开启方式
	public int shakesensitivity=0;//摇一摇敏感度
	public int currentTheme;//当前皮肤ID
	public boolean lockscreen=false;//禁用锁屏
	public boolean screen_ligth=false;//防止息屏
	public boolean infor_push=true;//信息推送
	public boolean alarmdog=false;//警报狗
	public boolean earthquake=false;//地震报警仪
	public boolean shake=true;//摇一摇
	public boolean recommend=false;//开机推荐
	public boolean iswindow=false;//窗口灯
	public boolean issflash=false;//闪光灯
	

	public boolean isCheckUpadteSkin = false;//首页检测皮肤更新
	public boolean isCheckUpadtePlug = false;
	public boolean isCheckUpadteRecommend = false;
	public boolean isCheckUpdateLockScreen = false;
	
	public boolean isSPPlayedSound = false;
	
	//对象显示指标
	public int textNormal;//正常字体颜色
	public int textLight;//高亮字体颜色
	public int distinguishability;//字体清晰度
	public int kuaijie;//快捷方式
	
	
	/**
	 * Static, so one flag is shared by every instance and can be read without creating one.
	 */
	public static boolean isRunApp = false;
	
}
