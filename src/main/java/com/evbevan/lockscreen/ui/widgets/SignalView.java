/*
 * Shows the phone signal strength as one of six background drawables, updated through a
 * PhoneStateListener that is registered only while the view is attached. Until the first callback
 * arrives, no signal background is set.
 */
package com.evbevan.lockscreen.ui.widgets;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.view.View;

import com.evbevan.shenzhi.R;

import java.lang.reflect.Method;

public class SignalView extends View {
	private TelephonyManager mManager;
	private boolean mAttached;

	private final PhoneStateListener mListener = new PhoneStateListener() {
		@Override
		public void onSignalStrengthsChanged(SignalStrength signalStrength) {
			// Without a ready SIM the lowest icon is shown, whatever the reported strength.
			if (mManager.getSimState() != TelephonyManager.SIM_STATE_READY) {
				setSignalState(-1);
			} else {
				try {
					// getLevel is called through reflection; if that fails, the trace is printed
					// and the current icon stays.
					Method method = signalStrength.getClass().getMethod("getLevel");
					method.setAccessible(true);
					int level = (Integer) method.invoke(signalStrength);
					setSignalState(level);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	};

	public SignalView(Context context) {
		super(context);
		init(context);
	}

	public SignalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SignalView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * 初始化
	 *
	 * @param context
	 */
	private void init(Context context) {
		mManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * 设置信号强度
	 *
	 * @param signalState
	 */
	public void setSignalState(int signalState) {
		// Levels are shifted by one drawable: -1 for no SIM uses signal_0, and levels 0 to 4 use
		// signal_1 to signal_5. Any other value leaves the background unchanged.
		switch (signalState) {
			case -1:
				this.setBackgroundResource(R.drawable.ic_lockscreen_status_signal_0);
				break;
			case 0:
				this.setBackgroundResource(R.drawable.ic_lockscreen_status_signal_1);
				break;
			case 1:
				this.setBackgroundResource(R.drawable.ic_lockscreen_status_signal_2);
				break;
			case 2:
				this.setBackgroundResource(R.drawable.ic_lockscreen_status_signal_3);
				break;
			case 3:
				this.setBackgroundResource(R.drawable.ic_lockscreen_status_signal_4);
				break;
			case 4:
				this.setBackgroundResource(R.drawable.ic_lockscreen_status_signal_5);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (!mAttached) {
			mAttached = true;
			mManager.listen(mListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (mAttached) {
			// LISTEN_NONE stops the callbacks for this listener; the flag keeps registration and
			// removal paired.
			mManager.listen(mListener, PhoneStateListener.LISTEN_NONE);
			mAttached = false;
		}
	}
}
