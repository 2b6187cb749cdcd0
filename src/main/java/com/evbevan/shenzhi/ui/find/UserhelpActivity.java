/*
 * Styles the title bar and fills texta001 with the help string. Tapping textfeedback opens
 * FeedBackActivity.
 */
package com.evbevan.shenzhi.ui.find;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evbevan.shenzhi.R;
import com.evbevan.shenzhi.ui.BaseActivity;
import com.evbevan.shenzhi.ui.ShareTitleActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 使用帮助: the help text, and a link to the feedback screen.
 */
public class UserhelpActivity extends ShareTitleActivity implements View.OnClickListener {
	private TextView texta001, textfeedback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usehelp);
		// Logs the UMENG_HELP event through MobclickAgent each time the activity is created.
		MobclickAgent.onEvent(this, BaseActivity.UMENG_HELP);
	}

	@Override
	protected void initView() {
		texta001 = (TextView) findViewById(R.id.texta001);
		textfeedback = (TextView) findViewById(R.id.textfeedback);
	}

	@Override
	protected void initListener() {
		textfeedback.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		setTitleBackground(R.drawable.ic_find_title_bg);
		setTitleBackBtn(R.drawable.button_back_set_bg);
		setTitleNameColor(getResources().getColor(R.color.find_title));
		setTitleName(R.string.usehelp);
		texta001.setText(R.string.usehelp_content);
	}

	@Override
	public void onClick(View v) {
		// The id is checked because the activity itself serves as the click listener.
		if (v.getId() == R.id.textfeedback) {
			startActivity(new Intent(this, FeedBackActivity.class));
		}
	}

	@Override
	protected void clearMemory() {
	}
}
