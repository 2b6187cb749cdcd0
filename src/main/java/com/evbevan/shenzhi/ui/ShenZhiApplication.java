/*
 * Startup for the whole process. It stores itself for getInstance and sets up the database
 * manager, a Volley request queue and the image loader. setConstant then copies saved settings and
 * theme colors into the ObjectFactory constants. Those values decide what else starts: the desktop
 * shortcut on first launch, SFlashLightService when shake sensitivity is above zero, and
 * WindowService when the lock-screen option is on; PushService always starts. Each stop method
 * clears the matching flag before it stops its service.
 */
package com.evbevan.shenzhi.ui;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.evbevan.lockscreen.db.DatabaseHelper;
import com.evbevan.lockscreen.db.DatabaseManager;
import com.evbevan.shenzhi.R;
import com.evbevan.shenzhi.service.PushService;
import com.evbevan.shenzhi.service.SFlashLightService;
import com.evbevan.shenzhi.service.WindowService;
import com.evbevan.shenzhi.util.ObjectFactory;
import com.evbevan.shenzhi.util.Utils;

public class ShenZhiApplication extends Application {
	private static ShenZhiApplication mApplication;

	/**
	 * Returns null until onCreate has run.
	 */
	public static ShenZhiApplication getInstance() {
		return mApplication;
	}

	private RequestQueue mRequestQueue;

	/**
	 * On a fresh install setConstant reads false and stores true for later launches, but leaves
	 * this field false, so onCreate creates the desktop shortcut once; later launches read true
	 * and skip it.
	 */
	private boolean isFirstApp;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before the rest of setup so getInstance already works while it runs.
		mApplication = this;

		DatabaseManager.initManager(DatabaseHelper.getInstance(this));// 初始化数据库管理者

		// 创建一个队列保存所有的请求
		mRequestQueue = Volley.newRequestQueue(this, 0);

		initImageLoader(getApplicationContext());

		// 配置文件
		setConstant();

		// 创建桌面图标
		if (!isFirstApp)
			Utils.createDeskShortCut(getApplicationContext());

		// initialize principle service
		if (ObjectFactory.getInstance().getConstantUtil().shakesensitivity > 0) {
			// Sensitivity defaults to 0, so on a fresh install this service does not start until
			// the setting is raised.
			SFlashligthinitservice();
		}

		if (ObjectFactory.getInstance().getConstantUtil().lockscreen) {
			Windowinitservice();
		}
		// Started on every launch, whatever the settings.
		startService(new Intent(this, PushService.class));

	}

	public RequestQueue getRequestQueue() {
		return mRequestQueue;
	}

	public void SFlashligthinitservice() {
		Intent intent = new Intent(this, SFlashLightService.class);
		startService(intent);
	}

	public void Windowinitservice() {
		Intent windintent = new Intent(this, WindowService.class);
		startService(windintent);
	}

	public void stopService() {
		ObjectFactory.getInstance().getConstantUtil().shake = false;
		Intent intent = new Intent(this, SFlashLightService.class);
		stopService(intent);

	}

	public void stopWindowService() {
		// Cleared before the stop, since WindowService.onDestroy restarts the service while this
		// flag is set.
		ObjectFactory.getInstance().getConstantUtil().lockscreen = false;
		Intent intent = new Intent(this, WindowService.class);
		stopService(intent);
	}

	public static void initImageLoader(Context context) {
		// Loader threads run at priority 3 (NORM_PRIORITY 5 minus 2), disk cache files are named
		// by MD5 hash, only one size of each image is kept in memory, and the newest request is
		// served first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
				.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Defaults when a key is absent: sound and start-on-boot on, shake sensitivity 0, and the
	 * lock-screen shortcut, screen light and alarm off.
	 */
	public void setConstant() {

		// 默认设置
		SharedPreferences share_pre_fer_set = getSharedPreferences(
				BaseActivity.SP_NAME_SETTING, Context.MODE_PRIVATE);
		// 声音
		ObjectFactory.getInstance().getConstantUtil().systemvoice = share_pre_fer_set
				.getBoolean(BaseActivity.SP_KEY_VOICE, true);
		// 开机自动启动
		ObjectFactory.getInstance().getConstantUtil().autoopen = share_pre_fer_set
				.getBoolean(BaseActivity.SP_KEY_START_ON_BOOT, true);
		// 摇晃敏感度
		ObjectFactory.getInstance().getConstantUtil().shakesensitivity = share_pre_fer_set
				.getInt(BaseActivity.SP_KEY_ADJUST_SENSITIVITY, 0);
		// 锁屏快捷
		ObjectFactory.getInstance().getConstantUtil().lockscreen = share_pre_fer_set
				.getBoolean(BaseActivity.SP_KEY_LOCK, false);
		// 屏幕灯
		ObjectFactory.getInstance().getConstantUtil().screen_ligth = share_pre_fer_set
				.getBoolean(BaseActivity.SP_SCREEN_LIGTH, false);
		// 防盗报警
		ObjectFactory.getInstance().getConstantUtil().alarmdog = share_pre_fer_set
				.getBoolean(BaseActivity.Sp_KEY_DOG, false);

		// 皮肤
		SharedPreferences share_skin = getSharedPreferences(
				BaseActivity.SP_NAME_THEME, Context.MODE_PRIVATE);
		// Runs only while the marker is not 1: it writes skin index 0 and the three text colors
		// from resources, committing each put on its own.
		int isskinfirsk = share_skin.getInt(BaseActivity.Sp_KEY_SKIN_FIRST, 0);
		if (isskinfirsk != 1) {
			share_skin.edit().putInt(BaseActivity.Sp_KEY_SKIN_FIRST, 1)
					.commit();
			share_skin.edit()
					.putInt(BaseActivity.SP_KEY_SKIN, 0)
					.commit();
			share_skin
					.edit()
					.putInt(BaseActivity.SP_KEY_THEME_TEXT_NORMAL,
							getResources().getColor(R.color.text_normal))
					.commit();
			share_skin
					.edit()
					.putInt(BaseActivity.SP_KEY_THEME_TEXT_LIGHT,
							getResources().getColor(R.color.text_light))
					.commit();
			share_skin
					.edit()
					.putInt(BaseActivity.SP_KEY_THEME_TEXT_KJ,
							getResources().getColor(R.color.text_kuaijie))
					.commit();
		}

		// 第一次运行
		SharedPreferences sharedDefault = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		isFirstApp = sharedDefault.getBoolean(BaseActivity.SP_KEY_FIRST_APP,
				false);
		if (!isFirstApp) {
			// 如果是第一次运行，记下已运行
			sharedDefault.edit().putBoolean(BaseActivity.SP_KEY_FIRST_APP, true)
					.commit();
		}
		// The same resource colors serve as fallbacks, so these reads give defaults even when the
		// keys are absent.
		int nornal = share_skin.getInt(
				BaseActivity.SP_KEY_THEME_TEXT_NORMAL,
				getResources().getColor(R.color.text_normal));
		int light = share_skin
				.getInt(BaseActivity.SP_KEY_THEME_TEXT_LIGHT, getResources()
						.getColor(R.color.text_light));
		int kj = share_skin.getInt(BaseActivity.SP_KEY_THEME_TEXT_KJ,
				getResources().getColor(R.color.text_kuaijie));
		ObjectFactory.getInstance().getConstantUtil().textNormal = nornal;
		ObjectFactory.getInstance().getConstantUtil().textLight = light;
		ObjectFactory.getInstance().getConstantUtil().kuaijie = kj;

	}

}
