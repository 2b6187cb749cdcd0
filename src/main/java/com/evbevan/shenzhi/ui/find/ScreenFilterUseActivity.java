/*
 * Static help screen that sets its layout and styles the shared title bar the same way as
 * ScreenFilterActivity, with the how-to-use title.
 */
package com.evbevan.shenzhi.ui.find;

import android.os.Bundle;

import com.evbevan.shenzhi.R;
import com.evbevan.shenzhi.ui.ShareTitleActivity;

/**
 * 护眼精灵使用页面
 */
public class ScreenFilterUseActivity extends ShareTitleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_screenfilter_use);
	}

	/**
	 * This screen has no views to look up and no listeners.
	 */
	@Override
	protected void initView() {
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void initData() {
		setTitleBackground(R.drawable.ic_find_title_bg);
		setTitleBackBtn(R.drawable.button_back_bg);
		setTitleNameColor(getResources().getColor(R.color.find_title));
		setTitleName(R.string.screenfilter_how2use);
	}

	@Override
	protected void clearMemory() {

	}
}
