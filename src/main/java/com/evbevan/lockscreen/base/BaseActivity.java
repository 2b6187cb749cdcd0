/*
 * Base for activities: setContentView(int) inflates the layout and then runs initViews, initData
 * and initListeners in that order. Views can be looked up before data fills them, and listeners
 * are bound last. Resume and pause are reported to MobclickAgent.
 */
package com.evbevan.lockscreen.base;

import android.support.v4.app.FragmentActivity;

import com.umeng.analytics.MobclickAgent;

/**
 * Lock-screen screens without the wallpaper: setContentView runs the subclass hooks in order.
 */
public abstract class BaseActivity extends FragmentActivity {

	protected abstract void initViews();

	protected abstract void initData();

	protected abstract void initListeners();

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		initViews();
		initData();
		initListeners();
	}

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
}
