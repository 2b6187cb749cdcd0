/*
 * Runs the home screen of a flashlight app and ties the light controls, light-type selector, two
 * configurable shortcut labels, location readouts and theme switching together. onCreate prepares
 * the DAO, factory, sound and theme data and decides between a fresh update check and a stored
 * update dialog. The layout is wired through the initView, initListener and initData overrides.
 * Background task results arrive through `handler` and are dispatched by message code. A theme
 * change reported by the observer only sets `isChangeTheme`; the views are re-skinned later in
 * onResume or when `themeChangeHandler` receives message 1. Brightness panels are pushed onto the
 * fragment back stack in the `R.id.brightness` container, so back presses and phone-state
 * broadcasts pop them.
 */
package com.evbevan.shenzhi.ui.home;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evbevan.light.Light;
import com.evbevan.lockscreen.preferences.KeyguardPreference;
import com.evbevan.lockscreen.ui.activities.SettingActivity;
import com.evbevan.shenzhi.R;
import com.evbevan.shenzhi.model.CheckUpdate;
import com.evbevan.shenzhi.model.FlashScreenModel;
import com.evbevan.shenzhi.model.PlugModel;
import com.evbevan.shenzhi.model.Recommend;
import com.evbevan.shenzhi.model.Skin;
import com.evbevan.shenzhi.model.Update;
import com.evbevan.shenzhi.ui.BaseActivity;
import com.evbevan.shenzhi.ui.find.DownloadDialog;
import com.evbevan.shenzhi.ui.find.FindActivity;
import com.evbevan.shenzhi.ui.share.Share;
import com.evbevan.shenzhi.ui.theme.ChangeThemeObservable;
import com.evbevan.shenzhi.ui.theme.ChangeThemeObsever;
import com.evbevan.shenzhi.ui.theme.ThemeChangeUtil;
import com.evbevan.shenzhi.util.AppManager;
import com.evbevan.shenzhi.util.BitmapUtil;
import com.evbevan.shenzhi.util.L;
import com.evbevan.shenzhi.util.LocationBaidu;
import com.evbevan.shenzhi.util.ObjectFactory;
import com.evbevan.shenzhi.util.TorchConstant;
import com.evbevan.shenzhi.util.TorchDAO;
import com.evbevan.shenzhi.util.UpdateManager;
import com.evbevan.shenzhi.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Random;

/**
 * Receives location and altitude callbacks from LocationBaidu, light-type changes from
 * FlashLightTypeView, and view-destroyed callbacks from the brightness fragments.
 */
public class MainActivity extends BaseActivity implements LocationBaidu.LatitudelongitudeLister,LocationBaidu.HaibaListeren,FlashLightTypeView.IFlashLightTypeChange,BaseBrightnessFragment.OnFragmentDestoryView{
	private ButtonView btnfind;
	private RadioButton rbAlarm;
	/**
	 * Null whenever no lock is held. acquireWakeLock and releaseWakeLock keep it paired across
	 * onResume and onPause.
	 */
	private PowerManager.WakeLock wakeLock = null;
	/**
	 * Re-read from `locabd` on every onResume, then started there and stopped in onPause.
	 */
	public LocationClient mLocationClient = null;
	private TextView texttwo,textone;
	private LinearLayout haibobg;
	private LocationBaidu locabd;
	private Share mShare;
	private ImageView mIvPushpad,mIvShare;
	private TextView haibatext, weidutext, jingdutext;
	private SharedPreferences spTheme,spUpdate;
	/**
	 * Set by the theme observer and cleared once showThemeImage has re-applied the theme, so a
	 * change made while the screen was away is applied only once.
	 */
	private boolean isChangeTheme=false;
	private ChangeThemeObservable changeThemeObservable; 
	private FrameLayout flBg; 
	private FlashLightControlContainer flashLightControlContainer;
	private FlashLightTypeView flashLightTypeView;
	private ImageView ivUpdateFlag;
	private DisplayImageOptions options;
	/**
	 * Preferences file that holds the last update-check time and the one-time shortcut cleanup
	 * flag.
	 */
	private SharedPreferences shared_mian_first = null;
	private TorchDAO torchDAO;
	/**
	 * Marker drawn beside a shortcut label. setdata uses it when the shortcut's target app is not
	 * installed.
	 */
	private Drawable mFlagNew;
	/**
	 * Right and left shortcuts, loaded or created by setdata on every resume and read by the label
	 * click handlers.
	 */
	private PlugModel rightModel ;
	private PlugModel leftModel ;
	private GestureDetector mGestureDetector;
	private ObjectFactory objectFactory;
	private TorchConstant torchConstant;
	/**
	 * A new instance is registered in each onResume and unregistered and dropped in onPause, so
	 * registration and unregistration must stay paired.
	 */
	private PhoneReceiver phoneReceiver;
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The multiplication runs before the division so integer math keeps precision. A
		// 1920-pixel-tall screen gives 5760 / 7 = 822 pixels. Writing 3 / 7 first would give 0.
		FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, getResources().getDisplayMetrics().heightPixels * 3 / 7);
		mIvPushpad.setLayoutParams(layoutParams);
		KeyguardPreference kp=KeyguardPreference.getInstance(this);
		// The pushpad click turns the keyguard on, so the pad hides itself the next time the
		// window regains focus.
		if(kp.isKeyguardEnable()){
			mIvPushpad.setVisibility(View.GONE);
		}else{
			mIvPushpad.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//初始化DAO层
		torchDAO = new TorchDAO(getApplicationContext());
		//初始化工厂类
		objectFactory = ObjectFactory.getInstance();
		torchConstant = objectFactory.getConstantUtil();
		// Static flag that clearMemory sets back to false.
		TorchConstant.isRunApp=true;
		//初始化声音管理类
		SoundControl.initInstance(getApplicationContext());
		//初始化主题数据
		initImportantThemeData();
		//初始化快捷方式
		shared_mian_first = getSharedPreferences("kuaijie", Context.MODE_PRIVATE);
		setContentView(R.layout.activity_main);
		//清除通知栏自定义的手电筒快捷开关
		removeNotificationIcon();
		//注册手机锁屏广播
		registerBoradcastReceiver();
		//显示图片参数配置
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
		// 判断是否自定义更新
		if (Utils.getDateDays(System.currentTimeMillis(),shared_mian_first.getLong("last_version_update_time", 0)) >= 1) {
				customUpdate();
				shared_mian_first.edit().putLong("last_version_update_time",System.currentTimeMillis()).commit();
		}else{
			//判断已保存的升级信息是否需要升级更新
				Update update=torchDAO.queryVersionUpdate();
				try {
					PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
					//获取当前版本号
					String curVersionName=info.versionName;
					if(update!=null&&Utils.isUpdate(curVersionName, update.version)){
						//自定义升级旧弹框显示
						UpdateManager.getUpdateManager().showUpdateDialog(update, this);
					}
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}

		}
		//推荐小插件的new图标
		mFlagNew = getResources().getDrawable(R.drawable.ic_find_type_update); 
		// setCompoundDrawables draws with the drawable's existing bounds, so the bounds must be
		// set before the marker is attached to a label.
		mFlagNew.setBounds(0, 0, mFlagNew.getMinimumWidth(), mFlagNew.getMinimumHeight());
	}

	/**
	 * Called on every resume. It makes sure both shortcut rows exist in the database, inserting
	 * the built-in defaults when a side is missing, and then refreshes both labels and their
	 * markers.
	 */
	private void setdata() {
		//首次运行时清除旧的快捷方式
		if(!shared_mian_first.getBoolean("delete_home_shortcut", false)){
			torchDAO.deleteHomeShortCut();
			shared_mian_first.edit().putBoolean("delete_home_shortcut", true).commit();
		}
		PlugModel dbLeftModel = torchDAO.queryHomeShortCut("左");
		PlugModel dbrightModel = torchDAO.queryHomeShortCut("右");
		if (dbLeftModel == null) {
			leftModel=new PlugModel();
			leftModel.name="护眼灯";
			leftModel.side="左";
			leftModel.intentUrl="com.evbevan.shenzhi.ui.find.ScreenFilterActivity";
			torchDAO.insertHomeShortCut(leftModel);
		}else{
			leftModel= dbLeftModel;
		}
		if (dbrightModel == null) {
			rightModel=new PlugModel();
			rightModel.name="隐私锁";
			rightModel.side="右";
			rightModel.intentUrl="http://openbox.mobilem.360.cn/index/d/sid/2300778";
			torchDAO.insertHomeShortCut(rightModel);
		}else{
			rightModel= dbrightModel;
		}
		textone.setText(leftModel.name);
		// The marker appears only when the shortcut targets the default web link and the locker
		// package is not installed. The left label puts it on the left edge and the right label on
		// the right edge.
		if("http://openbox.mobilem.360.cn/index/d/sid/2300778".equals(leftModel.intentUrl)&&!hasApp("com.sskj.applocker")){
			textone.setCompoundDrawables(mFlagNew , null, null, null);
		}else{
			textone.setCompoundDrawables(null, null, null, null);
		}
		texttwo.setText(rightModel.name);
		if("http://openbox.mobilem.360.cn/index/d/sid/2300778".equals(rightModel.intentUrl)&&!hasApp("com.sskj.applocker")){
			texttwo.setCompoundDrawables(null, null, mFlagNew, null);
		}else{
			texttwo.setCompoundDrawables(null, null, null, null);
		}
	}
	
	
	/**
	 * Returns true only when getPackageInfo finds the package. A NameNotFoundException means it is
	 * not installed and gives false.
	 */
	private boolean hasApp(String packageName){
		boolean hasApp = false;     
		try {
			PackageInfo packageInfo =getPackageManager().getPackageInfo(packageName, 0);
			if (packageInfo!=null) {
				hasApp = true;   
			}  
			
		} catch (PackageManager.NameNotFoundException e) {
			hasApp = false;
			return hasApp;
		} 
		return hasApp;
	}
	
	/**
	 * Always cancels notification id 1. It also cancels the id passed in the `nid` extra; -1 means
	 * the extra is absent.
	 */
	private void removeNotificationIcon(){
		int nid = getIntent().getIntExtra("nid", -1);
		NotificationManager nm = (NotificationManager)getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(1);
		if(nid != -1){
			nm.cancel(nid);
		}
	}

	@Override
	protected void initView() {
		mIvPushpad = (ImageView) findViewById(R.id.iv_pushpad);
		mIvShare = (ImageView)findViewById(R.id.iv_share);
		textone=(TextView) findViewById(R.id.main_text_one);
		texttwo=(TextView) findViewById(R.id.main_text_two);
		flBg = (FrameLayout) findViewById(R.id.bg);
		flashLightControlContainer = (FlashLightControlContainer)findViewById(R.id.flashligtcontrolcontainer);
		haibobg = (LinearLayout) findViewById(R.id.haibobg);
		btnfind = (ButtonView) findViewById(R.id.iv_find);
		rbAlarm = (RadioButton) findViewById(R.id.btn_alarm);
		flashLightTypeView = (FlashLightTypeView) findViewById(R.id.rg_flashlight_type);
		// The digital font is loaded from assets once and shared by the three location labels.
		Typeface type = Typeface.createFromAsset(getAssets(),"fonts/digifaw.ttf");
		haibatext = (TextView) findViewById(R.id.haibagaodu);
		weidutext = (TextView) findViewById(R.id.weidu);
		jingdutext = (TextView) findViewById(R.id.jingdu);
		ivUpdateFlag=(ImageView)findViewById(R.id.iv_update_point);
		haibatext.setTypeface(type);
		weidutext.setTypeface(type);
		jingdutext.setTypeface(type);
		// Placeholder readings stay visible until the first lalongloc or hb callback replaces
		// them.
		weidutext.setText("北纬00°00′00′′");
		jingdutext.setText("东经00°00′00′′");
		haibatext.setText("当前海拔0M");
		// Must follow the findViewById calls above, because showTextColor uses all the label
		// fields.
		showTextColor();
		haibobg.setBackgroundDrawable(BitmapUtil.parsingThemeBitmapDrawable(getApplicationContext(), R.drawable.haiba_bg));
		Drawable ivAlarmDrawable = BitmapUtil.parsingThemeBitmapDrawable(getApplicationContext(), R.drawable.alarm);
		showAlarmImage(ivAlarmDrawable);
		mGestureDetector = new GestureDetector(this, new AlarmGestureListener());
		flashLightControlContainer.setOnFlashLightLintener(this);	
	}
	
	/**
	 * Drives the alarm button. A double tap opens the alarm brightness panel and a single
	 * confirmed tap only shows a hint.
	 */
	private class AlarmGestureListener extends GestureDetector.SimpleOnGestureListener{

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			// On this one device model a warning toast appears, but the panel still opens.
			if("GT-S5830".equalsIgnoreCase(Build.MODEL)) {
				Toast.makeText(getApplicationContext(), "暂不支持此手机闪光灯闪烁", Toast.LENGTH_SHORT).show();
			}
			// Stops any running blink before the alarm panel takes over.
			flashLightControlContainer.stopBlinkTask();
			BaseBrightnessFragment alarmFragment = new ScreenAlarmBrightnessFragment();
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.replace(R.id.brightness, alarmFragment);
			// Adding the panel to the back stack lets a back press or flashLightChange pop it.
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commitAllowingStateLoss();
			return false;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			Toast.makeText(getApplicationContext(), R.string.alarm_toast, Toast.LENGTH_SHORT).show();
			return false;
		}
		
	}

	/**
	 * Applies the theme text colours and installs press-highlight listeners on both shortcut
	 * labels. It runs again on each theme change, which replaces the listeners.
	 */
	private void showTextColor() {
				haibatext.setTextColor(torchConstant.textLight);
				weidutext.setTextColor(torchConstant.textLight);
				jingdutext.setTextColor(torchConstant.textLight);
				rbAlarm.setTextColor(torchConstant.textLight);
				textone.setTextColor(torchConstant.kuaijie);
				texttwo.setTextColor(torchConstant.kuaijie);
				textone.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent ev) {
				switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
								// On press, the label switches to a colour that always differs
								// from its resting `kuaijie` colour: textNormal if `kuaijie`
								// equals textLight, otherwise textLight. UP and CANCEL restore
								// `kuaijie`. The constants are re-read on every event so that a
								// later theme applies.
								if(objectFactory.getConstantUtil().kuaijie==objectFactory.getConstantUtil().textLight)
									textone.setTextColor(objectFactory.getConstantUtil().textNormal);
								else
									textone.setTextColor(objectFactory.getConstantUtil().textLight);
								
				break;
				case MotionEvent.ACTION_CANCEL:
								textone.setTextColor(objectFactory.getConstantUtil().kuaijie);
				break;
				case MotionEvent.ACTION_UP:
								textone.setTextColor(objectFactory.getConstantUtil().kuaijie);
				break;
				}
				// Returning false leaves the event unconsumed, so the label's click listener still
				// fires.
				return false;
				}
						});
				texttwo.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent ev) {
						switch (ev.getAction()) {
						case MotionEvent.ACTION_DOWN:
							if(objectFactory.getConstantUtil().kuaijie==objectFactory.getConstantUtil().textLight)
								texttwo.setTextColor(objectFactory.getConstantUtil().textNormal);
							else
								texttwo.setTextColor(objectFactory.getConstantUtil().textLight);
							break;
						case MotionEvent.ACTION_CANCEL:
							texttwo.setTextColor(objectFactory.getConstantUtil().kuaijie);
							break;
						case MotionEvent.ACTION_UP:
							texttwo.setTextColor(objectFactory.getConstantUtil().kuaijie);
							break;
						}

						return false;
					}
				});
	}
	
	/**
	 * Bounds are set first because setCompoundDrawables does not size the drawable itself. The
	 * icon goes in the top slot of the alarm button.
	 */
	private void showAlarmImage(Drawable drawable) {
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		rbAlarm.setCompoundDrawables(null, drawable, null, null);
	}

	@Override
	protected void initListener() {
		mIvShare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mShare.showDialog();
			}
		});
	
		// Opening settings turns the light state off, frees the control container's memory, stops
		// the service light and enables the keyguard, which hides this pad on the next focus
		// change.
		mIvPushpad.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 点击顶部悬浮球
				Intent intentSetting = new Intent(MainActivity.this,SettingActivity.class);
				startActivity(intentSetting);
				fragmentDestoryView();
				flashLightControlContainer.clearMemory();
				Light.stopForServiceLight(getApplicationContext());
				KeyguardPreference.getInstance(MainActivity.this).setKeyguardEnable(true);
			}
		});
		
		// Both shortcut labels launch their model, log an analytics event with the model name, and
		// then apply the same teardown as the other navigation buttons.
		textone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onclickkuaijie(leftModel);
				MobclickAgent.onEvent(MainActivity.this,"home-click",leftModel.name);
				fragmentDestoryView();
				flashLightControlContainer.clearMemory();
				Light.stopForServiceLight(getApplicationContext());
			}
		});
		
		texttwo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onclickkuaijie(rightModel);
				MobclickAgent.onEvent(MainActivity.this,"home-click",rightModel.name);
				fragmentDestoryView();
				flashLightControlContainer.clearMemory();
				Light.stopForServiceLight(getApplicationContext());
			}
		});

		flashLightTypeView.setOnFlashLihgtChange(this);
		
		btnfind.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 发现
				Intent intentfind = new Intent(MainActivity.this,FindActivity.class);
				startActivity(intentfind);
				fragmentDestoryView();
				flashLightControlContainer.clearMemory();
				Light.stopForServiceLight(getApplicationContext());
			}
		});

		// A long press picks a random theme. With no downloaded skins it only fetches online
		// themes. Otherwise it picks randomly among the downloaded skins and the default, never
		// the current theme.
		btnfind.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				// 换肤
				ThemeChangeUtil util = new ThemeChangeUtil(MainActivity.this);
				int curThemeId = spTheme.getInt(SP_KEY_SKIN, 0);
				List<Skin> list = torchDAO.querySKin();
				if (list.size() == 0) {
					util.fetchOnlineTheme(false,themeChangeHandler);
				} else {
					Random r = new Random();
					boolean isChangeDefault =false;
					Skin preChangeSkin;
					// 随机下标越界时切换为默认主题
					do {
						try {
							 isChangeDefault = false;
							 preChangeSkin = list.get(r.nextInt(list.size() + 1));
						} catch (Exception e) {
							 isChangeDefault = true;
							 preChangeSkin =new Skin();
							 preChangeSkin.id=0;
						}
					} while (preChangeSkin.id == curThemeId);
					
					if (isChangeDefault) {
						util.changeDefault(themeChangeHandler);
					} else {
						util.changeDownloaded(preChangeSkin, themeChangeHandler);
					}
					// With fewer than four downloaded skins, more are fetched online after the
					// switch.
					if (list.size() < 4) {
						util.fetchOnlineTheme(true,themeChangeHandler);
					}
				}
				return true;
			}
		});

		rbAlarm.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mGestureDetector.onTouchEvent(event);
				// Every touch goes to the gesture detector and is consumed, so the RadioButton's
				// own click and check handling never runs.
				return true;
			}
		});
	}
	
	// mExitTime用于记录两次点击物理很按钮的时间差
	private long mExitTime;

	@Override
	public void onBackPressed() {

		// A back press first closes an open brightness panel. Only when the back stack is empty
		// does it count toward exiting the app.
		if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
			// 滑动组件未完全隐藏
			getSupportFragmentManager().popBackStack();
		} else {
			// Two presses within 2000 ms exit the app. Pressing at 10000 and then at 11500 gives a
			// gap of 1500, so the app exits. Pressing again at 12500 instead gives a gap of 2500,
			// which shows the toast again and resets the timer.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(this, R.string.exit_app_toast, Toast.LENGTH_SHORT)
						.show();
				mExitTime = System.currentTimeMillis();
			} else {
				flashLightControlContainer.clearMemory();
				Light.stopForServiceLight(getApplicationContext());
				AppManager.getAppManager().AppExit(this);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result is forwarded to the share helper's handler only when one exists.
		if (mShare.getSsoHandler() != null) {
			mShare.getSsoHandler().authorizeCallBack(requestCode, resultCode,data);
		}
	}

	@Override
	protected void initData() {
		changeThemeObservable = objectFactory.getChangeThemeObservable();
		// The observer stays attached until onDestroy detaches it.
		changeThemeObservable.attach(changeThemeObsever);
		loadFlashScreen();

		locabd = new LocationBaidu(getApplicationContext());
		locabd.setLalonglister(this);
		locabd.setHaibailister(this);
		// Falls back to the packaged background resource when no parsed drawable is available.
		Drawable drawable = BitmapUtil.parsingBitmapDrawable(getApplicationContext(), R.drawable.background);
		if (drawable == null) {
			flBg.setBackgroundResource(R.drawable.background);
		} else {
			flBg.setBackgroundDrawable(drawable);
		}
		// 判断是否自动打开
		if (torchConstant.autoopen||Light.isOpenFlashlight) {
			flashLightControlContainer.setFlashlightState(true);
			if(torchConstant.isSPPlayedSound)
				flashLightControlContainer.changeswitchligth(true, 0, false);
			else
				flashLightControlContainer.changeswitchligth(true, 0, true);
			torchConstant.isSPPlayedSound=false;
			
		}
		// On this one device model, a background thread waits 2500 ms and then posts message 100.
		// Because `handler` was created on the main thread, the resulting toast runs there.
		if("GT-S5830".equalsIgnoreCase(Build.MODEL)) {
			new Thread(){
				public void run() {
					try {
						sleep(2500);
						handler.sendEmptyMessage(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				};
			}.start();
		}
		// Both checks report back asynchronously through `handler`.
		ObjectFactory.getInstance().getTorchTask(getApplicationContext()).checkUpdateRecommend(handler);
		//检查更新
		objectFactory.getTorchTask(getApplicationContext()).checkUpdates(handler);
		mShare = new Share(this,getResources().getString(R.string.share_main_content),getResources().getString(R.string.share_main_target));
		// `mReceiver` mirrors external light on/off broadcasts into the control container's state
		// until onDestroy unregisters it.
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_LIGHT_ON);
		filter.addAction(ACTION_LIGHT_OFF);
		registerReceiver(mReceiver, filter);
	}

	/**
	 * Fetches a new flash screen when none is stored or the stored one was inserted 5 or more days
	 * ago; a row inserted 6 days ago triggers a fetch. insertTime is parsed as epoch milliseconds
	 * with Long.parseLong.
	 */
	private void loadFlashScreen(){
		if(torchDAO.queryFlashScreen()==null||Utils.getDateDays(System.currentTimeMillis(), Long.parseLong(torchDAO.queryFlashScreen().insertTime))>=5)
		ObjectFactory.getInstance().getTorchTask(getApplicationContext()).fetchFlashScreen(handler, Utils.getVersion(this), Utils.getAndroidVersion(this), Utils.getModel(this), Utils.getDeviceId(this), Utils.getImsi(this));
	}
	/**
	 * Message 1 re-skins the views, but only if a theme change is still pending, so a change
	 * already applied by onResume is not applied twice.
	 */
	Handler themeChangeHandler=new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				if (isChangeTheme) {
					showThemeImage();
					isChangeTheme = false;
				}
			}
		};
	};

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10: {
				List<CheckUpdate> checkUpdates = (List<CheckUpdate>) msg.obj;
				showUpdatePoint(checkUpdates);
			}
				break;

			case 37: {
				FlashScreenModel oldFlashScreen=torchDAO.queryFlashScreen();
				FlashScreenModel flashScreenModel = (FlashScreenModel) msg.obj;
				System.out.println("新旧闪屏是否一致: "+(flashScreenModel != null && flashScreenModel.equals(oldFlashScreen)));
				// A flash screen that differs from the stored one is saved, and its picture is
				// loaded through the image loader with memory and disk caching. An identical one
				// only has its insert time refreshed, which pushes the next fetch another 5 days
				// out. A null reply changes nothing.
				if (flashScreenModel != null&&!flashScreenModel.equals(oldFlashScreen)) {
					torchDAO.saveFlashScreen(flashScreenModel);
					DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
							.bitmapConfig(Bitmap.Config.RGB_565).build();
					ImageLoader.getInstance().loadImage(flashScreenModel.pic, options, null);
				}else{
					if(flashScreenModel!=null&&flashScreenModel.equals(oldFlashScreen))
						torchDAO.updateFlashScreenInsertTime(""+System.currentTimeMillis());
				}
			}
				break;
			case 14: {
				List<Recommend> recommends = (List<Recommend>) msg.obj;
				torchDAO.saveRecommend(recommends);

			}
				break;
			case 100:
				Toast.makeText(getApplicationContext(), "请再次点击开关", Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		// Shortcuts are reloaded on every resume, so edits made in other screens appear when the
		// user comes back.
		setdata();
		// The bright-screen wake lock is held only while this screen is resumed and the
		// screen-light setting is on. onPause releases it.
		if (objectFactory.getConstantUtil().screen_ligth) {
			acquireWakeLock();
		}
				
		// Applies a theme change that arrived while the screen was not visible.
		if(isChangeTheme){
			showThemeImage();
			isChangeTheme=false;
		}
		
		// The client is re-read from `locabd` and configured before it is started, and started
		// only if it is not already running.
		mLocationClient = locabd.mLocationClient;
		locabd.setLocationClientOption();
		
		if (mLocationClient != null && !mLocationClient.isStarted())
			mLocationClient.start();
		
		locabd.GPSLocate();
		flashLightControlContainer.setOnconpassListener();
		phoneReceiver = new PhoneReceiver();
		registerReceiver(phoneReceiver, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
	}
	
	/**
	 * When a phone-state broadcast arrives, any brightness panel is popped. Then, for any intent,
	 * the light state is set to off and the current light type is re-applied through
	 * flashLightChange.
	 */
	public class PhoneReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
				getSupportFragmentManager().popBackStack();
			}
			fragmentDestoryView();
			flashLightChange(torchConstant.flashlightType);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Undoes the listeners and resources set up in onResume. The GPS is toggled only when it
		// is enabled.
		flashLightControlContainer.destoryCompass();
		if (LocationBaidu.isGPSEnable(this))
			locabd.toggleGPS();
		mLocationClient.stop();
		unregisterReceiver(phoneReceiver);
		phoneReceiver = null;
		releaseWakeLock();
	}

	@Override
	public void lalongloc(String weidu, String jingdu, String add) {
		// Coordinates are updated only when the longitude is non-empty. Both values are formatted
		// through JingWeiDuChange.
		if (jingdu != null && !jingdu.equals("")) {
			weidutext.setText("北纬" + locabd.JingWeiDuChange(weidu));
			jingdutext.setText("东经" + locabd.JingWeiDuChange(jingdu));
		}

	}

	@Override
	public void hb(String hb) {
		haibatext.setText(hb);
	}
	/**
	 * Loads the new theme's bitmaps for the background, alarm icon, altitude panel, control
	 * container and find button before showThemeImage applies them.
	 */
	private void loadThmemImage(){
		BitmapUtil.getThemeBitmap(getApplicationContext(), R.drawable.background);
		BitmapUtil.getThemeBitmap(getApplicationContext(), R.drawable.alarm);
		BitmapUtil.getThemeBitmap(getApplicationContext(), R.drawable.haiba_bg);
		flashLightControlContainer.loadThemeImage();
		btnfind.loadThemeImage();
	}
	
	/**
	 * Re-applies every themed piece: text colours and touch listeners, the background with its
	 * resource fallback, the alarm icon and the altitude panel. It re-runs the type view's
	 * onCheckedChanged with its current selection so the selector redraws with the new images.
	 */
	private void showThemeImage(){
		showTextColor();
		Drawable drawable = BitmapUtil.getThemeBitmapDrawable(getApplicationContext(), R.drawable.background);
		if (drawable == null) {
			flBg.setBackgroundResource(R.drawable.background);
		} else {
			flBg.setBackgroundDrawable(drawable);
		}
		
		showAlarmImage(BitmapUtil.getThemeBitmapDrawable(getApplicationContext(), R.drawable.alarm));
		
		haibobg.setBackgroundDrawable(BitmapUtil.getThemeBitmapDrawable(getApplicationContext(), R.drawable.haiba_bg));
		flashLightTypeView.onCheckedChanged(flashLightTypeView, flashLightTypeView.getCheckedRadioButtonId());
		flashLightControlContainer.showThemeImage();
		btnfind.showImage();
	}
	/**
	 * Clears the memory cache and reloads theme data and images immediately, but only flags the
	 * visible update through `isChangeTheme`. The elapsed loading time is measured and logged.
	 */
	private ChangeThemeObsever changeThemeObsever=new ChangeThemeObsever() {
		
		@Override
		public void changeTheme() {
			isChangeTheme=true;
			long time1=System.currentTimeMillis();
			ObjectFactory.getInstance().getMemoryCache().clear();
			initImportantThemeData();
			loadThmemImage();
			long time2=System.currentTimeMillis();
			L.e("torchdev", "换肤加载时间 = "+(time2-time1));
		}
	};
	
	/**
	 * Reads the saved skin id, defaulting to 0, into the shared constants and recomputes the
	 * bitmap scale size. It runs at startup and after every theme change.
	 */
	private void initImportantThemeData(){
		spTheme = getSharedPreferences(SP_NAME_THEME, Context.MODE_PRIVATE);
		spUpdate=getSharedPreferences(SP_NAME_UPDATE, Context.MODE_PRIVATE);
		objectFactory = ObjectFactory.getInstance();
		int theme = spTheme.getInt(SP_KEY_SKIN, 0);
		objectFactory.getConstantUtil().currentTheme = theme;
		BitmapUtil.initBitmapScaleSize(getResources());
	}

	@Override
	public void flashLightChange(int type) {
		try {
			// Any open panel is popped first so that at most one brightness panel sits on the back
			// stack. Exceptions from the pop are ignored.
			if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
				getSupportFragmentManager().popBackStack();
			}
		} catch (Exception e) {
		}

		BaseBrightnessFragment brightnessFragment = null;
		
		// Type 0 turns the service light off and shows the screen light. Type 1 only syncs the
		// service light. Type 2 syncs it and shows the flashlight brightness panel. Panels are
		// pushed only while the flashlight state is on.
		switch(type) {
		case FlashLightTypeView.SCREEN:
			flashLightControlContainer.stopBlinkTask();
			Light.switchForServiceLight(getApplicationContext(), false);
			if(flashLightControlContainer.isFlashLightState()) 
				brightnessFragment = new ScreenBrightnessFragment();
			break;
		case FlashLightTypeView.FLASHLIGHT:
			Light.switchForServiceLight(getApplicationContext(), flashLightControlContainer.isFlashLightState());
			break;
		case FlashLightTypeView.SCREEN_FLASHLIGHT:
			flashLightControlContainer.stopBlinkTask();
			Light.switchForServiceLight(getApplicationContext(), flashLightControlContainer.isFlashLightState());
			if(flashLightControlContainer.isFlashLightState()) 
				brightnessFragment = new ScreenBrightnessFlashlightFragment();
			break;
		}
		
		// The panel goes onto the back stack so that a back press closes it. Commit failures are
		// swallowed.
		if(brightnessFragment!=null){
			try{
				FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
				fragmentTransaction.replace(R.id.brightness, brightnessFragment);
				fragmentTransaction.addToBackStack(null);
				fragmentTransaction.commitAllowingStateLoss();
			}catch(Exception e){
				
			}
		}
	}

	/**
	 * 显示更新图标
	 * 
	 * @param checkUpdates
	 */
	private void showUpdatePoint(List<CheckUpdate> checkUpdates) {
		try {

			// Slots 0 to 3 stand for skin, plug, recommend and lock screen. Entries of
			// checkUpdates are matched by position, so the server list must keep that order. Fewer
			// than four entries leave the rest false. A fifth entry throws, the catch below logs
			// it, and no edits are committed.
			boolean[] compareData = new boolean[4];

			int skinTime = spUpdate.getInt(SP_KEY_UPDATE_SKIN, 0);
			int skinPlug = spUpdate.getInt(SP_KEY_UPDATE_PLUG, 0);
			int skinRecommend = spUpdate.getInt(SP_KEY_UPDATE_RECOMMEND, 0);
			int skinLockScreen = spUpdate.getInt(SP_KEY_UPDATE_LOCKSCREEN, 0);

			int[] compareObjects = new int[] { skinTime, skinPlug, skinRecommend, skinLockScreen };
			String[] keys = new String[] { SP_KEY_UPDATE_SKIN, SP_KEY_UPDATE_PLUG, SP_KEY_UPDATE_RECOMMEND, SP_KEY_UPDATE_LOCKSCREEN };
			int index = 0;
			SharedPreferences.Editor editor = spUpdate.edit();
			for (CheckUpdate checkUpdate : checkUpdates) {
				// An entry counts as new when its lastDate is greater than the stored value, which
				// is then replaced. For example, a stored 100 and a received 120 set the slot to
				// true and store 120.
				if (checkUpdate.lastDate > compareObjects[index]) {
					compareData[index] = true;
					editor.putInt(keys[index], checkUpdate.lastDate);
				}
				index++;
			}
			// The per-kind show flags persist in preferences, so once set they keep the constants'
			// update flags true on later checks even without new data.
			if (compareData[0] || spUpdate.getBoolean(SP_KEY_UPDATE_SKIN_SHOW, false)) {
				editor.putBoolean(SP_KEY_UPDATE_SKIN_SHOW, true);
				torchConstant.isCheckUpadteSkin = true;
			}

			boolean isUpdatePlugShow = spUpdate.getBoolean(SP_KEY_UPDATE_PLUG_SHOW, false);
			if (compareData[1]) {
				torchConstant.isCheckUpadtePlug = true;
				editor.putBoolean(SP_KEY_UPDATE_PLUG_SHOW, compareData[1]);
			} else {
				if (isUpdatePlugShow) {
					torchConstant.isCheckUpadtePlug = true;
				}
			}

			boolean isUpdateRecommendShow = spUpdate.getBoolean(SP_KEY_UPDATE_RECOMMEND_SHOW, false);
			if (compareData[2]) {
				editor.putBoolean(SP_KEY_UPDATE_RECOMMEND_SHOW, true);
				torchConstant.isCheckUpadteRecommend = true;
			} else {
				if (isUpdateRecommendShow) {
					torchConstant.isCheckUpadteRecommend = true;
				}
			}
			
			boolean isUpdateLockScreenShow = spUpdate.getBoolean(SP_KEY_UPDATE_LOCKSCREEN_SHOW, false);
			if (compareData[3]) {
				editor.putBoolean(SP_KEY_UPDATE_LOCKSCREEN_SHOW, true);
				torchConstant.isCheckUpdateLockScreen = true;
			} else {
				if (isUpdateLockScreenShow) {
					torchConstant.isCheckUpdateLockScreen = true;
				}
			}

			editor.commit();

			// The home marker appears only for skin, plug or recommend updates found in this
			// check; lock-screen updates and persisted flags do not show it. onStop hides it
			// again.
			if(compareData[0] || compareData[1] || compareData[2]) {
				ivUpdateFlag.setVisibility(View.VISIBLE);
				ivUpdateFlag.setBackgroundResource(R.drawable.ic_home_new_update);
			}
		} catch (Exception e) {
			L.e("torchdev",  "error showUpdatePoint" + e.getMessage());
		}
	}

	@Override
	public void fragmentDestoryView() {
		flashLightControlContainer.setFlashlightState(false);
	}

	@Override
	protected void onStop() {
		super.onStop();
		ivUpdateFlag.setVisibility(View.INVISIBLE);
	}

	/**
	 * Releases container and button images and sets the static running flag back to false.
	 */
	@Override
	protected void clearMemory() {
		flashLightControlContainer.recycle();
		btnfind.clearMemory();
		System.gc();
		TorchConstant.isRunApp=false;
	}
	/**
	 * 自定义更新
	 */
	private void customUpdate(){
		// Checks for an app update only when Utils.getAPNType does not return -1.
		if(Utils.getAPNType(this)!=-1)
		UpdateManager.getUpdateManager().checkAppUpdate(this, false);
	}
	/**
	 * 注册手机锁屏广播
	 */
	public void registerBoradcastReceiver() {  
	        IntentFilter myIntentFilter = new IntentFilter();  
	        myIntentFilter.addAction(Intent.ACTION_USER_PRESENT);  
	        //注册广播      
	        registerReceiver(mBroadcastReceiver, myIntentFilter);   
	} 
	
	/**
	 * Action strings that `mReceiver` listens for to turn the switch state on or off.
	 */
	public final static String ACTION_LIGHT_ON = "light_on";
	public final static String ACTION_LIGHT_OFF = "light_off";
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mReceiver);
		unregisterReceiver(mBroadcastReceiver);
		changeThemeObservable.detach(changeThemeObsever);
		ObjectFactory.getInstance().getMemoryCache().clear();
	}
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ACTION_LIGHT_ON)) {
				flashLightControlContainer.setFlashlightState(true);
			} else if (action.equals(ACTION_LIGHT_OFF)) {
				flashLightControlContainer.setFlashlightState(false);
			}
		}
	};
	
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {	
		@Override
		public void onReceive(Context context, Intent intent) {
			// After an unlock, the service light is switched on again if the light was marked
			// open.
			if(Light.isOpenFlashlight){
				//重新打开手电筒
				Light.switchForServiceLight(context, true);
			 }
		}
	};
	
	private void releaseWakeLock() {
		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
	}
	
	/**
	 * Creates and acquires the lock only when none is held, so repeated resumes never stack locks.
	 * SCREEN_BRIGHT_WAKE_LOCK keeps the screen on at full brightness, and the tag is the class
	 * name.
	 */
	private void acquireWakeLock() {
		if (wakeLock == null) {
			PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, this.getClass().getCanonicalName());
			wakeLock.acquire();
		}
	}
	/**
	 * First tries to launch the model's installed package. If that fails and intentUrl is set, the
	 * default web link opens the locker app if it is installed, or otherwise a browser, with a
	 * toast when no browser handles it. Any other intentUrl is treated as an in-app activity class
	 * name and started with the `fromHome` extra; an unknown class starts nothing. An empty
	 * intentUrl opens the download dialog.
	 */
	public void onclickkuaijie(PlugModel model) {
		if(!runApp(model.pname)){
			if(!TextUtils.isEmpty(model.intentUrl)){
				
				if (model.intentUrl.equals("http://openbox.mobilem.360.cn/index/d/sid/2300778")) {
					// 默认浏览器打开
					if(!runApp("com.sskj.applocker")){
						try{
							Uri uri = Uri.parse(model.intentUrl);
							Intent it = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(it);
						}catch (Exception e) {
							Toast.makeText(this, "请安装浏览器！", Toast.LENGTH_SHORT).show();
						}
					}
				
				} else {
					Class<?> activityClass = null;
					try {
						activityClass = Class.forName(model.intentUrl);
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
					if (activityClass != null) {
						Intent intent = new Intent(this, activityClass);
						intent.putExtra("fromHome", true);
						startActivity(intent);
					}
				}
				
			}else{
				DownloadDialog downloadDialog=new DownloadDialog(this, model, options);
				downloadDialog.show();
			}
		}
	}
	/**
	 * Returns true only when the package is installed and its launch intent started.
	 * getLaunchIntentForPackage returns null for a package with no launcher activity,
	 * startActivity then throws, and the catch returns false.
	 */
	private boolean runApp(String packageName){
		boolean result=false;
		PackageInfo packageInfo = null;
		// 按照每个app 特有的包名来
		try {
			packageInfo = getPackageManager().getPackageInfo(packageName,
					0);
		} catch (PackageManager.NameNotFoundException e) {
			packageInfo = null;
			e.printStackTrace();
		}
		if (packageInfo != null) {
			try {
				PackageManager packageManager =getPackageManager();
				Intent resolveIntent = packageManager
						.getLaunchIntentForPackage(packageName);
				startActivity(resolveIntent);
				result=true;
			} catch (Exception e) {
				result=false;
			}
		}
		return result;
		
	}
}
