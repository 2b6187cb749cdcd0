/*
 * Shows a draggable icon overlay above the lock screen and removes it when the device is unlocked
 * or a call comes in. onCreate registers WindowBroadCastReceiver for screen events and
 * PhoneStatReceiver for call state. On screen-on the icon is added only if the keyguard is up, and
 * isRemove records whether it is attached. Touches drag the icon, save its offset to preferences
 * on release and feed a GestureDetector, which calls Light.shakeOpenForServiceLight or
 * Light.stopForServiceLight. A screen-bright wake lock is held while the finger is down and kept
 * after a double tap.
 */
package com.evbevan.shenzhi.service;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evbevan.light.Light;
import com.evbevan.shenzhi.R;
import com.evbevan.shenzhi.util.ObjectFactory;
import com.umeng.analytics.MobclickAgent;

public class WindowService extends Service
{
	/** 定义浮动窗口布局 */
	private View view_window;
	/** 浮动窗口按钮 */
	private ImageView mImageView;
	/**
	 * One params object is reused for every add and drag update; the WindowBroadCastReceiver
	 * constructor creates it, and onCreate builds that receiver before anything reads it.
	 */
	private WindowManager.LayoutParams layoutParams;
	/** 创建浮动窗口设置布局参数的对象 */
	private WindowManager wm;
	/**
	 * Recreated on each add in viewScreen; TouchListener passes every event to it after its own
	 * switch, so it must exist before the first touch.
	 */
	private GestureDetector mGestureDetector;
	/**
	 * Vibration length in milliseconds, used by RunnableVibrate.
	 */
	private final long milliseconds=200;
	private Vibrator vib;
	/**
	 * Same text as the platform's phone-state-changed broadcast action; registerIt listens for it.
	 */
	public static final String B_PHONE_STATE = "android.intent.action.PHONE_STATE";
	private BroadcastReceiver receiver;
	/**
	 * Set to the display size in onCreate, but each screen-on overwrites both with the saved
	 * overlay x and y, and viewScreen copies them into layoutParams.
	 */
	private int mheigth = 0;
	private int mwidth = 0;
	/**
	 * Latest overlay offset, written to preferences on every ACTION_UP.
	 */
	private int x_w;
	private int y_w;
	/**
	 * True while the overlay is not attached; every removeView checks it first, because removing a
	 * view that is not attached throws.
	 */
	private boolean isRemove = true;
	/**
	 * Last start intent, reused by onDestroy to restart the service.
	 */
	private Intent intent = null;
	/**
	 * Offset captured at ACTION_DOWN; each move adds the total finger displacement to it, so steps
	 * do not pile up.
	 */
	private int paramX;
	private int paramY;
	private int moveX;
	private int moveY;
	/**
	 * Set by a long press so the next ACTION_UP turns the light off and drops the wake lock.
	 */
	private boolean positionMovedFlag = false;
	/** Set by a double tap so its finger lift keeps the wake lock; any release clears it. */
	private boolean doubleTapLightFlag = false;
	private PowerManager.WakeLock wakeLock;
	
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		shared_windmanager_kuaijie = getSharedPreferences("kuaijiewind", Context.MODE_PRIVATE);
		WindowManager windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		mwidth = display.getWidth(); // 屏幕的宽度
		mheigth =  display.getHeight(); // 屏幕的高度
		receiver = new WindowBroadCastReceiver();
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		registerReceiver(receiver, filter);
		vib = (Vibrator)getSystemService(Service.VIBRATOR_SERVICE);
		registerIt();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		this.intent = intent;
		// START_STICKY asks the system to recreate the service after it is killed, possibly with a
		// null intent, which is why onDestroy checks for null.
		return START_STICKY;
	}
	
	@Override
	public void onDestroy()
	{
		if (receiver != null)
		{
			// 取消监听广播
			unregisterReceiver(receiver);
			// Both receivers are registered in onCreate, so they are unregistered together;
			// viewOff then detaches the overlay if it is showing.
			unregisterReceiver(PhoneStatReceiver);
			((WindowBroadCastReceiver)receiver).viewOff();
		}
		// The service restarts itself with the last start intent only while ConstantUtil.lockscreen
		// is still on (stopWindowService clears it first).
		if (ObjectFactory.getInstance().getConstantUtil().lockscreen)
		{
			if (intent != null)
			{
				startService(intent);
			}
		}
		super.onDestroy();
	}
	
	/** 申请设备电源锁 */
	private void acquireWakeLock()
	{
		// Acquired at most once while held, so a single release is enough; release sets the field
		// back to null so the next acquire makes a new lock.
		if (null == wakeLock)
		{
			PowerManager pm = (PowerManager)this.getSystemService(Context.POWER_SERVICE);
			// Keeps the screen on at full brightness; the class name serves as the lock's tag.
			wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, this.getClass().getCanonicalName());
			wakeLock.acquire();
		}
	}
	
	/** 释放设备电源锁 */
	private void releaseWakeLock()
	{
		doubleTapLightFlag = false;
		if (null != wakeLock && wakeLock.isHeld())
		{
			wakeLock.release();
			wakeLock = null;
		}
	}
	
	private class RunnableVibrate implements Runnable
	{
		@Override
		public void run()
		{
			vib.vibrate(milliseconds);
		}
	}
	
	/**
	 * Its constructor sets up the outer wm and layoutParams; onReceive shows the icon on screen-on
	 * and hides it on user-present, which is sent after unlock.
	 */
	class WindowBroadCastReceiver extends BroadcastReceiver
	{
		public WindowBroadCastReceiver()
		{
			wm = (WindowManager)getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
			layoutParams = new WindowManager.LayoutParams();
		}
		
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			if (Intent.ACTION_SCREEN_ON.equals(action))
			{
				// 显示浮窗
				mwidth = shared_windmanager_kuaijie.getInt("x", -mwidth / 2);
				mheigth = shared_windmanager_kuaijie.getInt("y", 0);
				viewScreen();
				// Screen-on drops any wake lock left over from an earlier touch.
				releaseWakeLock();
			}
			else if (Intent.ACTION_USER_PRESENT.equals(action))
			{
				releaseWakeLock();
				viewOff();
			}
		}
		
		public void viewScreen()
		{
			view_window = getView_window();
			if (view_window != null)
			{
				if (isRemove)
				{
					// Added only while the keyguard is up, so turning on the screen with no lock
					// screen leaves the overlay hidden.
					if (isKeyGuard())
					{
						mGestureDetector = new GestureDetector(getApplicationContext(), new FlashLightGestureListener());
						mImageView.setOnTouchListener(new TouchListener());
						view_window.setOnLongClickListener(new LongListener());
						// A system overlay type; FLAG_NOT_FOCUSABLE keeps key input away from it
						// and FLAG_NOT_TOUCH_MODAL lets touches outside it reach the windows
						// below.
						layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
						layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
						layoutParams.x = mwidth;
						layoutParams.y = mheigth;
						layoutParams.format = PixelFormat.RGBA_8888;
						layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
						layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
						layoutParams.alpha = 1f;
						wm.addView(view_window, layoutParams);
						isRemove = false;
					}
				}
			}
		}
		
		public void viewOff()
		{
			if (view_window != null)
			{
				if (!isRemove)
				{
					wm.removeView(view_window);
					isRemove = true;
				}
			}
		}
		
		private View getView_window()
		{
			if (view_window != null)
			{
				return view_window;
			}
			// Built once and cached by viewScreen in view_window; mImageView is that same object,
			// so listeners set on it apply to the attached view.
			mImageView = new ImageView(getApplicationContext());
			mImageView.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.kuaijieicon));
			mImageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			return mImageView;
		}
		
		public int getStatusBarHeight()
		{
			int resId = 0;
			int height = 0;
			try
			{
				// Reads the internal status bar dimension by reflection; any failure is printed
				// and 0 is returned.
				Class<?> clazz = Class.forName("com.android.internal.R$dimen");
				Object object = clazz.newInstance();
				resId = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
				height = getApplicationContext().getResources().getDimensionPixelSize(resId);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return height;
		}
		
		private class FlashLightGestureListener extends GestureDetector.SimpleOnGestureListener
		{
			@Override
			public boolean onDoubleTap(MotionEvent e)
			{
				// The detector reports a double tap on the second ACTION_DOWN, after TouchListener
				// has already taken the wake lock; the flag makes the matching ACTION_UP keep it.
				acquireWakeLock();
				doubleTapLightFlag = true;
				Light.shakeOpenForServiceLight(getApplicationContext());
				MobclickAgent.onEvent(getApplicationContext(), "SZ_SP", "锁屏开关");
				return false;
			}
			
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e)
			{
				// Fires only after the double-tap timeout passes with no second tap, so a lone tap
				// turns the light off and drops the wake lock.
				releaseWakeLock();
				Light.stopForServiceLight(getApplicationContext());
				return false;
			}
		}
		
		class LongListener implements View.OnLongClickListener
		{
			@Override
			public boolean onLongClick(View v)
			{
				// The light stays on only while the finger is down, because ACTION_UP sees this
				// flag and stops it.
				positionMovedFlag = true;
				Light.shakeOpenForServiceLight(getApplicationContext());
				MobclickAgent.onEvent(getApplicationContext(), "SZ_SP", "锁屏开关");
				return false;
			}
		}
		
		class TouchListener implements View.OnTouchListener
		{
			int lastX, lastY;
			
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				switch (event.getAction())
				{
				// Raw coordinates are screen-relative, so they stay valid while the window moves
				// under the finger.
				case MotionEvent.ACTION_DOWN:
					lastX = (int)event.getRawX();// 获取触摸事件触摸位置的原始X坐标
					lastY = (int)event.getRawY();
					paramX = layoutParams.x;
					paramY = layoutParams.y;
					x_w = paramX;
					y_w = paramY;
					acquireWakeLock();
					break;
				case MotionEvent.ACTION_UP:
					// x_w/y_w hold the position at ACTION_DOWN, moved by a drag past the
					// threshold; the next screen-on restores them.
					shared_windmanager_kuaijie.edit().putInt("x", x_w).commit();
					shared_windmanager_kuaijie.edit().putInt("y", y_w).commit();
					if (positionMovedFlag)
					{
						Light.stopForServiceLight(getApplicationContext());
						positionMovedFlag = false;
						doubleTapLightFlag = false;
					}
					if (!doubleTapLightFlag)
					{
						releaseWakeLock();
					}
					break;
				case MotionEvent.ACTION_MOVE:
					moveX =  (int)event.getRawX() - lastX;
					moveY =  (int)event.getRawY() - lastY;
					System.out.println(moveX + "   " + moveY);
					// A move only shifts the icon when one axis passes 4 pixels, so a tap leaves
					// it in place. Example: down at raw (100,200) with the icon at (10,20), then a
					// move to (103,210); moveY is 10, so the icon goes to (13,30).
					if (Math.abs(moveX) > 4 || Math.abs(moveY) > 4)
					{
						layoutParams.x = paramX + moveX;
						layoutParams.y = paramY + moveY;
						x_w = layoutParams.x;
						y_w = layoutParams.y;
						// 刷新
						wm.updateViewLayout(v, layoutParams);
					}
				}
				// Returning false lets the view's own touch handling run, and the long-click
				// listener set in viewScreen makes that handling detect long presses.
				mGestureDetector.onTouchEvent(event);
				return false;
			}
		}
	};
	
	/**
	 * Removes the overlay and drops the wake lock when a call rings or is answered; idle does
	 * nothing, so the icon returns only on the next screen-on.
	 */
	private BroadcastReceiver PhoneStatReceiver = new BroadcastReceiver()
	{
		public void onReceive(Context context, Intent intent)
		{
			if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL))
			{
				@SuppressWarnings("unused")
				String phoneNumber= intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
			}
			else
			{
				TelephonyManager tm = (TelephonyManager)context.getSystemService(Service.TELEPHONY_SERVICE);
				switch (tm.getCallState())
				{
				case TelephonyManager.CALL_STATE_RINGING:
					releaseWakeLock();
					if (null != view_window)
					{
						if (!isRemove)
						{
							wm.removeView(view_window);
							isRemove = true;
						}
					}
					break;
				case TelephonyManager.CALL_STATE_OFFHOOK:
					releaseWakeLock();
					if (null != view_window)
					{
						if (!isRemove)
						{
							wm.removeView(view_window);
							isRemove = true;
						}
					}
					break;
				case TelephonyManager.CALL_STATE_IDLE:
					break;
				}
			}
		}
	};
	
	private SharedPreferences shared_windmanager_kuaijie = null;
	
	public void registerIt()
	{
		IntentFilter PhoneIntentFilter = new IntentFilter();
		PhoneIntentFilter.addAction(B_PHONE_STATE);
		// Highest possible priority for this receiver.
		PhoneIntentFilter.setPriority(Integer.MAX_VALUE);
		registerReceiver(PhoneStatReceiver, PhoneIntentFilter);
	}
	
	/** 检测键盘锁是否开启 */
	public boolean isKeyGuard()
	{
		KeyguardManager keyguardManager = (KeyguardManager)getSystemService(Context.KEYGUARD_SERVICE);
		// True while the keyguard is shown or input is restricted by it.
		return keyguardManager.inKeyguardRestrictedInputMode();
	}
}
