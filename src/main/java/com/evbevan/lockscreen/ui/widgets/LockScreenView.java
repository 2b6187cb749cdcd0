/*
 * Root layout of the lock screen. It sends broadcasts when first attached: keyguard enable, an
 * optional request for all notifications, and an attached notice, along with an analytics event.
 * The back key sends a broadcast asking the pager to switch to its main item, and the key event
 * still passes on to the normal dispatch. mAttached makes the attach work run once until the next
 * detach.
 */
package com.evbevan.lockscreen.ui.widgets;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.evbevan.lockscreen.ui.overlay.LockScreenOverlay;
import com.evbevan.lockscreen.utils.CommonUtils;
import com.evbevan.lockscreen.utils.DeviceUtils;
import com.umeng.analytics.MobclickAgent;

public class LockScreenView extends RelativeLayout {
	private Intent mIntent;
	/**
	 * Set on attach and cleared on detach, so the attach broadcasts fire once per attachment.
	 */
	private boolean mAttached;

	public LockScreenView(Context context) {
		super(context);
		init();
	}

	public LockScreenView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LockScreenView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mIntent = new Intent("com.evbevan.shenzhi.keyguard.enable");
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		// Key action is not checked, so a back press sends this broadcast for both the down and
		// the up event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent broad = new Intent("com.evbevan.shenzhi.lockscreen.pager.switch");
			broad.putExtra("switch_pager_item", LockScreenOverlay.MAIN_PAGER_ITEM);
			getContext().sendBroadcast(broad);
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (!mAttached) {
			mAttached = true;
			getContext().sendBroadcast(mIntent);
			MobclickAgent.onEvent(getContext(), "LockScreen_Launch", "锁屏启动次数");
			// The notification request is sent only on API 18 or later, which is where the
			// notification listener service exists, and only when that service is enabled for this
			// app.
			if (DeviceUtils.hasTargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
					&& CommonUtils.isNotificationServiceEnabled(getContext())) {
				getContext().sendBroadcast(
						new Intent("com.evbevan.shenzhi.NOTIFICATION_GET_ALL"));
			}
			getContext().sendBroadcast(
					new Intent("com.evbevan.shenzhi.lockscreen.attached"));
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (mAttached) {
			mAttached = false;
		}
	}
}
