/*
 * Four-digit PIN keypad with one dot indicator per digit. buildKeybroad inflates the layout, gives
 * every key its image and a shared selector background, and attaches one click listener that maps
 * key ids to digits, with delete sent as -1. enterPassword keeps the shared state: count and pwd1
 * to pwd4. It fills or clears slots and indicators, and when a fourth digit arrives it joins the
 * four and reports them through OnEnterPasswordListener. reset returns everything to empty and
 * re-enables the keys, and setEnable turns all keys on or off together.
 */
package com.evbevan.lockscreen.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evbevan.shenzhi.R;

/**
 * 数字键盘
 * 
 * 
 */
public class LockNumberView extends RelativeLayout {
	// >>>> enter password resid
	private static final int RESOURCE_KEY_0 = R.drawable.locker_key_0;
	private static final int RESOURCE_KEY_1 = R.drawable.locker_key_1;
	private static final int RESOURCE_KEY_2 = R.drawable.locker_key_2;
	private static final int RESOURCE_KEY_3 = R.drawable.locker_key_3;
	private static final int RESOURCE_KEY_4 = R.drawable.locker_key_4;
	private static final int RESOURCE_KEY_5 = R.drawable.locker_key_5;
	private static final int RESOURCE_KEY_6 = R.drawable.locker_key_6;
	private static final int RESOURCE_KEY_7 = R.drawable.locker_key_7;
	private static final int RESOURCE_KEY_8 = R.drawable.locker_key_8;
	private static final int RESOURCE_KEY_9 = R.drawable.locker_key_9;
	private static final int RESOURCE_KEY_DELETE = R.drawable.locker_key_delete;
	/**
	 * A single selector drawable serves as the background of all eleven keys.
	 */
	private static final int RESOURCE_KEYBROAD_SELECTOR = R.drawable.btn_lock_number_selector;
	// >>>> password resid
	private static final int RESOURCE_PWD_HAVE = R.drawable.ic_lock_number_have;
	private static final int RESOURCE_PWD_NONE = R.drawable.ic_lock_number_none;

	private Context context;
	private ImageView ivtag1 ,ivtag2 , ivtag3, ivtag4;
	private ImageView ivkey0, ivkey1, ivkey2, ivkey3, ivkey4, ivkey5, ivkey6,
			ivkey7, ivkey8, ivkey9,ivkeydelete;
	private View mView;
	/**
	 * Number of filled slots, 0 to 3. It never reaches 4: a filled fourth slot is tracked by pwd4
	 * being non-empty, not by count.
	 */
	private int count = 0;
	/**
	 * Each holds one digit as a string, or "" once cleared. At the fourth digit, pwd1 to pwd3
	 * always hold digits, because count only reaches 3 after each of them is set.
	 */
	private String pwd1, pwd2, pwd3, pwd4;
	private String mPassword;

	/**
	 * Null until setOnEnterPasswordListener is called; it is checked before each use.
	 */
	private OnEnterPasswordListener listener;

	public interface OnEnterPasswordListener {
		/**
		 * Receives the four-digit string each time a fourth digit is entered.
		 */
		void OnFinished(String password);
	}

	public LockNumberView(Context context) {
		super(context);
		this.context = context;
		buildKeybroad();
		// buildKeybroad must run first, because it is what assigns mView.
		addView(mView);
	}

	public LockNumberView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		buildKeybroad();
		addView(mView);
	}

	private void buildKeybroad() {
		// Inflating with no parent drops the layout params of the XML root, so MATCH_PARENT params
		// are set explicitly.
		mView = LayoutInflater.from(context).inflate(
				R.layout.include_lock_number, null);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		mView.setLayoutParams(params);
		ivkey0 = (ImageView) mView.findViewById(R.id.key_0);
		ivkey1 = (ImageView) mView.findViewById(R.id.key_1);
		ivkey2 = (ImageView) mView.findViewById(R.id.key_2);
		ivkey3 = (ImageView) mView.findViewById(R.id.key_3);
		ivkey4 = (ImageView) mView.findViewById(R.id.key_4);
		ivkey5 = (ImageView) mView.findViewById(R.id.key_5);
		ivkey6 = (ImageView) mView.findViewById(R.id.key_6);
		ivkey7 = (ImageView) mView.findViewById(R.id.key_7);
		ivkey8 = (ImageView) mView.findViewById(R.id.key_8);
		ivkey9 = (ImageView) mView.findViewById(R.id.key_9);
		ivkeydelete = (ImageView) mView.findViewById(R.id.key_delete);
		ivkey0.setImageResource(RESOURCE_KEY_0);
		ivkey1.setImageResource(RESOURCE_KEY_1);
		ivkey2.setImageResource(RESOURCE_KEY_2);
		ivkey3.setImageResource(RESOURCE_KEY_3);
		ivkey4.setImageResource(RESOURCE_KEY_4);
		ivkey5.setImageResource(RESOURCE_KEY_5);
		ivkey6.setImageResource(RESOURCE_KEY_6);
		ivkey7.setImageResource(RESOURCE_KEY_7);
		ivkey8.setImageResource(RESOURCE_KEY_8);
		ivkey9.setImageResource(RESOURCE_KEY_9);
		ivkeydelete.setImageResource(RESOURCE_KEY_DELETE);
		ivkey0.setBackgroundResource(RESOURCE_KEYBROAD_SELECTOR);
		ivkey1.setBackgroundResource(RESOURCE_KEYBROAD_SELECTOR);
		ivkey2.setBackgroundResource(RESOURCE_KEYBROAD_SELECTOR);
		ivkey3.setBackgroundResource(RESOURCE_KEYBROAD_SELECTOR);
		ivkey4.setBackgroundResource(RESOURCE_KEYBROAD_SELECTOR);
		ivkey5.setBackgroundResource(RESOURCE_KEYBROAD_SELECTOR);
		ivkey6.setBackgroundResource(RESOURCE_KEYBROAD_SELECTOR);
		ivkey7.setBackgroundResource(RESOURCE_KEYBROAD_SELECTOR);
		ivkey8.setBackgroundResource(RESOURCE_KEYBROAD_SELECTOR);
		ivkey9.setBackgroundResource(RESOURCE_KEYBROAD_SELECTOR);
		ivkeydelete.setBackgroundResource(RESOURCE_KEYBROAD_SELECTOR);
		ivtag1 = (ImageView) mView.findViewById(R.id.pwd_1);
		ivtag2 = (ImageView) mView.findViewById(R.id.pwd_2);
		ivtag3 = (ImageView) mView.findViewById(R.id.pwd_3);
		ivtag4 = (ImageView) mView.findViewById(R.id.pwd_4);
		ivtag1.setImageResource(RESOURCE_PWD_NONE);
		ivtag2.setImageResource(RESOURCE_PWD_NONE);
		ivtag3.setImageResource(RESOURCE_PWD_NONE);
		ivtag4.setImageResource(RESOURCE_PWD_NONE);
		// One listener serves all keys and tells them apart by view id.
		OnClickListener listener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.key_1:
					enterPassword(1);
					break;
				case R.id.key_2:
					enterPassword(2);
					break;
				case R.id.key_3:
					enterPassword(3);
					break;
				case R.id.key_4:
					enterPassword(4);
					break;
				case R.id.key_5:
					enterPassword(5);
					break;
				case R.id.key_6:
					enterPassword(6);
					break;
				case R.id.key_7:
					enterPassword(7);
					break;
				case R.id.key_8:
					enterPassword(8);
					break;
				case R.id.key_9:
					enterPassword(9);
					break;
				case R.id.key_0:
					enterPassword(0);
					break;
				case R.id.key_delete:
					// Delete is encoded as -1 for enterPassword.
					enterPassword(-1);
					break;
				}
			}
		};
		ivkey0.setOnClickListener(listener);
		ivkey1.setOnClickListener(listener);
		ivkey2.setOnClickListener(listener);
		ivkey3.setOnClickListener(listener);
		ivkey4.setOnClickListener(listener);
		ivkey5.setOnClickListener(listener);
		ivkey6.setOnClickListener(listener);
		ivkey7.setOnClickListener(listener);
		ivkey8.setOnClickListener(listener);
		ivkey9.setOnClickListener(listener);
		ivkeydelete.setOnClickListener(listener);
	}

	public void setOnEnterPasswordListener(OnEnterPasswordListener listener) {
		this.listener = listener;
	}
	
	/**
	 * The click listener only passes 0 to 9 and -1. Here 10 is also treated as delete, and -2 is
	 * ignored.
	 */
	private void enterPassword(int num) {
		switch (num) {
		case -1://delete
		case 10:
			// Delete clears the slot at position count and moves count back by one; with nothing
			// entered it does nothing. After a full entry count stays at 3, so the fourth slot is
			// cleared first and count is kept.
			switch (count) {
			case 0:
				break;
			case 1:
				pwd1 = "";
				count--;
				ivtag1.setImageResource(RESOURCE_PWD_NONE);
				break;
			case 2:
				pwd2 = "";
				count--;
				ivtag2.setImageResource(RESOURCE_PWD_NONE);
				break;
			case 3:
				// After entering 1, 2, 3, 4, count is 3 and pwd4 is "4". The first delete clears
				// only pwd4. The second clears pwd3 and drops count to 2.
				if (pwd4 != null && pwd4.length() > 0) {
					pwd4 = "";
					ivtag4.setImageResource(RESOURCE_PWD_NONE);
					break;
				}
				pwd3 = "";
				count--;
				ivtag3.setImageResource(RESOURCE_PWD_NONE);
				break;
			case 4:
				break;
			}
			break;
		case -2:
			break;
		default:
			// A digit fills the slot at index count and advances count. With count 1, pressing 7
			// sets pwd2 to "7", fills the second dot and makes count 2.
			switch (count) {
			case 0:
				pwd1 = num + "";
				ivtag1.setImageResource(RESOURCE_PWD_HAVE);
				count++;
				break;
			case 1:
				pwd2 = num + "";
				ivtag2.setImageResource(RESOURCE_PWD_HAVE);
				count++;
				break;
			case 2:
				pwd3 = num + "";
				ivtag3.setImageResource(RESOURCE_PWD_HAVE);
				count++;
				break;
			case 3:
			    // count stays at 3, so any further digit overwrites pwd4 and reports again. After
			    // 1, 2, 3, 4, pressing 9 reports "1239".
			    pwd4 = num + "";
			    ivtag4.setImageResource(RESOURCE_PWD_HAVE);
			    //数字键盘已经ok了
			    mPassword = pwd1+pwd2+pwd3+pwd4;
			    if(listener != null){
			    	listener.OnFinished(mPassword);
			    }
				break;
			case 4:
				break;
			}
			break;
		}
	}

	/**
	 * Because count stays at 3 after a full entry, this is the way to start a new one. It also
	 * re-enables keys that setEnable(false) turned off.
	 */
	public void reset() {
		count = 0;
		mPassword = "";
		pwd1 = "";
		pwd2 = "";
		pwd3 = "";
		pwd4 = "";
		ivtag1.setImageResource(RESOURCE_PWD_NONE);
		ivtag2.setImageResource(RESOURCE_PWD_NONE);
		ivtag3.setImageResource(RESOURCE_PWD_NONE);
		ivtag4.setImageResource(RESOURCE_PWD_NONE);
		setEnable(true);
	}

	/**
	 * Applies only to the eleven keys, not the indicators. Disabled views get no clicks, so no
	 * digits reach enterPassword.
	 */
	public void setEnable(boolean enable) {
		ivkey0.setEnabled(enable);
		ivkey1.setEnabled(enable);
		ivkey2.setEnabled(enable);
		ivkey3.setEnabled(enable);
		ivkey4.setEnabled(enable);
		ivkey5.setEnabled(enable);
		ivkey6.setEnabled(enable);
		ivkey7.setEnabled(enable);
		ivkey8.setEnabled(enable);
		ivkey9.setEnabled(enable);
		ivkeydelete.setEnabled(enable);
	}
}
