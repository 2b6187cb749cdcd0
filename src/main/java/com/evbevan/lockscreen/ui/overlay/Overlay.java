/*
 * Base for full-screen windows shown over other apps without an activity. execute() builds the
 * subclass view and adds it to the WindowManager. remove() detaches it, so the next execute()
 * builds a fresh view. getContext and getInflater serve buildLayout.
 */
package com.evbevan.lockscreen.ui.overlay;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

/**
 * A full-screen window added straight to the WindowManager (no activity). execute() shows it once,
 * remove() takes it away; the subclass supplies the view.
 */
public abstract class Overlay {

	private final Context mContext;
	private final WindowManager mWindowManager;
	private final LayoutInflater mInflater;
	private View mView;

	protected Overlay(Context context, WindowManager windowManager) {
		mContext = context;
		mWindowManager = windowManager;
		mInflater = LayoutInflater.from(context);
	}

	protected abstract View buildLayout();

	public void execute() {
		// A second execute() while the view is shown is ignored, so the view is never added twice.
		if (mView != null)
			return;
		mView = buildLayout();
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		// Below the TYPE_PHONE dialogs opened from the overlay, so they show on top of it.
		params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
				: WindowManager.LayoutParams.TYPE_PHONE;
		// Without FLAG_NOT_FOCUSABLE the window takes touches and key focus; FLAG_SHOW_WHEN_LOCKED
		// keeps it over the keyguard.
		params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
				| WindowManager.LayoutParams.FLAG_FULLSCREEN
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
		params.format = PixelFormat.TRANSLUCENT;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		mWindowManager.addView(mView, params);
	}

	public void remove() {
		if (mView != null) {
			mWindowManager.removeView(mView);
			// Cleared so that remove() can repeat harmlessly and execute() builds again.
			mView = null;
		}
	}

	protected Context getContext() {
		return mContext;
	}

	protected LayoutInflater getInflater() {
		return mInflater;
	}
}
