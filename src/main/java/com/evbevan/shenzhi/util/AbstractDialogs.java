/*
 * Subclasses pass their layout id to the constructor, and every dialog gets the Theme_Dialog
 * style.
 */
package com.evbevan.shenzhi.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.evbevan.shenzhi.R;

/**
 * 对话框基类：onCreate 中加载构造时给出的布局，子类随后 findViewById
 */
public abstract class AbstractDialogs extends Dialog {

	protected Context context;
	private int layoutResId;

	public AbstractDialogs(Context context, int layoutResId) {
		super(context, R.style.Theme_Dialog);
		this.context = context;
		this.layoutResId = layoutResId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate runs on the first show() or create(), so views from this layout can be found
		// only after that.
		setContentView(layoutResId);
	}
}
