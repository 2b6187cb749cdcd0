/*
 * Shows the tool grid in a ViewPager above a row of page-indicator dots, and queries the server
 * for plug entries in the background using device details. initData gathers the OS release, model,
 * device ID and subscriber ID, queues the query, then builds FindPagerAdapter and one dot per
 * adapter page. The query result arrives on handlertype, where each entry of type "4" has its fav
 * value stored under its id in the "cjshow" preferences. topHandler is passed to the adapter so a
 * message with what 1 rebuilds its pages through setTop. Pressing back opens MainActivity and
 * finishes this screen.
 */
package com.evbevan.shenzhi.ui.find;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evbevan.shenzhi.R;
import com.evbevan.shenzhi.model.MessageType;
import com.evbevan.shenzhi.model.PlugModel;
import com.evbevan.shenzhi.ui.ShareTitleActivity;
import com.evbevan.shenzhi.ui.home.MainActivity;
import com.evbevan.shenzhi.util.L;
import com.evbevan.shenzhi.util.ObjectFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FindActivity extends ShareTitleActivity {

	private ViewPager mViewPager;
	private FindPagerAdapter mViewPagerAdapter;
	private LinearLayout ll_points;
	private String RELEASE;
	private String MODEL;
	private String DeviceId;
	private String SubscriberId = "0";
	private ExecutorService executors = Executors.newSingleThreadExecutor();
	ProgressDialog dialog;
	private List<PlugModel> models;
	private List<PlugModel> showrecommends = null;
	private Handler topHandler;
	ObjectFactory objectFactory;
	/**
	 * Preferences named "cjshow", keyed by plug id, holding the fav integer of each type "4"
	 * entry.
	 */
	private SharedPreferences sharecjcj;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find);
	}

	@Override
	protected void initView() {
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		ll_points = (LinearLayout) findViewById(R.id.points);
	}

	@Override
	protected void initListener() {
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Every dot is restyled on each page change: the selected position gets
				// point_unselect and the rest point_selected, the same scheme AddPoint uses for
				// page 0.
				for (int i = 0; i < mViewPagerAdapter.page; i++) {
					ImageView button = (ImageView) ll_points.getChildAt(i);
					// Positions with no dot child are skipped.
					if (button != null) {
						if (i == position) {
							button.setBackgroundResource(R.drawable.point_unselect);
						} else {
							button.setBackgroundResource(R.drawable.point_selected);
						}
					}
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	@Override
	protected void clearMemory() {

	}

	@Override
	protected void initData() {
		sharecjcj = getSharedPreferences("cjshow", MODE_PRIVATE);
		// Created here and handed to the adapter; a message with what 1 makes the adapter re-read
		// its pages.
		topHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 1:
					if (mViewPagerAdapter != null) {
						mViewPagerAdapter.setTop();
					}
					break;
				}

			};
		};

		RELEASE = android.os.Build.VERSION.RELEASE;
		MODEL = android.os.Build.MODEL;
		TelephonyManager tm = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
		// TelephonyManager can return null for these IDs; the task replaces any null with the text
		// "null" before sending.
		DeviceId = tm.getDeviceId();
		SubscriberId = tm.getSubscriberId();

		dialog = new ProgressDialog(this);
		dialog.setTitle(null);
		dialog.setMessage("数据加载中...");

		// The query runs asynchronously, so the adapter below is built at once with whatever
		// models holds when this line runs.
		executors.submit(task);
		mViewPagerAdapter = new FindPagerAdapter(this, models, topHandler);
		mViewPager.setAdapter(mViewPagerAdapter);
		// Dots are added after the adapter exists because their count comes from its page field.
		AddPoint();
	}
	private Runnable task = new Runnable() {
		public void run() {

			Message msg = new Message();
			if(RELEASE ==null){
				RELEASE = "null";
			}
			if(MODEL == null){
				MODEL = "null";
			}	
			if(DeviceId == null ){
				DeviceId = "null";
			}
			if(SubscriberId == null){
				SubscriberId = "null";
			}
			// Sends the version name, the four device values and three fixed string arguments to
			// adquery, then posts its return value to handlertype.
			msg.obj = ObjectFactory.getInstance().getTorchTask(getApplicationContext()).adquery(getVersion(), RELEASE, MODEL, DeviceId, SubscriberId, "71", "24", "1");
			handlertype.sendMessage(msg);
		}
	};
	private Handler handlertype = new Handler() {
		public void handleMessage(android.os.Message msg) {

			// The cast expects adquery to return a list of PlugModel or null.
			models = (List<PlugModel>) msg.obj;
			if (models != null && !models.isEmpty()) {
				int recommendSize = models.size();
				showrecommends = new ArrayList<PlugModel>();
				for (int i = 0; i < recommendSize; i++) {
					// Entries not of type "4" are gathered into showrecommends; each type "4"
					// entry only has its fav written to preferences.
					if (!models.get(i).type.equals("4")) {
						showrecommends.add(models.get(i));
					} else {
						sharecjcj.edit().putInt(models.get(i).id, models.get(i).fav).commit();
					}
				}
			}
			
			// The gathered entries are appended back onto models itself.
			if (showrecommends != null) {
				for (int i = 0; i < showrecommends.size(); i++) {
					models.add(showrecommends.get(i));
				}
			}
			
			// Walks the extended list and writes fav under id for each type "4" entry; commit
			// writes each change synchronously.
			if (models != null && !models.isEmpty()) {
				
				for (int i = 0; i < models.size(); i++) {
					if (models.get(i).type.equals("4")) {
						sharecjcj.edit().putInt(models.get(i).id, models.get(i).fav).commit();
					}
				}
				
			}

		};
	};
	/**
	 * 添加提示btn
	 */
	public void AddPoint() {
		// One dot per adapter page, for example 19 plugs at 12 per page give 2 dots.
		for (int i = 0; i < mViewPagerAdapter.page; i++) {
			ImageView button = new ImageView(this);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Left and right margins of 10 pixels space the dots apart.
			layoutParams.setMargins(10, 0, 10, 0);
			if (i == 0) {
				button.setBackgroundResource(R.drawable.point_unselect);
			} else {
				button.setBackgroundResource(R.drawable.point_selected);
			}
			button.setLayoutParams(layoutParams);
			ll_points.addView(button);
		}
	}

	private void moveView(View v, int startX, int toX, int startY, int toY, long delayTime) {
		// setFillAfter keeps the view at its end position once the animation finishes.
		TranslateAnimation anim = new TranslateAnimation(startX, toX, startY, toY);
		anim.setDuration(delayTime);
		anim.setFillAfter(true);
		v.startAnimation(anim);
	}


	/**
	 * Returns the app's version name, or the string "空" if the package lookup throws.
	 */
	public String getVersion() {
		String version ;
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			version = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			version = "空";
		}
		return version;
	}

	/**
	 * Starts another installed package by name; any exception from the lookup or the launch is
	 * swallowed.
	 */
	private void runApp(String name) {
		try {
			PackageManager packageManager = this.getPackageManager();
			Intent intent = new Intent();
			intent = packageManager.getLaunchIntentForPackage(name);
			startActivity(intent);
		} catch (Exception e) {

		}
	}
	/**
	 * Logs the IO and JSON error message types; other message types are ignored.
	 */
	Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case MessageType.MESSAGE_TYPE_IO_EXCEPTION:
				L.e("jdoe", "获取数据出错:MESSAGE_TYPE_IO_EXCEPTION");
				break;
			case MessageType.MESSAGE_TYPE_JSON_EXCEPTION:
				L.e("jdoe", "获取数据出错:MESSAGE_TYPE_JSON_EXCEPTION");
				break;
			default:
					break;
			}
		};
	};
	
	 @Override
	public void onBackPressed() {
		super.onBackPressed();
		// After the default back handling, explicitly starts MainActivity and then finishes this
		// screen.
		Intent it = new Intent(FindActivity.this, MainActivity.class);
		startActivity(it);
		finish();
	}

}
