/*
 * Shared constants: the app's package name, identifiers for a separate lock-screen app, broadcast
 * actions, analytics event names, and string lists used to filter and rank notifications.
 */
package com.evbevan.lockscreen;

public class Constants {

    /**
     * When false, any code that checks this flag skips its debug-only behaviour.
     */
    public static final boolean DEBUG = false;

    public static final String PACKAGE_NAME = "com.evbevan.shenzhi";

    /**
     * These three values identify the separate lock-screen app and where it can be obtained. The
     * market URI is built from its package name, so changing the package name updates the URI too.
     */
    public static final String LOCKSCREEN_DOWNLOAD_URL = "http://openbox.mobilem.360.cn/index/d/sid/2952254";
    public static final String LOCKSCREEN_PACKAGE_NAME = "com.szqd.screenlock";
    public static final String LOCKSCREEN_MARKET_URI = "market://details?id=" + LOCKSCREEN_PACKAGE_NAME;

    /**
     * Actions are prefixed with the package name, for example "com.evbevan.shenzhi.weather.refresh".
     * Senders and receivers must use the identical string.
     */
    public static final String BROADCAST_ACTION_WEATHER_REFRESH = PACKAGE_NAME + ".weather.refresh";
    public static final String BROADCAST_ACTION_LOCKSCREEN_ATTACHED = PACKAGE_NAME + ".lockscreen.attached";
    public static final String BROADCAST_ACTION_LOCKSCREEN_UPDATE_BUBBLE = PACKAGE_NAME + ".lockscreen.update.bubble";
    public static final String BROADCAST_ACTION_LOCKSCREEN_PAGER_SWITCH = PACKAGE_NAME + ".lockscreen.pager.switch";
    public static final String BROADCAST_ACTION_NOTIFICATION_SEND_ALL = PACKAGE_NAME + ".notification.send_all";
    public static final String BROADCAST_ACTION_NOTIFICATION_RECEIVED = PACKAGE_NAME + ".notification.received";

    /**
     * These event names are passed to the analytics library as given, so renaming one starts a
     * separate event series.
     */
    public static final String ANALYTICS_WALLPAPER_DOWNLOAD = "Wallpaper_Download";
    public static final String ANALYTICS_LOCKSCREEN_LAUNCH = "LockScreen_Launch";
    public static final String ANALYTICS_LOCKSCREEN_TORCH_CLICK = "LockScreenTorch_Click";
    public static final String ANALYTICS_SUB_SCREEN_SHOW = "SubScreen_Show";
    public static final String ANALYTICS_RECOMMENDATION_DOWNLOAD = "Main-DL";

    /**
     * Notifications whose content contains any of these texts are treated as invalid.
     */
    public static final String[] NOTIFICATION_INVALID_CONTENT = new String[] {"正在运行", "捕捉屏幕截图", "未启用成功", "可用 WIFI"};

    /**
     * Package names whose ongoing notifications are ignored when notifications are displayed.
     */
    public static final String[] DISPLAY_IGNORE_ONGOING = new String[] {
        "com.tencent.mobileqq",
        "com.tencent.qqlite",
        "com.tencent.minihd.qq",
        "com.tencent.hd.qq",
        "com.tencent.mobileqqi",
    };

    /**
     * Package names preferred for display or recommendation. Matching is by exact package name.
     */
    public static final String[] DISPLAY_RECOMMEND_APP = new String[] {
        "com.tencent.mobileqq",
        "com.tencent.qqlite",
        "com.tencent.minihd.qq",
        "com.tencent.hd.qq",
        "com.tencent.mobileqqi",
        "com.tencent.mm",
        "com.android.email",
        "com.sina.weibo",
        "com.android.mms",
        "com.android.contacts",
    };
}
