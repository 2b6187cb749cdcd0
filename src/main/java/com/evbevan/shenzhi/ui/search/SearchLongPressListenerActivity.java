/*
 * An activity that, when created, starts an activity in another package by explicit component
 * name. Its BaseActivity hooks are all left empty.
 */
package com.evbevan.shenzhi.ui.search;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.evbevan.shenzhi.ui.BaseActivity;

public class SearchLongPressListenerActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = new Intent();
		// An explicit component targets that class directly. If the package isn't installed,
		// startActivity throws ActivityNotFoundException.
		intent.setComponent(new ComponentName("com.sskj.flashlight", "com.sskj.flashlight.SSFlashLightActivity"));
		startActivity(intent);
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void clearMemory() {

	}

}
