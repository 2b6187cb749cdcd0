/*
 * Base for the app's activities. It adds each instance to AppManager's activity stack on create
 * and passes it to AppManager.finishActivity on destroy. It starts the push agent and reports
 * resume and pause to the analytics agent. It also fixes the setup order for subclasses: once the
 * content view is set, initView, initListener and initData run in that order, and clearMemory runs
 * on destroy. The constants are preference file names, preference keys and analytics event IDs
 * shared across the app.
 */
package com.evbevan.shenzhi.ui;

import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.evbevan.shenzhi.util.AppManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public abstract class BaseActivity extends FragmentActivity {
    /**
     * Preference file names; ShenZhiApplication.setConstant reads startup flags from the setting
     * file and text colors from the themes file.
     */
    public static final String SP_NAME_SETTING = "setting";
    public static final String SP_NAME_THEME = "themes";
    public static final String SP_SCREEN_LIGTH = "is_ligth";
    public static final String SP_KEY_VOICE = "is_voice";
    public static final String SP_TYPE_FLASHLIGHT = "type_flashligth";
    public static final String SP_KEY_SKIN = "skins_theme";
    public static final String SP_KEY_UPDATE_SKIN = "update_skin";
    public static final String SP_KEY_UPDATE_SKIN_SHOW = "update_skin_show";
    public static final String SP_KEY_FIRST_APP = "isfirst";
    public static final String SP_KEY_UPDATE_PLUG = "update_plug";
    public static final String SP_KEY_UPDATE_PLUG_SHOW = "update_plug_show";
    public static final String SP_KEY_UPDATE_RECOMMEND = "update_recommend";
    public static final String SP_KEY_UPDATE_RECOMMEND_SHOW = "update_recommend_show";
    public static final String SP_KEY_UPDATE_LOCKSCREEN = "update_lockscreen";
    public static final String SP_KEY_UPDATE_LOCKSCREEN_SHOW = "update_lockscreen_show";
    public static final String UMENG_PLUG_SHORTCUT = "shortcut";
    public static final String UMENG_HELP = "Help";
    public static final String UMENG_ALERT = "alert";
    public static final String SP_NAME_UPDATE = "check_update";
    /**
     * Keys within those files; setConstant loads several of them into the ObjectFactory constants
     * at startup.
     */
    public static final String SP_KEY_START_ON_BOOT = "is_start_on_boot";
    public static final String SP_KEY_ADJUST_SENSITIVITY = "adjust_sensitivity";
    public static final String SP_KEY_SHAKE = "is_shake";
    public static final String SP_KEY_SHAKE_COUNT = "shake_count";
    public static final String SP_KEY_LIGHT_TYPE = "lightType";
    public static final String SP_KEY_LOCK = "is_lock";
    public static final String Sp_KEY_DOG = "is_dog";
    public static final String Sp_KEY_PUSH = "is_push";
    /** sp中当前主题 */
    public static final String SP_KEY_THEME_TEXT_NORMAL = "normal";
    public static final String SP_KEY_THEME_TEXT_LIGHT = "light";
    public static final String SP_KEY_THEME_TEXT_KJ = "kuanjie";
    public static final String SP_KEY_THEME_DISTINGUISHABILIY = "distinguishability";
    public static final String SP_KEY_AUTO_CLOSE_fLASHLIGHT = "AUTO_close_flashlight";
    /**
     * Set to 1 once the default skin and text colors are written, so setConstant writes them only
     * once.
     */
    public static final String Sp_KEY_SKIN_FIRST = "skin_first";

    /** 友盟 */
    // 闪光灯
    public static final String UMENG_SHAKESWITCH = "SZ_YH";
    public static final String UMENG_UPDATE_DOWNLOAD = "update";
    public static final String UMENG_FLASHSCREEN_SHOW = "SP-Show";
    public static final String UMENG_FLASHSCREEN_DOWNLOAD = "SP-Download";
    // 换灵
    public static final String UMENG_HUANLING_APP = "HT_NUM";
    // 皮肤
    public static final String UMENG_SKIN = "skin";

    // 定时
    public static final String UMENG_TIMEING = "timing";

    // LED灯
    public static final String UMENG_LED_TYPE = "LED_Type";

    // 屏幕灯
    public static final String UMENG_SCREEN_CHANGE = "pingmudeng";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The volume keys adjust the music stream while one of these activities is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // 添加Activity到堆栈
        AppManager.getAppManager().addActivity(this);
        // The push agent is told of an app start each time any activity is created.
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();
    }

    /**
     * The platform calls this after setContentView, so views are looked up before listeners are
     * bound and data is loaded; setting the content view again runs all three hooks again.
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        initView();
        initListener();
        initData();
    }

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    /**
     * Called from onDestroy after super.onDestroy, before the activity is handed to
     * AppManager.finishActivity.
     */
    protected abstract void clearMemory();

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearMemory();
        // 结束Activity&从堆栈中移除
        System.out.println("Destroy Activity " + this.getLocalClassName());
        AppManager.getAppManager().finishActivity(this);
    }

}
